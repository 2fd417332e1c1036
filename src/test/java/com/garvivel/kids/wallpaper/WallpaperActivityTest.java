package com.garvivel.kids.wallpaper;

import static com.garvivel.kids.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.KidsApplication;
import com.garvivel.kids.MainLooper;
import com.garvivel.kids.ViewIds;
import com.garvivel.kids.webservice.RegisteredDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import server.WebService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperActivityTest.DeviceWallpaper.class)
public class WallpaperActivityTest {
    /**
     * Robolectric 4.18.1's own WallpaperManager shadow needs a class that SDK 35 lacks; this one
     * gives the device a plain static wallpaper.
     */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaper {
        @Implementation
        protected WallpaperInfo getWallpaperInfo() {
            return null;
        }

        @Implementation
        protected Drawable getDrawable() {
            return new ColorDrawable(0xFF000000);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final ProviderPreferences settings = new ProviderPreferences(app);

    /** The wallpaper chooser, as the wallpaper entry opens it. */
    private WallpaperActivity openChooser() throws Exception {
        WallpaperActivity chooser = (WallpaperActivity) MainLooper.buildActivity(new WallpaperSettingsEntry(app, false).getIntent(app)).setup().get();
        Gallery gallery = chooser.findViewById(ViewIds.gallery);
        waitFor(() -> gallery.getAdapter().getCount() > 1);
        return chooser;
    }

    private static int centre(View view) {
        BitmapDrawable background = (BitmapDrawable) view.getBackground();
        return background.getBitmap().getPixel(background.getBitmap().getWidth() / 2, background.getBitmap().getHeight() / 2);
    }

    @Test
    public void choosingAnEmbeddedWallpaperChangesTheDesktopBackground() throws Exception {
        settings.setSecurityCode("1234");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> controller = MainLooper.buildActivity(launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View desktop = controller.get().findViewById(ViewIds.desktop);
        assertEquals(0xFFFFF8E1, centre(desktop));

        WallpaperActivity chooser = openChooser();
        Gallery gallery = chooser.findViewById(ViewIds.gallery);
        gallery.setSelection(3); // the third embedded wallpaper
        shadowOf(Looper.getMainLooper()).idle();
        chooser.findViewById(ViewIds.select).performClick();
        assertTrue(chooser.isFinishing());
        assertEquals("embedded2", settings.getString("background_path", null));

        controller.pause().resume();
        assertEquals(0xFFE8F5E9, centre(desktop));
    }

    @Test
    public void theOnlineListComesFromTheServer() throws Exception {
        WebService server = new WebService(WebService.PORT, new File("src/test/resources/server"));
        server.start();
        try {
            RegisteredDevice.register(app);
            // the app's start, with the storage mounted, makes the wallpaper folder
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ((KidsApplication) app).createWallpaperDir();
            WallpaperActivity chooser = openChooser();
            Gallery gallery = chooser.findViewById(ViewIds.gallery);
            List<String> online = new ArrayList<>();
            waitFor(() -> {
                online.clear();
                for (int i = 0; i < gallery.getAdapter().getCount(); i++) {
                    WallpaperItem item = (WallpaperItem) gallery.getAdapter().getItem(i);
                    if (item.getType() == 1)
                        online.add(item.label);
                }
                return online.size() == 2;
            });
            assertEquals("[http://127.0.0.1:8080/files/wallpapers/1.png, http://127.0.0.1:8080/files/wallpapers/2.png]", online.toString());

            // the first one chosen, its image is copied to the wallpaper folder and becomes the background
            gallery.setSelection(gallery.getAdapter().getCount() - 3); // the system's wallpaper comes last
            shadowOf(Looper.getMainLooper()).idle();
            View select = chooser.findViewById(ViewIds.select);
            waitFor(() -> select.getVisibility() == View.VISIBLE);
            select.performClick();
            String path = settings.getString("background_path", null);
            assertEquals(WallpaperLoader.getWallpaperDir(app) + "/1.png", path);
            assertTrue(new File(path).isFile());
        } finally {
            server.stop();
        }
    }
}
