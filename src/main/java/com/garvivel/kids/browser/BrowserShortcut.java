/*
 * A launcher list entry for the built-in browser. It has a fixed id, a pair of icons, a localized
 * title, section -100 and a fixed label string, and opening it uses the intent from
 * BrowserActivity.createIntent.
 */
package com.garvivel.kids.browser;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.garvivel.kids.DrawableResources;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.settings.AppListItem;

public class BrowserShortcut extends AppListItem
{
    /**
     * The fixed id is passed to AppListItem along with useDensity.
     */
    public BrowserShortcut(Context context, boolean useDensity)
    { super(-1737097213L, context, useDensity); }

    @Override public Intent getIntent(Context context)
    { return BrowserActivity.createIntent(context); }

    /**
     * Supplies the normal and the pressed icon resource to loadIcon.
     */
    @Override public Drawable getIcon()
    { return loadIcon(DrawableResources.ic_browser, DrawableResources.ic_browser_pressed); }

    @Override public String getTitle()
    { return context.getResources().getString(StringResources.browser_display_name); }

    @Override public int getSection()
    { return -100; }

    @Override public String getLabel()
    { return "com.garvivel.web.browser"; }

    @Override public boolean isSelectable()
    { return true; }

    /**
     * Always reports true.
     */
    @Override public boolean isExpandable()
    { return true; }
}
