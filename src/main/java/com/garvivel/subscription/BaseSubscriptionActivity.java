/*
 * Shared flow for screens that sell or activate a subscription. Pressing subscribe or more first
 * requires a fresh authentication. The auth screen returns through onActivityResult with code 1 or
 * 2, which marks the time and continues the chosen action. startSubscription either sends a
 * license PUT through LicenseRequest when a license is available, or opens a web page (code 3, 4
 * or 5) whose success leads to provisionLicense. Subclasses must set settings and
 * subscriptionState before any button is pressed, and must supply the tracking label.
 */
package com.garvivel.subscription;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.auth.AuthIntents;
import app.http.HttpRequest;
import app.monitor.MonitorService;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.R;
import com.garvivel.kids.setup.WebActivity;
import com.garvivel.kids.tracking.AnalyticsTracker;
import com.garvivel.kids.webservice.RequestFragment;
import com.garvivel.kids.webservice.StatusRequestService;
import com.garvivel.kids.webservice.WebServiceHelper;

public abstract class BaseSubscriptionActivity extends AppCompatActivity {

    protected ProviderPreferences settings;
    protected SubscriptionState subscriptionState;
    /**
     * Timestamp in milliseconds of the last successful authentication; zero means none, or that it
     * has expired.
     */
    protected long lastAuthTime;

    /**
     * Kept so that onDestroy can cancel a license request still pending.
     */
    protected RequestFragment licenseRequest;

    private String emailParamFor(int aRequestCode) {
        // Only the login flow (code 5) names the address parameter lemail; the other flows use
        // email.
        return aRequestCode == 5 ? "lemail" : "email";
    }

    /**
     * For code 5 a next parameter pointing to the subscription page is added, so checkoutOnly is
     * ignored there. Otherwise checkoutOnly adds sts=true; for example, code 3 with checkoutOnly
     * gives the subscribe path with email and sts=true. Codes other than 3, 4 or 5 leave the path
     * id at zero.
     */
    private void launchWebFlow(boolean checkoutOnly, int aRequestCode) {
        int pathResourceId = 0, nextPathRid = 0;
        switch (aRequestCode) {
        case 3:
            pathResourceId = R.string.webview_subscribe_path;
            break;
        case 4:
            pathResourceId = R.string.webview_more_path;
            break;
        case 5:
            pathResourceId = R.string.webview_login_path;
            nextPathRid = R.string.webview_subscription_path;
        }
        Uri.Builder builder = WebActivity.buildUrl(this, R.string.webview_base_uri, pathResourceId);
        builder.appendQueryParameter(emailParamFor(aRequestCode), settings.getContactMail());
        if (nextPathRid != 0)
            builder.appendQueryParameter("next", WebActivity.buildUrl(this, R.string.webview_base_uri, nextPathRid).build().toString());
        else if (checkoutOnly)
            builder.appendQueryParameter("sts", "true");
        Intent intent = WebActivity.createIntent(this, builder.build().toString());
        startActivityForResult(intent, aRequestCode);
    }

    private void showPremiumInfo() {
        AnalyticsTracker.trackEvent("global", "premium-info");
        launchWebFlow(false, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1 and 2 come back from the auth screen, and codes 3 and 4 from the web pages. On 3
        // or 4 a cancel closes this screen, while a cancelled auth leaves it open.
        switch (requestCode) {
        case 1:
            if (resultCode == RESULT_OK) {
                markAuthenticated();
                startSubscription();
            }
            break;
        case 2:
            if (resultCode == RESULT_OK) {
                markAuthenticated();
                showPremiumInfo();
            }
            break;
        case 3:
        case 4:
            if (resultCode == RESULT_OK) {
                AnalyticsTracker.trackEventWithLabel("global", "subscribe", getTrackingSource());
                // A completed web flow starts a status request and sets the provisioning flag;
                // subclasses may close the screen at this point.
                provisionLicense(true);
            }
            else
                finish();
            break;
        default:
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    protected abstract String getTrackingSource();

    @Override
    public void onDestroy() {
        if (licenseRequest != null) {
            licenseRequest.cancelRequest();
            licenseRequest = null;
        }
        super.onDestroy();
    }

    public void onMorePressed(View btn) {
        if (isAuthFresh())
            showPremiumInfo();
        else {
            Intent intent = AuthIntents.createAuthIntent(this, R.string.auth_title, 0);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called for its side effect: an authentication older than two minutes re-enables
        // monitoring as soon as the screen returns.
        isAuthFresh();
    }

    public void onSubscribePressed(View btn) {
        if (isAuthFresh())
            startSubscription();
        else {
            Intent intent = AuthIntents.createAuthIntent(this, R.string.auth_title, 0);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Expiry is checked only when this is called, and expiring restores what markAuthenticated
     * turned off: the global enabled flag and the running monitor. Example: authenticated at t and
     * checked at t plus 130000 ms gives 130000 > 120000, so monitoring restarts and false is
     * returned.
     */
    protected boolean isAuthFresh() {
        if (lastAuthTime == 0)
            return false;
        long authTimeAgo = System.currentTimeMillis() - lastAuthTime;
        // authentication expires after two minutes
        if (authTimeAgo > 120000L) {
            settings.setGlobalEnabled(true);
            MonitorService.ensureRunning(this);
            lastAuthTime = 0;
            return false;
        }
        return true;
    }

    /**
     * Turns off the global setting and stops the monitor for the authenticated window; isAuthFresh
     * undoes both once the window has passed.
     */
    protected void markAuthenticated() {
        settings.setGlobalEnabled(false);
        MonitorService.stopMonitor(BaseSubscriptionActivity.this);
        lastAuthTime = System.currentTimeMillis();
    }

    protected void startSubscription() {
        // With a license available, no web page is shown: LicenseRequest sends the authorised PUT,
        // and its success handler calls provisionLicense.
        if (subscriptionState.isLicenseAvailable()) {
            HttpRequest request = HttpRequest.put("license");
            WebServiceHelper.addAuthHeader(this, request);
            licenseRequest = new LicenseRequest(this, this, R.string.setup_progress_subscribe, R.string.progress_wait);
            licenseRequest.sendRequest(request);
        }
        else {
            // Reads a fresh ProviderPreferences rather than the settings field. Existing premium
            // users go to the login page with a next link to the subscription page; others are
            // tracked and sent to the subscribe page.
            if (new ProviderPreferences(this).isPremium())
                launchWebFlow(true, 5);
            else {
                AnalyticsTracker.trackEventWithLabel("global", "subscribe", getTrackingSource());
                launchWebFlow(true, 3);
            }
        }
    }

    /**
     * Only true starts a status request and sets the provisioning flag read by SubscriptionState;
     * LicenseRequest passes false, so that call only serves as the subclass hook.
     */
    protected void provisionLicense(boolean isProvisioning) {
        if (isProvisioning) {
            StatusRequestService.requestStatus(this);
            settings.setBoolean("premium.garvivel.provisioning", true);
        }
    }

}
