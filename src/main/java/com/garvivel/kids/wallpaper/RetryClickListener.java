/*
 * Retry action for the error view: it requests the online wallpaper list again when online items
 * are enabled, and otherwise decodes the preview for the gallery's current selection again.
 */
package com.garvivel.kids.wallpaper;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final WallpaperActivity activity;

    RetryClickListener(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.onlineEnabled) {
            activity.fetchOnlineWallpapers();
        } else {
            activity.onItemSelected(null, null, activity.gallery.getSelectedItemPosition(), 0);
        }
    }
}
