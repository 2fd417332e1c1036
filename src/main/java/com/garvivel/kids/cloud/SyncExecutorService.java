/*
 * Carries out sync actions against the web service on the IntentService worker thread, one intent
 * at a time. An intent carries only the ordinal of a SyncService.SyncAction. Values that belong to
 * an action, such as the report duration or the wish-list package, are read from the shared enum
 * constant. For the white-list, time-settings and push actions, a running flag and a timestamp in
 * ProviderPreferences are set around each request. The needs* checks read them back to decide
 * whether to send again. Network failures are logged and swallowed, so an action never fails the
 * intent.
 */
package com.garvivel.kids.cloud;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.content.ContentMonitor;
import app.http.HttpExecutorImpl;
import app.http.call.ApiException;
import app.http.call.Call;
import app.logging.Logger;
import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.KidsApplication;
import com.garvivel.kids.webservice.ReportRequests;
import com.garvivel.kids.webservice.TimeSettingsSync;
import com.garvivel.kids.webservice.WhiteListSync;
import com.garvivel.kids.webservice.WebServiceHelper;
import com.garvivel.kids.webservice.WishlistService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class SyncExecutorService extends IntentService {

    /**
     * Assigned at the start of each onHandleIntent. Every helper reads it, so none of them works
     * before an intent has been handled.
     */
    private ProviderPreferences settings;

    public SyncExecutorService() {
        this(SyncExecutorService.class.getName());
    }

    public SyncExecutorService(String name) {
        super(name);
    }

    /**
     * SyncWhiteList and SyncTimeSettings push device data first and then their own payload. Any
     * action without a case here, such as Check, does nothing.
     */
    private void executeAction(SyncService.SyncAction action) {
        Logger.verbose("executeAction: %s", action);

        HttpExecutorImpl httpClient = WebServiceHelper.createHttpClient(this);

        switch (action) {
            case SyncWhiteList:
                pushData(httpClient);
                pushWhiteList(httpClient);
                break;
            case SyncTimeSettings:
                pushData(httpClient);
                pushTimeSettings(httpClient);
                break;
            case Push:
                pushData(httpClient);
                break;

            case Report:
                pushReport(httpClient, action.getReportDuration());
                break;
            case PushWishList:
                pushWishList(httpClient, action.getWishListId());
                break;
            case GetWishList:
                fetchWishList(httpClient);
                break;
        }
    }

    /**
     * Only SyncWhiteList, SyncTimeSettings and Push are tracked. Other actions leave the
     * preferences unchanged.
     */
    private void markStarted(SyncService.SyncAction action) {
        final long currentTime = System.currentTimeMillis();
        switch (action) {
            case SyncWhiteList:
                settings.setBoolean("service.syncWhiteList.running", true);
                settings.setLong("service.syncWhiteList.time", currentTime);
                break;

            case SyncTimeSettings:
                settings.setBoolean("service.syncTimeSettings.running", true);
                settings.setLong("service.syncTimeSettings.time", currentTime);
                break;

            case Push:
                settings.setBoolean("service.pushData.running", true);
                settings.setLong("service.pushData.time", currentTime);
                break;
        }
    }

    private void markFinished(SyncService.SyncAction action) {
        final long currentTime = System.currentTimeMillis();
        switch (action) {
            case SyncWhiteList:
                settings.setBoolean("service.syncWhiteList.running", false);
                settings.setLong("service.syncWhiteList.time", currentTime);
                break;

            case SyncTimeSettings:
                settings.setBoolean("service.syncTimeSettings.running", false);
                settings.setLong("service.syncTimeSettings.time", currentTime);
                break;

            case Push:
                settings.setBoolean("service.pushData.running", false);
                settings.setLong("service.pushData.time", currentTime);
                break;
        }
    }

    /**
     * IOException and ApiException are logged at debug level and dropped, so callers cannot tell
     * whether the request succeeded.
     */
    private void sendRequest(Call<?, ?> request, HttpExecutorImpl httpClient) {
        if (request != null) {
            try {
                request.execute(httpClient);
            } catch (IOException e) {
                Logger.debug(e, "IOException sending request");
            } catch (ApiException e) {
                Logger.debug(e, "ConsumerException sending request");
            }
        }
    }

    /**
     * markFinished runs in a finally block, so the running flag is cleared even if building the
     * request throws.
     */
    private synchronized void pushWhiteList(HttpExecutorImpl httpClient) {
        if (isRegistered() && needsWhiteListSync()) {
            markStarted(SyncService.SyncAction.SyncWhiteList);
            try {
                Call<?, ?> request = WhiteListSync.createWhiteListRequest(this, settings);
                sendRequest(request, httpClient);
            } catch (IOException e) {
                Logger.verbose(e, "push white list");
            } finally {
                markFinished(SyncService.SyncAction.SyncWhiteList);
            }
        }
    }

    private void pushReport(HttpExecutorImpl httpClient, long duration) {
        // A duration of 0 means no report is pending, so nothing is sent.
        if (isRegistered() && (duration != 0)) {
            try {
                Logger.info("sending pushReport");
                Call<?, ?> request = ReportRequests.createReportRequest(this, duration);
                sendRequest(request, httpClient);
                // The pending duration is reset once the request has been attempted, whether or
                // not it succeeded, so a failed report is not resent.
                SyncService.SyncAction.Report.setReportDuration(0);
            } catch (IOException e) {
                Logger.verbose(e, "Error getting reporting request");
            }
        }
    }

    private void pushWishList(HttpExecutorImpl httpClient, String packageName) {
        if (isRegistered()) {
            try {
                Call<?, ?> request = WishlistService.createAddRequest(this.settings, this, packageName);
                sendRequest(request, httpClient);
            } catch (IOException e) {
                Logger.verbose(e, "Error getting pushWishList request");
            }
        }
    }

    /**
     * A device counts as registered when a contact e-mail is stored. Every upload except pushData
     * requires it.
     */
    public boolean isRegistered() {
        final String contact = settings.getContactMail();
        return !TextUtils.isEmpty(contact);
    }

    private void fetchWishList(HttpExecutorImpl httpClient) {
        if (isRegistered()) {
            try {
                Call<?, ?> request = WishlistService.createFetchRequest(this);
                sendRequest(request, httpClient);
            } catch (IOException e) {
                Logger.verbose(e, "Error fetching wishlist request");
            }
        }
    }

    /**
     * Unlike the other uploads, device data is pushed without the registration check. Only
     * needsPush and a stored device id gate it.
     */
    private synchronized void pushData(HttpExecutorImpl httpClient) {
        if (needsPush()) {
            markStarted(SyncService.SyncAction.Push);

            pushDeviceData(httpClient);

            markFinished(SyncService.SyncAction.Push);
        }
    }

    private void pushTimeSettings(HttpExecutorImpl httpClient) {
        if (isRegistered() && needsTimeSettingsSync()) {
            markStarted(SyncService.SyncAction.SyncTimeSettings);

            try {
                Call<?, ?> request = TimeSettingsSync.createRequest(this.settings);
                sendRequest(request, httpClient);
            } catch (IOException e) {
                Logger.verbose(e, "Error pushTimeSettings request");
            }

            // This is not in a finally block. The running flag stays set only if a runtime
            // exception escapes sendRequest.
            markFinished(SyncService.SyncAction.SyncTimeSettings);
        }
    }

    /**
     * Nothing is sent when no monitor service exists, when no global device id is stored, or when
     * the monitor returns no request.
     */
    private void pushDeviceData(HttpExecutorImpl httpClient) {
        final ContentMonitor monitor = KidsApplication.getMonitorService();
        if (monitor != null) {
            String duid = settings.getGlobalDuid();
            if (!TextUtils.isEmpty(duid)) {
                try {
                    Call<?, ?> request = monitor.createRequest(duid);
                    if (request != null) {
                        request.execute(httpClient);
                    }
                } catch (IOException e) {
                    Logger.verbose(e, "Device data pushData failed.IOException: ");
                } catch (ApiException e) {
                    Logger.verbose(e, "Device data pushData failed.ConsumerException: ");
                }
            }
        }
    }

    /**
     * The staleness timeout is twice the action's timeoutSeconds. Every constant is declared with
     * 0, which gives a 0 ms timeout, so any later millisecond passes the check. Only within the
     * same millisecond does the result fall back to the running flag, which defaults to true.
     */
    private boolean needsWhiteListSync() {
        final long reqTime = System.currentTimeMillis();
        final long currentTime = settings.getLong("service.syncWhiteList.time", -1L);
        if (currentTime == -1L) return true;

        final long timeout = TimeUnit.SECONDS.toMillis(SyncService.SyncAction.SyncWhiteList.timeoutSeconds * 2L);
        if (reqTime - currentTime > timeout) {
            return true;
        }

        return settings.getBoolean("service.syncWhiteList.running", true);
    }

    private boolean needsTimeSettingsSync() {
        final long reqTime = System.currentTimeMillis();
        final long currentTime = settings.getLong("service.syncTimeSettings.time", -1L);
        if (currentTime == -1L) return true;

        final long timeout = TimeUnit.SECONDS.toMillis(SyncService.SyncAction.SyncTimeSettings.timeoutSeconds * 2L);
        if (reqTime - currentTime > timeout) {
            return true;
        }

        return settings.getBoolean("service.syncTimeSettings.running", true);
    }

    private boolean needsPush() {
        final long reqTime = System.currentTimeMillis();
        final long currentTime = settings.getLong("service.pushData.time", -1L);
        if (currentTime == -1L) return true;

        final long timeout = TimeUnit.SECONDS.toMillis(SyncService.SyncAction.Push.timeoutSeconds * 2L);
        if (reqTime - currentTime > timeout) {
            return true;
        }

        if (settings.getBoolean("service.pushData.running", true)) {
            return true;
        }

        // Push also goes ahead when a white-list sync would, so a white-list upload always follows
        // fresh device data.
        return needsWhiteListSync();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        this.settings = new ProviderPreferences(this);

        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.containsKey("action")) {
                    // The ordinal indexes values(), so the enum order is part of the intent
                    // contract. A missing value means 0, which is SyncWhiteList.
                    SyncService.SyncAction action = SyncService.SyncAction.values()[extras.getInt("action", 0)];
                    executeAction(action);
                }
            }
        }
    }
}
