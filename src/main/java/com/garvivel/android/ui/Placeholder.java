/*
 * Empty package-private class with no members or behavior.
 */
package com.garvivel.android.ui;

class Placeholder {
}
