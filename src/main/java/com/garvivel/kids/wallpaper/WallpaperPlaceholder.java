/*
 * Empty package-private class with no members and no behavior.
 */
package com.garvivel.kids.wallpaper;

class WallpaperPlaceholder {
}
