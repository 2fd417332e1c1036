/*
 * Describes one selectable wallpaper in a sortable list. Each of the four constructors sets an
 * internal type code, a key and a path, and getId returns the key as the list id. The constructors
 * that set isFixed themselves also store the key negated.
 */
package com.garvivel.kids.wallpaper;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.garvivel.android.ui.sections.SortableItem;

import image.loader.IconLoader;

public class WallpaperItem extends SortableItem {

    public Drawable thumbnail;
    public Drawable drawable;

    public long key;
    private int type;

    public int index;
    public String label;
    public String fileName;

    /**
     * -1 means there is no embedded index, which is what hasEmbeddedIndex tests. Only the device
     * branch of the int-index constructor stores any other value.
     */
    public int embeddedIndex = -1;
    public boolean isFixed;
    public String path;

    public WallpaperItem(Context context, long key, Drawable drawable, Drawable thumbnail) {
        this.type = 3;
        this.isFixed = true;
        this.key = -key;
        this.thumbnail = thumbnail;
        this.drawable = drawable;
        this.path = WallpaperLoader.getWallpaperDir(context) + "/device_wallpaper";
    }

    public WallpaperItem(long key, int index, String label, String fileName, boolean isFixed, String path) {
        this.type = 1;
        this.key = key;
        this.index = index;
        this.label = label;
        this.fileName = fileName;
        this.isFixed = isFixed;
        // The path keeps the last '/' of fileName: path "/w" with fileName "img/a.jpg" gives
        // "/w/a.jpg". A fileName with no '/' makes substring(-1) throw.
        this.path = path + fileName.substring(fileName.lastIndexOf('/'));
    }

    public WallpaperItem(int embeddedIndex, Drawable drawable, boolean isDevice) {
        if (isDevice) {
            this.type = 2;
            this.key = -embeddedIndex;
            this.embeddedIndex = embeddedIndex;
            this.isFixed = true;
            this.path = "embedded" + embeddedIndex;
        } else {
            this.type = 0;
            this.key = embeddedIndex;
        }
        this.drawable = drawable;
    }

    public WallpaperItem(int id, String label, String path, boolean isEmbedded) {
        this.type = 4;
        if (isEmbedded) {
            this.key = -id;
            this.embeddedIndex = -1;
            this.isFixed = true;
            this.label = label;
            this.path = path;
            this.index = -1;
        } else {
            this.key = id;
        }
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public long getId() {
        return key;
    }

    public int getType() {
        return type;
    }

    /**
     * Fixed items count as available without any file. Other items need a non-null fileName that
     * the icon loader reports as cached.
     */
    public boolean isAvailable(IconLoader iconLoader) {
        return isFixed || (fileName != null && iconLoader.isCached(fileName));
    }
    
    public boolean hasEmbeddedIndex() {
        return embeddedIndex != -1;
    }
}
