/*
 * Video list screen that sets the video icon and title on the action bar and switches to
 * fullscreen once, at creation.
 */
package com.garvivel.kids;

import android.os.Bundle;

public class KidsVideoActivity extends com.garvivel.kids.video.VideoListActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    IntentHelper.configureActionBarStatic(
        this, DrawableResources.ic_acbar_videos_padding, StringResources.video_app_name, true, false);
    IntentHelper.makeFullscreen(this);
  }
}
