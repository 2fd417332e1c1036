/*
 * Runnable posted by the click listener that hides the media controller and, when present, the
 * action bar.
 */
package com.garvivel.vod;

class HideControlsTask
    implements Runnable
{
    final VideoPlayerActivity activity;
    HideControlsTask(VideoPlayerActivity parent) {
        this.activity = parent;
    }

    @Override
    public void run()
    {
        activity.mediaController.hide();
        if (activity.actionBar != null) {
            activity.actionBar.hide();
        }
    }
}
