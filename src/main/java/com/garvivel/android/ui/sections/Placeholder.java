/*
 * An empty package-private class with no members or behaviour.
 */
package com.garvivel.android.ui.sections;

class Placeholder {
}
