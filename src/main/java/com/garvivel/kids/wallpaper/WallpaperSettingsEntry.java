/*
 * Settings list entry that opens the wallpaper screen. It passes a fixed id to AppListItem and
 * supplies the wallpaper icon with its pressed variant, the app-name string as its title, section
 * -50 and a fixed label. Its intent comes from WallpaperActivity.createIntent, which targets this
 * package.
 */
package com.garvivel.kids.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.garvivel.kids.DrawableResources;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.settings.AppListItem;

public class WallpaperSettingsEntry extends AppListItem {
    public WallpaperSettingsEntry(Context context, boolean useDensity) {
        super(-1737097212L, context, useDensity);
    }

    @Override
    public Intent getIntent(Context context) {
        return WallpaperActivity.createIntent(context);
    }

    @Override
    public Drawable getIcon() {
        return loadIcon(DrawableResources.ic_wallpaper, DrawableResources.ic_wallpaper_pressed);
    }

    @Override
    public String getTitle() {
        return context.getResources().getString(StringResources.wallpaper_app_name);
    }

    @Override
    public int getSection() {
        return -50;
    }

    @Override
    public String getLabel() {
        return "com.garvivel.background";
    }
}
