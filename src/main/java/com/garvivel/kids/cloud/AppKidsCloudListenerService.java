/*
 * Turns the app-specific commands from cloud messages into local actions: it quits the desktop,
 * starts the launcher, revokes premium, flags a license, starts a sync, or starts or stops the
 * timed break. CloudMessagingService parses each incoming message and passes any command it does
 * not handle itself to onCloudCommand here. For the "dinnertime" command, the requested end time
 * and the break type and message are stored in ProviderPreferences before DinnerTimeService is
 * started.
 */
package com.garvivel.kids.cloud;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.http.WebUtils;

import app.logging.Logger;
import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.desktop.DesktopActivity;
import com.garvivel.kids.dinnertime.DinnerTimeService;

import java.util.Map;

public class AppKidsCloudListenerService extends CloudMessagingService {

    @Override
    protected boolean onCloudCommand(String type, Map<String, String> data, ProviderPreferences settings) {
        Logger.debug("MESSAGE: %s with %d EXTRAS", type, data.size());

        final Context context = getBaseContext();

        switch (type) {
            case "kill":
                DesktopActivity.resetAndQuit(context, null, settings, true);
                return true;
            case "start": {
                Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                mainIntent.setPackage(context.getPackageName());
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
                return false;
            }
            case "license": {
                final String license = data.get("data");

                // The license value itself is never stored. Only a missing or empty "data" entry
                // has an effect, and that effect is revoking premium.
                if (TextUtils.isEmpty(license)) {
                    DesktopActivity.revokePremium(context, settings);
                }
                return true;
            }
            case "license_available": {
                settings.setBoolean("license.available", true);
                Intent broadcastIntent = new Intent("com.garvivel.action.PREMIUM_CHANGED");
                // Listeners of PREMIUM_CHANGED get 2 in the "case" extra, which marks this
                // broadcast as coming from the license-available push.
                broadcastIntent.putExtra("case", 2);
                LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
                return true;
            }
            case "sync": {
                SyncService.syncTimeSettings(context);
                SyncService.syncWhiteList(context);
                return true;
            }
            case "dinnertime": {
                scheduleDinnerTime(context, data);
                return false;
            }
            default:
                return false;
        }
    }

    /**
     * The "remaining" entry (in seconds) decides whether a break runs at all, and an "end_time"
     * entry, if present, replaces the end time computed from it. For example, remaining=600
     * received at time T gives an end time of T + 600000 ms. If that same message also has an
     * end_time earlier than now, the break is stopped instead of started.
     */
    private void scheduleDinnerTime(Context context, Map<String, String> data) {
        long reqRemainingSeconds;
        long reqEndTime;
        int type;
        String message;

        try {
            // Long.parseLong throws NumberFormatException for a missing (null) value as well as
            // for non-numeric text, so either case gives 0, which stops the break.
            reqRemainingSeconds = Long.parseLong(data.get("remaining"));
            reqEndTime = System.currentTimeMillis() + reqRemainingSeconds * 1000L;
        } catch (NumberFormatException e) {
            reqRemainingSeconds = 0L;
            reqEndTime = 0L;
        }

        // When end_time is present and non-empty, the value from WebUtils.parseDate replaces the
        // end time computed from "remaining".
        if (data.containsKey("end_time")) {
            String endTimeStr = data.get("end_time");
            if (!TextUtils.isEmpty(endTimeStr)) {
                reqEndTime = WebUtils.parseDate(endTimeStr);
            }
        }

        try {
            type = Integer.parseInt(data.get("tag"));
        } catch (NumberFormatException ex) {
            type = 0;
        }
        message = data.get("message");

        // A remaining time of zero or less stops the break, whatever end_time says.
        if (reqRemainingSeconds <= 0L) {
            DinnerTimeService.stopBreakService(context);
        } else {
            boolean schedule;

            // The preferences are written only when the end time is still in the future, so a
            // break that has already expired leaves the earlier stored values untouched.
            if (System.currentTimeMillis() < reqEndTime) {
                schedule = true;
                ProviderPreferences pref = new ProviderPreferences(context);
                pref.setDinnerTimeEndTime(reqEndTime);
                pref.setDinnerTimeMessage(message);
                pref.setDinnerTimeType(type);
            } else {
                schedule = false;
            }

            if (schedule) {
                DinnerTimeService.startBreakService(context, type, message);
            } else {
                DinnerTimeService.stopBreakService(context);
            }
        }
    }
}
