/*
 * Shows the player controls on a click outside the video view and schedules them to hide 2000 ms
 * later.
 */
package com.garvivel.vod;

import android.view.View;

class ControlsClickListener
    implements View.OnClickListener
{
    final VideoPlayerActivity activity;
    ControlsClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (v != activity.videoView)
        {
            // Cancelling first leaves a single pending hide per click.
            activity.handler.removeCallbacks(activity.hideControlsRunnable);
            activity.handler.postDelayed(activity.hideControlsRunnable, 2000);
            activity.setControlsVisible(true);
        }
    }
}
