/*
 * Entry point for background sync. Callers ask for an action, and it either runs at once or waits
 * for the network. When online, an intent carrying the action's ordinal starts
 * SyncExecutorService. When offline, a one-off Firebase JobDispatcher job is scheduled, tagged
 * "oneoff." plus the action name; when it runs, onStartJob maps the tag back to an action and
 * hands it to the executor. Data that belongs to an action is kept on the mutable SyncAction enum
 * constants. It is shared across the process and lost when the process ends.
 */
package com.garvivel.kids.cloud;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import app.logging.Logger;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.garvivel.android.settings.ProviderPreferences;

import java.util.concurrent.TimeUnit;

public class SyncService extends JobService {

    /**
     * Called from onCreate. It currently has no body.
     */
    public static void initSync(Context context) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initSync(this);
    }

    private static void scheduleAction(Context context, SyncAction action) {
        // Without network the action is deferred to a job, otherwise it runs right away
        if (!isNetworkAvailable(context)) {
            FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));

            final int startInSeconds;
            // Check waits at least 20 s and every other action at least 5 s. The window ends after
            // the action's intervalSeconds, for example 21600 s for SyncWhiteList or 900 s for
            // Report.
            if (action == SyncAction.Check) {
                startInSeconds = 20;
            } else {
                startInSeconds = 5;
            }

            int endInSeconds = (int) action.intervalSeconds;
            Bundle extras = new Bundle();
            // Only the wish-list id is put in the job extras. The report duration stays on the
            // enum constant.
            extras.putString("wishListId", action.getWishListId());
            Job job = dispatcher.newJobBuilder()
                    .setService(SyncService.class)
                    .setTag(action.getOneOffTag())
                    .setExtras(extras)
                    .setRecurring(false)
                    .setLifetime(1)
                    .setTrigger(Trigger.executionWindow(startInSeconds, endInSeconds))
                    .setReplaceCurrent(false)
                    .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                    .setConstraints(new int[]{2})
                    .build();
            // mustSchedule throws instead of returning an error code when the job cannot be
            // scheduled. setReplaceCurrent(false) keeps an already pending job with the same tag.
            dispatcher.mustSchedule(job);
        } else {
            // Online actions go straight to the executor. Only the ordinal travels, so per-action
            // values such as the wish-list package must stay on the enum constant.
            Intent intent = new Intent(context, SyncExecutorService.class);
            intent.putExtra("action", action.ordinal());
            context.startService(intent);
        }
    }

    /** The allowed apps changed (settings, setup, start, new device id, push "sync"). */
    public static void syncWhiteList(Context context) {
        scheduleAction(context, SyncAction.SyncWhiteList);
    }

    /** The time settings changed (settings, start, new device id, push "sync"). */
    public static void syncTimeSettings(Context context) {
        scheduleAction(context, SyncAction.SyncTimeSettings);
    }

    /** The installed apps changed. */
    public static void pushData(Context context) {
        scheduleAction(context, SyncAction.Push);
    }

    @Override
    public boolean onStartJob(JobParameters job) {

        // Jobs do nothing until a registration id is stored for the current app version.
        String registrationId = PlayServicesHelper.getStoredRegistrationId(getBaseContext());
        if (TextUtils.isEmpty(registrationId)) {
            // Device is not registered; the action request is ignored.
            return false;
        }

        String tag = job.getTag();
        SyncAction action = SyncAction.fromTag(tag);
        if (action != null) {
            // The wish-list id is restored from the job extras only when the enum constant has
            // lost it, for example after the process was restarted.
            if (action == SyncAction.PushWishList && action.getWishListId() == null && job.getExtras() != null) {
                action.setWishListId(job.getExtras().getString("wishListId"));
            }
            final Intent intent = new Intent(this, SyncExecutorService.class);
            intent.putExtra("action", action.ordinal());
            startService(intent);
        } else {
            Logger.error("Invalid action received: %s", tag);
        }

        // Returning false ends the job at once, because the work itself is handed off to
        // SyncExecutorService.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }

    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * With force set, a preference flag is raised before the Check action is scheduled.
     */
    public static void checkSyncWhiteList(Context context, boolean force) {

        if (force) {
            final ProviderPreferences settings = new ProviderPreferences(context);
            settings.setBoolean("sfr.syncWhiteList.pwd.refresh", true);
        }
        scheduleAction(context, SyncAction.Check);
    }

    public static void pushWishList(Context context, String packageName) {

        // The package name is kept on the shared enum constant. A second call before the executor
        // reads it replaces the first one.
        SyncAction.PushWishList.setWishListId(packageName);
        scheduleAction(context, SyncAction.PushWishList);
    }

    /**
     * The duration travels on the shared enum constant, as the wish-list package does; durations
     * not yet sent add up there.
     */
    public static void pushReport(Context context, long duration) {

        // For example, pushReport(ctx, 30) called twice before the executor runs sends one report
        // of 60, after which the executor resets the total to 0.
        SyncAction.Report.setReportDuration(SyncAction.Report.getReportDuration() + duration);
        scheduleAction(context, SyncAction.Report);
    }

    public static void fetchWishList(Context context) {

        scheduleAction(context, SyncAction.GetWishList);
    }

    /**
     * Each constant has an action name that appears in job tags, an interval that ends the offline
     * execution window, and a timeout that the executor doubles to judge whether a sync is stale.
     * Constants also hold mutable state shared by every caller in the process. The declaration
     * order must not change, because intents carry only the ordinal.
     */
    protected enum SyncAction {
        SyncWhiteList("syncWhiteList", TimeUnit.HOURS.toSeconds(6), 0),
        Check("check", TimeUnit.HOURS.toSeconds(6), 0),
        Push("pushData", TimeUnit.HOURS.toSeconds(12), 0),
        Report("pushReport", TimeUnit.MINUTES.toSeconds(15), 0),
        SyncTimeSettings("syncTimeSettings", TimeUnit.HOURS.toSeconds(6), 0),
        PushWishList("pushWishList", TimeUnit.HOURS.toSeconds(6), 0),
        GetWishList("getWishList", TimeUnit.HOURS.toSeconds(6), 0),
        ;

        final String actionName;

        /**
         * Interval in seconds.
         */
        final long intervalSeconds;
        final long timeoutSeconds;
        long reportDuration;
        String wishListId;

        SyncAction(String actionName, long intervalSeconds, long timeoutSeconds) {
            this.actionName = actionName;
            this.intervalSeconds = intervalSeconds;
            this.timeoutSeconds = timeoutSeconds;
        }

        /**
         * Strips a "oneoff." (7 characters) or "periodic." (9 characters) prefix, then matches the
         * action name. For example, "oneoff.pushData" gives Push, and an unknown name gives null.
         */
        public static SyncAction fromTag(String tag) {
            if (tag.startsWith("oneoff.")) {
                tag = tag.substring(7);
            } else if (tag.startsWith("periodic.")) {
                tag = tag.substring(9);
            }

            for (SyncAction action : SyncAction.values()) {
                if (TextUtils.equals(action.actionName, tag)) {
                    return action;
                }
            }

            return null;
        }

        public void setWishListId(String str) {
            this.wishListId = str;
        }

        public void setReportDuration(long reportDuration) {
            this.reportDuration = reportDuration;
        }

        public long getReportDuration() {
            return this.reportDuration;
        }

        public String getWishListId() {
            return this.wishListId;
        }

        public String getOneOffTag() {
            return "oneoff." + actionName;
        }


    }
}
