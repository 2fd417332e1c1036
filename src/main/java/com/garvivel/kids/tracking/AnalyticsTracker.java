package com.garvivel.kids.tracking;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.garvivel.kids.IntegerRes;
import com.garvivel.kids.KidsApplication;

import g.b.a.e_2;
import g.b.a.f_2;

import org.piwik.sdk.extra.c_2;

/**
 * The static entry points forward to the single instance returned by KidsApplication.getTracker().
 */
public class AnalyticsTracker {
    private final e_2 tracker;

    public AnalyticsTracker(Context ctx) {
        f_2 catalog = new f_2("https://analytics.example/piwik.php",
            ctx.getResources().getInteger(IntegerRes.matomo_site_id),
            "appkids");
        tracker = g.b.a.b_2.a(ctx.getApplicationContext()).a(catalog);
        tracker.a(g.b.a.a.f_2.ALWAYS);
        tracker.a(0L);
    }

    public static void trackScreen(final Activity activity) {
        KidsApplication.getTracker().trackScreenWithTitle(activity);
    }

    private void trackScreenWithTitle(final Activity activity) {
        c_2.c_3 builder = c_2.a().a(activity);

        CharSequence title = activity.getTitle();
        // The title is attached only when it is non-empty; a null or "" title sends the screen
        // without one.
        if (!TextUtils.isEmpty(title))
            builder.a(title.toString());

        builder.a(tracker);
    }

    public static void trackEvent(final String category, final String action) {
        // This sends a null label and a value of 0.
        trackEventWithLabel(category, action, null);
    }

    public static void trackEventWithLabel(final String category, final String action, final String label) {
        trackEventWithValue(category, action, label, 0);
    }

    public static void trackEventWithValue(final String category, final String action, final String label, final float value) {
        KidsApplication.getTracker().sendEvent(category, action, label, value);
    }

    private void sendEvent(final String category, final String action, final String label, final float value) {
        c_2.b_2 builder = c_2.a().a(category, action);
        // The value is always attached, so events sent without an explicit value carry 0.
        builder.a(Float.valueOf(value));
        builder.a(label);
        builder.a(tracker);
    }
}
