/*
 * Empty package-private class with no fields or methods.
 */
package com.garvivel.kids.wallpaper;

class WallpaperStub {
}
