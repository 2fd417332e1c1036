package com.garvivel.kids.medias.photo;

import static com.garvivel.kids.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.ViewIds;
import com.garvivel.kids.data.provider.schema.PhotoDao;
import com.garvivel.kids.medias.DeviceMedia;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The kid's photos: the album the parent shared (three photos of the device's "Holidays"), its
 * grid, the full-screen viewer, and the kids' table kept in step with the device.
 */
@RunWith(RobolectricTestRunner.class)
public class KidsPhotosTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PhotoDao photos = new PhotoDao(app);

    @Before
    public void fillTheDevice() {
        DeviceMedia.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        DeviceMedia.addPhoto(app, 11, "Holidays", 100);
        DeviceMedia.addPhoto(app, 12, "Holidays", 200);
        DeviceMedia.addPhoto(app, 13, "Holidays", 300);
        DeviceMedia.addPhoto(app, 21, "School", 100);
    }

    private void shareHolidays(long... ids) {
        for (long id : ids)
            photos.insertPhoto(new PhotoInfo(id, "/sdcard/DCIM/Holidays/" + id + ".jpg", id * 100 - 1000, 0), "Holidays", "Holidays");
    }

    private static GridView grid(FragmentActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(ViewIds.gridView);
    }

    @Test
    public void theOneSharedAlbumOpensOnItsThreePhotos() throws Exception {
        // shared with a fourth photo that was deleted from the device since
        shareHolidays(11, 12, 13, 14);
        Intent intent = new PhotoModule(app, false).getIntent(app);
        assertEquals(AlbumBrowserActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        AlbumBrowserActivity browser = Robolectric.buildActivity(AlbumBrowserActivity.class, intent).setup().get();

        waitFor(() -> grid(browser, "fragment.photos") != null && grid(browser, "fragment.photos").getCount() == 3);
        assertTrue(browser.hasBucket());
        assertEquals(ViewIds.master, browser.getSupportFragmentManager().findFragmentByTag("fragment.photos").getId());
        assertEquals(Set.of(11L, 12L, 13L), photos.getPhotosInBucket("Holidays").keySet());

        // a tap opens the photo in the viewer, on its album
        GridView shared = grid(browser, "fragment.photos");
        shared.performItemClick(null, 0, shared.getItemIdAtPosition(0));
        Intent viewer = shadowOf(browser).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("Holidays", viewer.getStringExtra("bucket.id"));

        // a single album: back leaves the browser instead of showing the album list
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void leavingTheAlbumsWhileTheirCleanupRunsEndsQuietly() {
        shareHolidays(11, 12, 13, 14);
        List<Runnable> scans = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        Robolectric.buildActivity(AlbumBrowserActivity.class, new PhotoModule(app, false).getIntent(app)).setup().pause().stop().destroy();

        // the cleanup ends after the browser has gone: photo 14 leaves the album, and nothing reloads
        for (int i = 0; i < scans.size(); i++)
            scans.get(i).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Set.of(11L, 12L, 13L), photos.getPhotosInBucket("Holidays").keySet());
    }

    @Test
    public void withNoSharedAlbumTheBrowserSendsToThePhotoSettings() throws Exception {
        AlbumBrowserActivity browser = Robolectric.buildActivity(AlbumBrowserActivity.class).setup().get();
        View empty = browser.findViewById(ViewIds.album_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, browser.findViewById(ViewIds.master).getVisibility());

        empty.findViewById(android.R.id.button1).performClick();
        Intent settings = shadowOf(browser).getNextStartedActivity();
        assertEquals("com.garvivel.action.SETTINGS", settings.getAction());
        assertEquals(ViewIds.btn_photo, settings.getIntExtra("panel.id", 0));
    }

    private static void confirm(FragmentActivity activity, String tag) {
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        dialog.getView().findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void theViewerSetsTheWallpaperAndRemovesAPhoto() throws Exception {
        shareHolidays(11, 12, 13);
        Intent intent = new Intent(app, PhotoDetailActivity.class).putExtra("bucket.id", "Holidays").putExtra("position", 1);
        PhotoDetailActivity viewer = Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(ViewIds.pager);
        waitFor(() -> pager.getVisibility() == View.VISIBLE);
        assertEquals(1, pager.getCurrentItem());

        // the lower bar hides after 4 s and comes back when the kid turns to another photo
        View wallpaper = viewer.findViewById(ViewIds.wallpaper);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(wallpaper.isClickable());
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        assertTrue(wallpaper.isClickable());

        // photos run newest first: the second is photo 12
        wallpaper.performClick();
        confirm(viewer, "wallpaper");
        assertEquals("/sdcard/DCIM/Holidays/12.jpg", new ProviderPreferences(app).getString("background_path", null));

        viewer.findViewById(ViewIds.remove).performClick();
        confirm(viewer, "remove");
        assertEquals(Set.of(11L, 13L), photos.getPhotosInBucket("Holidays").keySet());
        viewer.onBackPressed();
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(viewer).getResultCode());
    }

    @Test
    public void inWallpaperSelectionTheViewerOnlyConfirms() throws Exception {
        shareHolidays(11);
        Intent intent = new Intent(app, PhotoDetailActivity.class).putExtra("bucket.id", "Holidays")
                .putExtra("wallpaper.selection", true);
        PhotoDetailActivity viewer = Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
        waitFor(() -> viewer.findViewById(ViewIds.pager).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, viewer.findViewById(ViewIds.lower_bar).getVisibility());

        viewer.findViewById(ViewIds.confirm_wallpaper).performClick();
        assertEquals("/sdcard/DCIM/Holidays/11.jpg", new ProviderPreferences(app).getString("background_path", null));
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void theKidsTableFollowsTheDevicesPhotos() throws Exception {
        shareHolidays(11, 12, 13);
        PhotoObserver observer = new PhotoObserver(app);
        PhotoMonitor monitor = new PhotoMonitor(app);
        observer.start();
        monitor.start();

        app.getContentResolver().delete(Media.EXTERNAL_CONTENT_URI, "_id=?", new String[] {"13"});
        // a photo taken later into the shared album joins it; an older one the parent left out stays out
        DeviceMedia.addPhoto(app, 15, "Holidays", 400);
        DeviceMedia.addPhoto(app, 16, "Holidays", 50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Set.of(11L, 12L, 15L), photos.getPhotosInBucket("Holidays").keySet());

        observer.stop();
        monitor.stop();
        app.getContentResolver().delete(Media.EXTERNAL_CONTENT_URI, "_id=?", new String[] {"12"});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, photos.getPhotosInBucket("Holidays").size());
    }
}
