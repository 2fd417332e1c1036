package com.garvivel.kids.medias.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.garvivel.kids.DrawableResources;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.settings.AppListItem;

/**
 * Desktop entry for the kids' photo albums (AlbumBrowserActivity).
 */
public class PhotoModule extends AppListItem {

    public PhotoModule(Context context, boolean useDensity) {
        super(-1737097211L, context, useDensity);
    }

    @Override
    public Intent getIntent(Context context) {
        return new Intent("com.garvivel.photo.SHOW_LIST").setPackage(context.getPackageName());
    }

    @Override
    public Drawable getIcon() {
        return loadIcon(DrawableResources.ic_gallery, DrawableResources.ic_gallery_pressed);
    }

    @Override
    public String getTitle() {
        return context.getResources().getString(StringResources.photo_app_name);
    }

    @Override
    public int getSection() {
        return -60;
    }

    @Override
    public String getLabel() {
        return "com.garvivel.media.photo";
    }
}
