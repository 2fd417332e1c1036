/*
 * Plays the URI from the "video" intent extra full screen in a VideoView with a MediaController,
 * and closes the activity when playback completes. An int playback state decides which of the
 * cover art, video view, progress bar and controller are shown. onCreate enters buffering, the
 * first onResume switches the source to LOCAL and starts playback at the pending seek, and
 * PreparedListener then sets the state to playing. onPause records whether and where playback was
 * running, so that resume and saved state can continue from there.
 */
package com.garvivel.vod;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.garvivel.android.ui.RetainFragment;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.ViewIds;

public class VideoPlayerActivity
    extends AppCompatActivity
    implements MediaPlayer.OnCompletionListener
{
    // Playback states handled by setPlaybackState().
    static final int STATE_IDLE = 0;
    static final int STATE_PAUSED = 2;
    static final int STATE_PLAYING = 3;
    static final int STATE_BUFFERING = 6;

    ActionBar actionBar;
    protected VideoView videoView;
    private ImageView coverArt;
    protected ProgressBar progressBar;
    Handler handler = new Handler();

    private View playerContainer;

    private boolean wasPlayingOnPause;

    /**
     * Millisecond position from the last pause while playing, or from the restored "position" key;
     * it is left unchanged when pausing while stopped.
     */
    protected int savedPosition;

    /**
     * Seek target for the first LOCAL switch: the restored position after recreation, otherwise 0.
     */
    protected long pendingSeek;
    protected MediaController mediaController;

    protected int playbackState = STATE_IDLE;

    protected SourceType sourceType = SourceType.UNKNOWN;

    private String videoUri;

    public enum SourceType
    {
        LOCAL,
        UNKNOWN
    }

    /**
     * One shared instance, so the click listener's removeCallbacks can cancel a hide posted
     * earlier.
     */
    final Runnable hideControlsRunnable = new HideControlsTask(this);

    private final View.OnClickListener containerClickListener = new ControlsClickListener(this);

    void showVideo(String uri)
    {
        coverArt.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
    }

    /**
     * Unchanged states are ignored, so buffering set in onCreate and again in startPlaybackAt is
     * applied once.
     */
    final void setPlaybackState(int state)
    {
        if (state != playbackState)
        {
            playbackState = state;
            // Every change shows the controller; only idle hides it again, and unlisted values
            // just store the state.
            mediaController.setVisibility(View.VISIBLE);
            switch (state)
            {
                /**
                 * No playback: the cover art is shown instead of the video
                 */
                case STATE_IDLE:
                    mediaController.setVisibility(View.GONE);
                    coverArt.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.INVISIBLE);
                    break;
                /**
                 * The player is preparing to play
                 */
                case STATE_BUFFERING:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                /**
                 * The player is playing
                 */
                case STATE_PLAYING:
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
                /**
                 * The player is paused at a certain position
                 */
                case STATE_PAUSED:
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * Only LOCAL starts playback; the state stays buffering until PreparedListener reports the
     * player prepared.
     */
    protected void startPlaybackAt(int position)
    {
        switch (sourceType)
        {
            case LOCAL:
                videoView.seekTo(position);
                videoView.start();
                setPlaybackState(STATE_BUFFERING);
                videoView.setOnPreparedListener(new PreparedListener(this));
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView; the overlay feature lets the action bar
        // float over the video.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(WindowCompat.FEATURE_ACTION_BAR_OVERLAY);

        setContentView(LayoutIds.app_video_player);

        // The restored position becomes the pending seek, so a saved 42000 ms makes the first
        // resume start at 42000.
        if (savedInstanceState != null)
        {
            savedPosition = savedInstanceState.getInt("position");
            pendingSeek = savedPosition;
        }
        mediaController = new MediaController(this);
        mediaController.show();

        coverArt = findViewById(ViewIds.image_cover_art);
        progressBar = findViewById(android.R.id.progress);
        videoView = findViewById(ViewIds.player);
        videoView.setMediaController(mediaController);
        videoView.setOnCompletionListener(this);

        if (getIntent().hasExtra("video"))
        {
            videoUri = getIntent().getStringExtra("video");
            videoView.setVideoURI(Uri.parse(videoUri));
        }

        playerContainer = findViewById(ViewIds.player_container);

        // A new IconLoader is made only when the obtained fragment holds none, so an existing one
        // is reused.
        RetainFragment retainFragment = RetainFragment.obtain(getSupportFragmentManager());
        if (retainFragment.releasable == null) {
            retainFragment.releasable = new image.loader.IconLoader(VideoPlayerActivity.this);
        }

        // Must follow the view lookups, since setPlaybackState uses them; from idle this shows the
        // controller and the progress bar.
        setPlaybackState(STATE_BUFFERING);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    protected void onDestroy()
    {
        videoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        wasPlayingOnPause = false;
        // Capturing only while playing keeps an earlier savedPosition when pausing a stopped
        // video.
        if (videoView.isPlaying())
        {
            wasPlayingOnPause = true;
            savedPosition = videoView.getCurrentPosition();
        }
        videoView.pause();
        setPlaybackState(STATE_PAUSED);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Only the first resume changes the source and may start at pendingSeek; later ones
        // restart at savedPosition only if the video was playing when paused.
        setSourceType(SourceType.LOCAL);
        if (wasPlayingOnPause)
        {
            if (sourceType == SourceType.LOCAL)
            {
                startPlaybackAt(savedPosition);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("position", savedPosition);
    }

    private void setSourceType(SourceType type)
    {
        if (type != sourceType)
        {
            sourceType = type;
            if (type == SourceType.LOCAL)
            {
                playerContainer.setOnClickListener(containerClickListener);
                // Starts only from playing or buffering, the state onCreate leaves; paused or idle
                // start nothing here.
                switch(playbackState)
                {
                    case STATE_PLAYING:
                    case STATE_BUFFERING:
                        startPlaybackAt((int) pendingSeek);
                        break;
                }
            }
        }
    }

    void setControlsVisible(boolean visible)
    {
        if (visible)
        {
            if (actionBar != null) {
                actionBar.show();
            }
            mediaController.setVisibility(View.VISIBLE);
        }
        else
        {
            if (actionBar != null) {
                actionBar.hide();
            }
            mediaController.setVisibility(View.INVISIBLE);
        }
    }

}
