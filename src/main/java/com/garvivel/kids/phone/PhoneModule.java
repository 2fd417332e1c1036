/*
 * Describes the phone feature as an entry in the app list. It gives AppListItem a fixed id and
 * supplies the launch intent for CallableContactActivity, normal and pressed icons, a localized
 * title, a section value and a label string. It also reports itself as selectable and expandable.
 */
package com.garvivel.kids.phone;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.garvivel.kids.DrawableResources;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.settings.AppListItem;

public class PhoneModule extends AppListItem {

    public PhoneModule(Context context, boolean useDensity) {
        super(-1737097215L, context, useDensity);
    }

    @Override
    public Intent getIntent(Context context) {
        // Launching goes through createIntent, so the list entry opens the dialer with the same
        // in-package, clear-top intent.
        return CallableContactActivity.createIntent(context);
    }

    @Override
    public Drawable getIcon() {
        // Both the normal and pressed drawables are handed to the base class's loadIcon.
        return loadIcon(DrawableResources.ic_phone, DrawableResources.ic_phone_pressed);
    }

    @Override
    public String getTitle() {
        return context.getResources().getString(StringResources.phone_app_name);
    }

    @Override
    public int getSection() {
        return -90;
    }

    @Override
    public String getLabel() {
        // The label is a fixed string rather than a resource, unlike the localized title.
        return "com.garvivel.phone";
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }
}
