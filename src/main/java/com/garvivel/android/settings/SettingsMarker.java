/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.garvivel.android.settings;

class SettingsMarker {}
