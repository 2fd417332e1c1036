/*
 * Sends screen views and events to a Matomo (Piwik) server through one Tracker built from a fixed
 * endpoint, a site id read from an integer resource and a tracker name. The public static methods
 * fetch the application-wide instance from KidsApplication.getTracker() and call its private
 * senders, so that instance must exist before any static call. Events sent without a label pass
 * null as the name, and events sent without a value record 0.
 */
package com.garvivel.kids.tracking;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.garvivel.kids.IntegerRes;
import com.garvivel.kids.KidsApplication;

import org.piwik.sdk.Piwik;
import org.piwik.sdk.Tracker;
import org.piwik.sdk.TrackerConfig;
import org.piwik.sdk.dispatcher.DispatchMode;
import org.piwik.sdk.extra.TrackHelper;

public class AnalyticsTracker {
    private final Tracker tracker;

    public AnalyticsTracker(Context ctx) {
        TrackerConfig catalog = new TrackerConfig("https://analytics.example/piwik.php",
            ctx.getResources().getInteger(IntegerRes.matomo_site_id),
            "appkids");
        // Using the application context keeps the tracker from holding on to the caller's
        // activity.
        tracker = Piwik.getInstance(ctx.getApplicationContext()).newTracker(catalog);
        // Hits may go out on any connection type, and the zero interval sends them right after
        // each one is tracked.
        tracker.setDispatchMode(DispatchMode.ALWAYS);
        tracker.setDispatchInterval(0L);
    }

    public static void trackScreen(final Activity activity) {
        KidsApplication.getTracker().trackScreenWithTitle(activity);
    }

    private void trackScreenWithTitle(final Activity activity) {
        TrackHelper.Screen builder = TrackHelper.track().screen(activity);

        CharSequence title = activity.getTitle();
        // The title is attached only when it is non-empty, so an activity with a null or blank
        // title sends the screen without one.
        if (!TextUtils.isEmpty(title))
            builder.title(title.toString());

        builder.with(tracker);
    }

    public static void trackEvent(final String category, final String action) {
        trackEventWithLabel(category, action, null);
    }

    public static void trackEventWithLabel(final String category, final String action, final String label) {
        trackEventWithValue(category, action, label, 0);
    }

    public static void trackEventWithValue(final String category, final String action, final String label, final float value) {
        KidsApplication.getTracker().sendEvent(category, action, label, value);
    }

    private void sendEvent(final String category, final String action, final String label, final float value) {
        TrackHelper.EventBuilder builder = TrackHelper.track().event(category, action);
        // The float is boxed for the builder, and the label becomes the event name.
        builder.value(Float.valueOf(value));
        builder.name(label);
        builder.with(tracker);
    }
}
