package com.garvivel.kids.medias.photo;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the auto-hide ticks that PhotoDetailActivity schedules for its lower bar.
 */
class HideHandler extends Handler {
    private final PhotoDetailActivity activity;

    HideHandler(PhotoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        activity.autoHideTick();
    }
}
