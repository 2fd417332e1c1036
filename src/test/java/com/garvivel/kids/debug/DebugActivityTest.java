package com.garvivel.kids.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.cache.DiskCache;

import com.google.android.material.navigation.NavigationView;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.MainLooper;
import com.garvivel.kids.ViewIds;
import com.garvivel.kids.data.provider.KidsContract.WishlistTable;
import com.garvivel.kids.data.provider.schema.WishListStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void click(ViewGroup root, String label) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof Button && label.contentEquals(((Button) child).getText())) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError(label);
    }

    private int wishes() {
        try (Cursor cursor = app.getContentResolver().query(WishlistTable.CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    /** The screen's buttons, as a developer uses them: the wish list, the rating prompt and the icon cache. */
    @Test
    public void clearsTheWishListTheRatingAndTheImageCache() {
        new WishListStore(app).updateWishList("{\"data\":[{\"uid\":\"a.app\",\"title\":\"A\",\"icon\":\"http://i/a\",\"price\":0,"
                + "\"featured\":true,\"order\":1,\"age\":\"1\",\"gender\":\"female\",\"recently_canceled\":false}]}");
        ProviderPreferences settings = new ProviderPreferences(app);
        settings.setBoolean("rate.enabled", false);
        DiskCache icons = new DiskCache(app);
        icons.put("icon", new byte[] {1, 2, 3});
        assertEquals(1, wishes());

        Activity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) debug.findViewById(android.R.id.content)).getChildAt(0);
        click(root, "Clear wish list");
        click(root, "Reset rating");
        click(root, "Clear image cache");

        assertEquals(0, wishes());
        assertTrue(settings.getBoolean("rate.enabled", true));
        assertFalse(new DiskCache(app).contains("icon"));
    }

    /** Its premium toggles would pass the purchase check: the shipped drawer has no way to it. */
    @Test
    public void theShippedDesktopDrawerHidesIt() throws Exception {
        new ProviderPreferences(app).setSecurityCode("1234");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity desktop = MainLooper.buildActivity(launch).setup().get();
        NavigationView navigation = desktop.findViewById(ViewIds.left_drawer);
        assertFalse(navigation.getMenu().findItem(ViewIds.nav_debug).isVisible());
        assertFalse(app.getPackageManager().getActivityInfo(new ComponentName(app, DebugActivity.class), 0).exported);
    }
}
