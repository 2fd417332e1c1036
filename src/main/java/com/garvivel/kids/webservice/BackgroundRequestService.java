/*
 * Runs HTTP requests in the background as an IntentService, handling one intent at a time on its
 * worker thread. Callers pack a ServiceRequest into the intent's "request" Bundle through
 * enqueueForClass or enqueueForAction. onHandleIntent rebuilds the request, runs it against the
 * web service base URI and passes the outcome to the onResponse or onError hooks, which subclasses
 * override. Failures that may pass are rescheduled with an AlarmManager alarm carrying the same
 * intent, and an "attempt" extra counts the tries.
 */
package com.garvivel.kids.webservice;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.http.ApiError;
import app.http.HttpExecutorImpl;
import app.http.HttpRequest;
import app.http.RestResponse;
import app.http.RestResponseHandler;
import app.logging.Logger;
import app.monitor.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * {@code IntentService} for performing http requests in the background.
 */
public class BackgroundRequestService extends IntentService {

    public BackgroundRequestService() {
        super("BackgroundRequest");
    }

    public static void enqueue(Context context, ServiceRequest request) {
        enqueueForClass(context, request, BackgroundRequestService.class);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // In simulated mode the intent is dropped with no request and no retry.
        if (WebServiceHelper.isHttpSimulated(this)) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected(this)) {
            // A missing connection schedules a retry without counting an attempt, so rescheduling
            // can go on for as long as the device stays offline.
            scheduleRetry(intent, false);
            return;
        }
        try {
            final Bundle extra = intent.getBundleExtra("request");
            final ServiceRequest serviceRequest = new ServiceRequest(extra);
            final HttpRequest request = serviceRequest.toRequest(this);
            final HttpExecutorImpl executor = new HttpExecutorImpl(WebServiceHelper.getBaseUri(this));
            final RestResponse result = executor.execute(request, RestResponseHandler.INSTANCE);
            // A null result, or an error that is null or standard, is retried. A non-standard
            // error goes to onError and is not retried.
            if (result == null) {
                Logger.error("BackgroundRequestService - Unknown error with background request");
                scheduleRetry(intent, true);
                return;
            }
            if (result.isOk()) {
                Logger.warn("BackgroundRequestService - response: %d", result.getStatusCode());
                onResponse(result, intent);
            } else {
                final ApiError error = result.getError();
                Logger.error("BackgroundRequestService - Error with background request: %s", error);
                if (error != null && !error.isStandard()) {
                    onError(error);
                } else {
                    scheduleRetry(intent, true);
                }
            }
        } catch (IOException e) {
            Logger.warn(e, "BackgroundRequestService - IO error while trying to perform http request");
            scheduleRetry(intent, true);
        } catch (RuntimeException re) {
            Logger.debug(re, "BackgroundRequestService - runtime error while trying to perform http request");
        }
    }

    /**
     * Empty hook that receives the successful response and the original intent; subclasses can
     * parse the response or reschedule.
     */
    protected void onResponse(RestResponse response, Intent intent) {
    }

    /**
     * Empty hook for non-standard API errors, which are not retried.
     */
    protected void onError(ApiError error) {

    }

    public static void enqueueForClass(Context context, ServiceRequest request, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("request", request.toBundle());
        context.startService(intent);
    }

    public static void enqueueForAction(Context context, ServiceRequest request, String action) {
        // The implicit intent is limited to this app's package, so only a service here that
        // handles the action receives it.
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        intent.putExtra("request", request.toBundle());
        context.startService(intent);
    }

    /**
     * The attempt count starts at 1, and retries stop once it reaches 3. For counted failures,
     * attempt 1 waits one hour and stores 2, attempt 2 waits two hours and stores 3, and the next
     * failure schedules nothing.
     */
    private void scheduleRetry(Intent intent, boolean incrementAttempt) {
        int attempt = intent.getIntExtra("attempt", 1);
        if (attempt < 3) {
            // one hour per attempt
            long delayMillis = 3600000 * attempt;
            if (incrementAttempt) {
                intent.putExtra("attempt", ++attempt);
            }
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and
            // updates its extras, so the new attempt count goes with it. Setting an alarm for that
            // same pending intent replaces the earlier alarm.
            PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, pendingIntent);
        }
    }

    /**
     * A BackgroundService request.
     */
    public static class ServiceRequest implements WebServiceHelper.RequestParams {

        private String path;
        private HttpRequest.Method method;
        private String authToken;
        /**
         * Flat list of alternating names and values, in the order put(param, value) appends them;
         * toRequest reads it two entries at a time.
         */
        private ArrayList<String> params;

        public ServiceRequest(String href, HttpRequest.Method method) {
            this.path = href;
            this.method = method;
            this.params = new ArrayList<>();
        }

        /**
         * Reads back the keys that toBundle writes, restoring a request that was sent inside an
         * intent.
         */
        public ServiceRequest(Bundle extra) {
            path = extra.getString("path");
            method = HttpRequest.Method.valueOf(extra.getString("method"));
            authToken = extra.getString("auth-token");
            this.params = extra.getStringArrayList("params");
        }

        @Override
        public void put(String authToken) {
            this.authToken = authToken;
        }

        @Override
        public void put(String param, String value) {
            params.add(param);
            params.add(value);
        }

        /**
         * A non-empty token becomes the X-Software-Token header. Each name/value pair goes into
         * the body when the method allows a body, and into the query string otherwise.
         */
        public HttpRequest toRequest(Context context) {
            final HttpRequest request = new HttpRequest(path, method);
            if (!TextUtils.isEmpty(authToken)) {
                request.setHeader("X-Software-Token", authToken);
            }
            final int n = params.size();
            for (int i = 0; i < n; i += 2) {
                if (method.isBodyAllowed()) {
                    request.addBodyParams(params.get(i), params.get(i + 1));
                } else {
                    request.addQueryParam(params.get(i), params.get(i + 1));
                }
            }
            return request;
        }

        public Bundle toBundle() {
            Bundle bundle = new Bundle(4);
            bundle.putString("path", path);
            bundle.putString("method", method.name());
            bundle.putString("auth-token", authToken);
            bundle.putStringArrayList("params", params);
            return bundle;
        }
    }
}
