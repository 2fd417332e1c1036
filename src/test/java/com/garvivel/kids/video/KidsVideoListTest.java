package com.garvivel.kids.video;

import static com.garvivel.kids.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.garvivel.kids.KidsVideoActivity;
import com.garvivel.kids.data.provider.schema.VideoDao;
import com.garvivel.kids.medias.DeviceMedia;
import com.garvivel.vod.VideoPlayerActivity;

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The kid's videos, opened from the desktop's video tile: the ones the parent allowed that the
 * device still holds.
 */
@RunWith(RobolectricTestRunner.class)
public class KidsVideoListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void addVideo(android.net.Uri store, long id, String path, String title) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("_data", path);
        values.put("title", title);
        RuntimeEnvironment.getApplication().getContentResolver().insert(store, values);
    }

    @Test
    public void showsTheAllowedVideosTheDeviceHoldsAndPlaysTheTappedOne() throws Exception {
        DeviceMedia.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        addVideo(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 5, "/sdcard/Movies/My Dogs.mp4", "Dogs");
        addVideo(MediaStore.Video.Media.INTERNAL_CONTENT_URI, 6, "/system/media/cats.mp4", "Cats");
        VideoDao videos = new VideoDao(app);
        // the third one was deleted from the device since the parent allowed it
        videos.insertVideos(List.of(new VideoItem(5, "Dogs", 3725000, false), new VideoItem(6, "Cats", 60000, true),
                new VideoItem(7, "Gone", 1000, false)));

        Intent intent = new VideoAppEntry(app, false).getIntent(app);
        assertEquals(KidsVideoActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(KidsVideoActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(android.R.id.list);
        waitFor(() -> grid.getAdapter() != null);

        assertEquals(2, grid.getAdapter().getCount());
        TextView title = grid.getAdapter().getView(1, null, grid).findViewById(android.R.id.title);
        TextView duration = grid.getAdapter().getView(1, null, grid).findViewById(android.R.id.text1);
        assertEquals("Dogs", title.getText().toString());
        assertEquals("01:02:05", duration.getText().toString());
        assertEquals(Set.of(5L, 6L), videos.getVideoIds());

        grid.performItemClick(null, 1, 1);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("file:///sdcard/Movies/My%20Dogs.mp4", play.getStringExtra("video"));
        assertEquals(VideoPlayerActivity.class.getName(), app.getPackageManager().resolveActivity(play, 0).activityInfo.name);
    }
}
