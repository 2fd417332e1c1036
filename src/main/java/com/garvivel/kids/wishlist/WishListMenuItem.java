/*
 * Entry for the wish list in the settings app list. It opens the wish-list action intent, uses the
 * normal and pressed wishlist icons and the wish-list app name as title, and reports a fixed
 * section and label.
 */
package com.garvivel.kids.wishlist;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.garvivel.kids.DrawableResources;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.settings.AppListItem;

public class WishListMenuItem extends AppListItem {

    public WishListMenuItem(Context context, boolean useDensity) {
        super(-1737097210L, context, useDensity);
    }

    @Override
    public Intent getIntent(Context context) {
        return WishListBaseActivity.createIntent(context);
    }

    @Override
    public Drawable getIcon() {
        return loadIcon(DrawableResources.ic_wishlist, DrawableResources.ic_wishlist_pressed);
    }

    @Override
    public String getTitle() {
        return context.getResources().getString(StringResources.wishlist_app_name);
    }

    @Override
    public int getSection() {
        return -80;
    }

    @Override
    public String getLabel() {
        return "com.garvivel.wishlist";
    }

}
