/*
 * An empty package-private class with no members, so nothing in it ever runs.
 */
package com.garvivel.kids.settings;

class SettingsPlaceholder {
}
