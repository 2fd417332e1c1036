package com.garvivel.kids;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.google.android.gms.common.api.f_2;
import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.tracking.AnalyticsTracker;

/**
 * Setup wizard activity.
 *
 * Overrides:
 *     {@link #onActivityResult(int, int, android.content.Intent)} to dispatch the result to all
 * registered fragments.
 */
public abstract class SetupActivity extends b.b.a.j.e_2<b.b.a.j.f_2> implements f_2.b_2, f_2.c_2 {

    private f_2 googleClient;

    /**
     * Registers the given panels under the name "setup".
     */
    protected SetupActivity(b.b.a.j.g_2<b.b.a.j.f_2> panels) {
        super("setup", panels);
    }

    private void buildGoogleClient() {
        f_2.a_2 builder = new f_2.a_2(this);
        builder.a((f_2.b_2)this);
        builder.a(b.a.a.a.b.a.a_2.f);
        googleClient = builder.a();
    }

    public static Intent createSetupIntent(Context context) {

        Intent intent = new Intent("com.garvivel.action.SETUP");
        intent.setPackage(context.getPackageName());
        return intent;
    }

    /**
     * Every attached fragment receives the result; null entries in the list are skipped.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        for (a.j.a.h_2 fragment : h().c()) {
            if (fragment!=null)
                fragment.a(requestCode, resultCode, data);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentHelper.makeFullscreen(this);
        IntentHelper.lockOrientation(this, Configuration.SCREENLAYOUT_SIZE_NORMAL, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        buildGoogleClient();
    }

    /**
     * Checked on every resume. Once a security code exists, setup is over, so the home screen
     * opens in a fresh task and this activity finishes.
     */
    @Override protected void onResume() {
        super.onResume();

        ProviderPreferences settings = new ProviderPreferences(this);

        if (settings.hasSecurityCode()) {

            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intent);
            finish();
        }
    }

    @Override protected void onStart() {
        super.onStart();

        if (googleClient !=null) {
            googleClient.c();
        }
    }

    @Override protected void onStop() {

        // Runs before super.onStop. It does nothing when the client was never built or h() returns
        // false.
        if (googleClient !=null && googleClient.h()) {
            googleClient.b(this);
            googleClient.a((f_2.c_2)this);
            googleClient.d();
        }

        super.onStop();
    }

    @Override protected void w() {
        AnalyticsTracker.trackEvent("setup", "cancelled");
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public f_2 getGoogleClient() {
        return googleClient;
    }

    /**
     * Stores the setup results. The device name falls back to the app name when "device.name" is
     * absent. The activity is not finished here.
     */
    @Override protected void a(Bundle args) {
        AnalyticsTracker.trackEvent("setup", "end");

        ProviderPreferences settings = new ProviderPreferences(this);
        settings.setContactMail(args.getString("setup.contact.email"));
        settings.setSecurityCode(args.getString("setup.security-code"));
        settings.setDeviceName(args.getString("device.name", getString(StringResources.app_name)));
        settings.setGlobalEnabled(true);
        setResult(Activity.RESULT_OK);
    }

    /**
     * These callbacks do nothing.
     */
    @Override public void a(b.a.a.a.e.b_2 result) {
        /* no-op */
    }

    @Override public void c(int cause) {
        /* no-op */
    }

    @Override public void c(Bundle bundle) {
        /* no-op */
    }
}
