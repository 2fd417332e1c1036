package com.garvivel.vod;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.garvivel.kids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void aFileUriIsPreparedAndPlayedInPlaceOfTheCover() {
        Intent intent = new Intent("com.garvivel.video.PLAY")
                .setPackage("com.garvivel.kids")
                .putExtra("video", "file:///sdcard/Movies/cartoon.mp4");
        assertEquals(VideoPlayerActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        VideoView player = activity.findViewById(ViewIds.player);
        ShadowVideoView shadow = shadowOf(player);

        assertEquals("file:///sdcard/Movies/cartoon.mp4", shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.progress).getVisibility());

        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, activity.findViewById(ViewIds.image_cover_art).getVisibility());
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(android.R.id.progress).getVisibility());
    }
}
