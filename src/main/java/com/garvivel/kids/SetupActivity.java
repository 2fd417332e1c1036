/*
 * Runs the setup wizard as an abstract activity whose subclasses supply the page selector. It goes
 * fullscreen, locks portrait on normal-size screens and builds a Google API client with the
 * credentials API. createSteps stores the wizard's contact email, security code and device name
 * and turns the global switch on. onFinished, also run from onResume, moves to the home screen
 * once a security code is stored. The Google client is connected in onStart and released in
 * onStop.
 */
package com.garvivel.kids;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.wizard.PageSelector;
import app.wizard.WizardActivity;
import app.wizard.WizardFragment;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.garvivel.android.app.DefaultLauncher;
import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.setup.SetupLauncherActivity;
import com.garvivel.kids.tracking.AnalyticsTracker;

/**
 * Setup wizard activity.
 *
 * Overrides:
 *     {@link #onActivityResult(int, int, android.content.Intent)} to dispatch the result to all
 * registered fragments.
 */
public abstract class SetupActivity extends WizardActivity<WizardFragment> implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Built in onCreate and null before that; getGoogleClient hands it out as it is, so callers
     * may receive null.
     */
    private GoogleApiClient googleClient;

    protected SetupActivity(PageSelector<WizardFragment> panels) {
        super("setup", panels);
    }

    private void buildGoogleClient() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        // Only connection callbacks and the credentials API are added to the builder; the failure
        // listener is not registered here.
        builder.addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks)this);
        builder.addApi(Auth.CREDENTIALS_API);
        googleClient = builder.build();
    }

    public static Intent createSetupIntent(Context context) {

        Intent intent = new Intent("com.garvivel.action.SETUP");
        intent.setPackage(context.getPackageName());
        return intent;
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment!=null)
                fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentHelper.makeFullscreen(this);
        // Portrait is forced only when the screen size class is NORMAL; other sizes keep their
        // current orientation setting.
        IntentHelper.lockOrientation(this, Configuration.SCREENLAYOUT_SIZE_NORMAL, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        buildGoogleClient();
    }

    @Override protected void onResume() {
        super.onResume();
        onFinished();
    }

    /**
     * Checked on every resume and past the wizard's last page. Once a security code exists, setup
     * is over, so the home screen (or, while another app is the default one, the home-screen step)
     * opens in a fresh task and this activity finishes.
     */
    @Override protected void onFinished() {
        ProviderPreferences settings = new ProviderPreferences(this);

        if (settings.hasSecurityCode()) {

            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            // When DefaultLauncher reports status OTHER, SetupLauncherActivity opens instead of
            // the HOME intent.
            if (DefaultLauncher.getStatus(this) == DefaultLauncher.Status.OTHER) {
                intent = new Intent(this, SetupLauncherActivity.class);
            }
            // NEW_TASK with CLEAR_TASK starts a fresh task, so back from the next screen cannot
            // return to the wizard.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intent);
            finish();
        }
    }

    @Override protected void onStart() {
        super.onStart();

        if (googleClient !=null) {
            googleClient.connect();
        }
    }

    @Override protected void onStop() {

        // Runs before super.onStop. It does nothing when the client was never built or isConnected()
        // returns false.
        if (googleClient !=null && googleClient.isConnected()) {
            googleClient.unregisterConnectionCallbacks(this);
            googleClient.unregisterConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener)this);
            googleClient.disconnect();
        }

        super.onStop();
    }

    @Override protected void onCancel() {
        AnalyticsTracker.trackEvent("setup", "cancelled");
        // Cancelling records an analytics event and returns RESULT_CANCELED to any caller before
        // finishing.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public GoogleApiClient getGoogleClient() {
        return googleClient;
    }

    @Override protected void createSteps(Bundle args) {
        AnalyticsTracker.trackEvent("setup", "end");

        ProviderPreferences settings = new ProviderPreferences(this);
        // Values come from the wizard arguments. A missing device.name falls back to the app_name
        // string, and RESULT_OK is set after the global switch is on.
        settings.setContactMail(args.getString("setup.contact.email"));
        settings.setSecurityCode(args.getString("setup.security-code"));
        settings.setDeviceName(args.getString("device.name", getString(StringResources.app_name)));
        settings.setGlobalEnabled(true);
        setResult(Activity.RESULT_OK);
    }

    /**
     * All three Google client callbacks do nothing, so connection outcomes have no effect on the
     * wizard.
     */
    @Override public void onConnectionFailed(ConnectionResult result) {
        /* no-op */
    }

    @Override public void onConnectionSuspended(int cause) {
        /* no-op */
    }

    @Override public void onConnected(Bundle bundle) {
        /* no-op */
    }
}
