package com.garvivel.kids.wishlist;

import static com.garvivel.kids.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.LaunchableApps;
import com.garvivel.kids.MainLooper;
import com.garvivel.kids.ViewIds;
import com.garvivel.kids.cloud.SyncExecutorService;
import com.garvivel.kids.data.provider.KidsContract.WishlistTable.WishlistColumns;
import com.garvivel.kids.webservice.BackgroundRequestService;
import com.garvivel.kids.webservice.RegisteredDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.WebService;

/** The kid's wish list against the stand-in web service and its catalogue (test resources). */
@RunWith(RobolectricTestRunner.class)
public class WishListTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ProviderPreferences settings = new ProviderPreferences(app);
    private WebService server;
    private String duid;

    @Before
    public void registerDevice() throws Exception {
        server = new WebService(WebService.PORT, new File("src/test/resources/server"));
        server.start();
        duid = RegisteredDevice.register(app);
        settings.setInt("target.age", 1); // under 6, as the parent's settings store it
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the services that the app started: the sync actions and the queued requests. */
    private void runServices() {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String service = String.valueOf(intent.getComponent());
            if (service.contains(SyncExecutorService.class.getName()))
                Robolectric.buildIntentService(SyncExecutorService.class, intent).create().handleIntent();
            else if (service.contains(BackgroundRequestService.class.getName()))
                Robolectric.buildIntentService(BackgroundRequestService.class, intent).create().handleIntent();
        }
    }

    /** The wish list, as the desktop's wish-list entry opens it, once the server's list came in. */
    private Activity openWishList() throws Exception {
        Activity wishList = MainLooper.buildActivity(new WishListMenuItem(app, false).getIntent(app)).setup().get();
        runServices();
        GridView featured = wishList.findViewById(ViewIds.grid1);
        waitFor(() -> featured.getChildCount() > 0);
        return wishList;
    }

    private static List<String> titles(GridView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            titles.add(((Cursor) grid.getAdapter().getItem(i)).getString(WishlistColumns.TITLE.ordinal()));
        return titles;
    }

    private static String status(GridView grid) {
        return ((TextView) grid.getChildAt(0).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void showsTheServersAppsForTheChildsAge() throws Exception {
        Activity wishList = openWishList();
        assertEquals("[Paint]", titles(wishList.findViewById(ViewIds.grid1)).toString());
        waitFor(() -> titles(wishList.findViewById(ViewIds.grid2)).size() == 1);
        assertEquals("[ABC]", titles(wishList.findViewById(ViewIds.grid2)).toString());

        wishList.findViewById(ViewIds.button2).performClick(); // "More" beside the other apps
        Activity others = Robolectric.buildActivity(WishListSelectionActivity.class, shadowOf(wishList).getNextStartedActivity()).setup().get();
        GridView all = others.findViewById(ViewIds.grid1);
        waitFor(() -> all.getAdapter().getCount() > 0);
        assertEquals("[ABC]", titles(all).toString());
    }

    @Test
    public void aWishSentIsRequestedUntilTheAppIsInstalled() throws Exception {
        GridView featured = openWishList().findViewById(ViewIds.grid1);
        featured.getChildAt(0).findViewById(android.R.id.button1).performClick();
        runServices();
        JSONObject wishes = (JSONObject) server.device(duid).kept.get("wishlist/applications");
        assertFalse(wishes.getBoolean("org.example.paint"));
        waitFor(() -> "Requested".equals(status(featured)));

        // the parent installs it: the package manager announces it
        LaunchableApps.announceInstall(app, "org.example.paint", 10077);
        shadowOf(Looper.getMainLooper()).idle();
        runServices();
        assertFalse(wishes.has("org.example.paint"));
        assertTrue(settings.hasPackage("org.example.paint"));
        waitFor(() -> "Installed".equals(status(featured)));
    }
}
