/*
 * On preparation, switches the activity to the playing state, which hides the progress bar, and
 * replaces the cover art with the video view.
 */
package com.garvivel.vod;

import android.media.MediaPlayer;

class PreparedListener
    implements MediaPlayer.OnPreparedListener
{
    final VideoPlayerActivity activity;
    PreparedListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        activity.setPlaybackState(VideoPlayerActivity.STATE_PLAYING);
        activity.showVideo(null);
    }
}
