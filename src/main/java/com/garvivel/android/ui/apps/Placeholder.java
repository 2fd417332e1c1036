/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.garvivel.android.ui.apps;

class Placeholder {
}
