package com.garvivel.kids.tracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.garvivel.kids.KidsApplication;
import com.garvivel.kids.MainLooper;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.piwik.sdk.Tracker;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The settings screen's view, then events, as the app's tracker (made by the Application) got them. */
    @Test
    public void screenViewsAndEventsReachTheTracker() throws Exception {
        Intent settings = new Intent("com.garvivel.action.SETTINGS").setPackage(app.getPackageName());
        Activity activity = MainLooper.buildActivity(settings).setup().get();
        AnalyticsTracker.trackEvent("setup", "passcode");
        AnalyticsTracker.trackEventWithLabel("wishlist", "install", "a.app");

        Field field = AnalyticsTracker.class.getDeclaredField("tracker");
        field.setAccessible(true);
        Tracker tracker = (Tracker) field.get(KidsApplication.getTracker());
        assertEquals(List.of("screen " + activity.getClass().getName() + " Settings",
                "event setup passcode null 0.0", "event wishlist install a.app 0.0"), tracker.hits);
    }

    private static Intent referrer(String referrer) {
        return new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer);
    }

    /**
     * The Play Store's broadcast starts the app, so it comes before the one the app sends itself on
     * its first start; that one and any later one are ignored.
     */
    @Test
    public void theFirstReferrerIsParsedOnce() {
        new ReferrerReceiver().onReceive(app, referrer("utm_source=play%20store&utm_medium=banner&keyword=kids"));
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(referrer("utm_source=other&utm_medium=mail").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("play store", UtmParser.getUtmSource(app));
        assertEquals("banner", UtmParser.getUtmMedium(app));
        assertEquals("kids", UtmParser.getUtmTerm(app));
        SharedPreferences utm = app.getSharedPreferences("UTM", Context.MODE_PRIVATE);
        assertEquals("utm_source=play%20store&utm_medium=banner&keyword=kids", utm.getString("referrer", null));
    }
}
