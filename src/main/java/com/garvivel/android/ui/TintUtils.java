/*
 * Static helpers that tint a view background or a menu icon with a color resource. Each one wraps
 * the drawable with DrawableCompat before tinting.
 */
package com.garvivel.android.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

public final class TintUtils {

    /**
     * Tints the background of a view.
     *
     * @param activity The parent activity.
     * @param id       The view id.
     * @param colorId  The color id.
     */
    public static void tintViewBackground(Activity activity, int id, int colorId) {
        View view = activity.findViewById(id);
        // A missing view is skipped. The wrapped background is set back so that the view draws the
        // tinted wrapper.
        if (view != null) {
            Drawable dr = DrawableCompat.wrap(view.getBackground());
            DrawableCompat.setTint(dr, androidx.core.content.ContextCompat.getColor(activity, colorId));
            view.setBackground(dr);
        }
    }

    public static void tintMenuIcon(Context context, Menu menu, int id, int colorId) {
        MenuItem item = menu.findItem(id);
        // The item must exist, because its icon is read without a null check. An item without an
        // icon is left unchanged.
        Drawable dr = item.getIcon();
        if (dr != null) {
            dr = DrawableCompat.wrap(dr);
            DrawableCompat.setTint(dr, androidx.core.content.ContextCompat.getColor(context, colorId));
            item.setIcon(dr);
        }
    }
}
