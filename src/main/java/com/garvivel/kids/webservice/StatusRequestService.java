/*
 * Reports this device's status to the server and stores the reply. requestStatus builds a PUT
 * "status" ServiceRequest with device, SIM and push details and enqueues it for the REQUEST_STATUS
 * action. The inherited onHandleIntent runs it, then onResponse parses the JSON into preferences
 * and sets a one-day alarm with the same intent, so the request repeats daily. parseStatus stores
 * the nps values and licence state and may broadcast PREMIUM_CHANGED, and cancelStatusRequest
 * stops the alarm chain.
 */
package com.garvivel.kids.webservice;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import app.http.HttpRequest;
import app.http.RestResponse;
import app.http.WebUtils;
import app.json.JsonKt;
import app.json.stream.JsonReader;
import app.logging.Logger;
import app.phone.PhoneUtils;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.settings.SubscriptionType;
import com.garvivel.kids.cloud.PlayServicesHelper;

import java.io.IOException;

public class StatusRequestService extends BackgroundRequestService {

    public static void requestStatus(Context context) {
        final ServiceRequest request = new ServiceRequest("status", HttpRequest.Method.PUT);
        WebServiceHelper.populateParams(context, request);
        request.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        String sue = PhoneUtils.getLine1Number(context);
        if (sue == null) {
            sue = "";
        }
        request.put("msisdn", sue);
        // Devices without telephony send "--" as iccid. A null phone number or SIM serial is sent
        // as an empty string.
        String iccid = PhoneUtils.hasTelephony(context) ? PhoneUtils.getSimSerialNumber(context) : "--";
        if (iccid == null) {
            iccid = "";
        }
        request.put("iccid", iccid);
        final String pushId = PlayServicesHelper.getStoredRegistrationId(context);
        // With no stored push id, the registration id is fetched on a new thread. That thread
        // enqueues the request after the lookup and adds push_id only if it got a non-empty value.
        if (TextUtils.isEmpty(pushId)) {
            (new Thread(() -> {
                final String pushId1 = PlayServicesHelper.getRegistrationId(context);
                if (!TextUtils.isEmpty(pushId1)) {
                    request.put("push_id", pushId1);
                }
                enqueueForAction(context, request, "com.garvivel.action.REQUEST_STATUS");
            })).start();
        } else {
            request.put("push_id", pushId);
            enqueueForAction(context, request, "com.garvivel.action.REQUEST_STATUS");
        }
    }

    @Override
    protected void onResponse(RestResponse result, Intent intent) {
        // The next daily request is scheduled whether or not parsing succeeds.
        try {
            parseStatus(this, result.getBodyReader(), true);
        } catch (IOException e) {
            Logger.debug(e, "status parsing failed");
        }
        scheduleNextRequest(intent);
    }

    public static void parseStatus(Context context, /* @Nullable */ JsonReader reader, boolean showBanner) throws IOException {
        // A null reader, or one with nothing left to read, is treated as no data and leaves the
        // preferences unchanged.
        if (reader == null || !reader.hasNext()) {
            return;
        }
        final ProviderPreferences prefs = new ProviderPreferences(context);

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Only "nps" and "license" are read. Any other member is skipped whole, so the reader
            // stays in step for the next name.
            switch (name) {
                case "nps":
                    reader.beginObject();
                    while (reader.hasNext()) {
                        name = reader.nextName();
                        switch (name) {
                            // n1, n2 and n3 are each stored as a string under "nps." plus the
                            // name; other nps members are skipped.
                            case "n1":
                                prefs.setString("nps.n1", reader.nextString());
                                break;
                            case "n2":
                                prefs.setString("nps.n2", reader.nextString());
                                break;
                            case "n3":
                                prefs.setString("nps.n3", reader.nextString());
                                break;
                            default:
                                reader.skipValue();
                                break;
                        }
                    }
                    reader.endObject();
                    break;
                case "license":
                    reader.beginObject();
                    parseSubscription(context, prefs, reader, showBanner);
                    reader.endObject();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
    }

    /**
     * Expects the reader to be inside the license object and consumes its members up to the
     * closing brace, which parseStatus then ends.
     */
    private static void parseSubscription(Context context, ProviderPreferences prefs, JsonReader reader, boolean showBanner) throws IOException {
        boolean flagOld = false;
        boolean flagExpired = false;
        boolean flagAvailable = false;

        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "type":
                    prefs.setSubscriptionType(reader.nextText());
                    break;
                case "end_date":
                    // A null end date, or one that parses to zero or less, is stored as 0; for
                    // null, t starts at -1 and is then clamped.
                    String s = JsonKt.readNullableString(reader);
                    long t = s != null ? WebUtils.parseDate(s) : -1L;
                    if (t <= 0L) {
                        t = 0L;
                    }
                    prefs.setLong("subscription.end.date", t);
                    break;
                case "expired":
                    flagExpired = reader.nextBoolean();
                    break;
                case "available":
                    flagAvailable = reader.nextBoolean();
                    break;
                case "account_license_type":
                    prefs.setSubscriptionAccountType(JsonKt.readNullableString(reader));
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        // Read before it is overwritten below, this is the premium state from the previous status,
        // used to detect a change.
        flagOld = prefs.getBoolean("premium.garvivel.provisioning", false);
        // Uses the stored type, so a "type" member in this response has already been applied, and
        // an absent one keeps the earlier value.
        SubscriptionType subscriptionType = prefs.getSubscriptionTypeOrNone();
        int howIsPremiumChanged = 0;
        // Premium means a trial or premium subscription that the server has not marked as expired.
        boolean flagPremium = (subscriptionType == SubscriptionType.TRIAL || subscriptionType == SubscriptionType.PREMIUM) && !flagExpired;

        prefs.setBoolean("premium.garvivel.provisioning", flagPremium);
        // The buy-offer flag is stored only while the user is not premium.
        prefs.setBoolean("license.available", flagAvailable && !flagPremium);

        // Only the first matching case is broadcast. For example, if the user was premium before
        // and is now an expired TRIAL, flagPremium is false and flagOld is true, so case 1 is sent
        // rather than case 3.
        if (showBanner) {
            if ((subscriptionType == SubscriptionType.TRIAL) && (flagExpired && flagOld)) { // End of trial
                howIsPremiumChanged = 1;
            } else if (flagAvailable && !prefs.getBoolean("license.available.shown", false)) { // Offer to buy a license
                howIsPremiumChanged = 2;
            } else if (flagPremium != flagOld) { // Premium state has changed
                howIsPremiumChanged = 3;
            }
            if (howIsPremiumChanged != 0) {
                Intent intent = new Intent("com.garvivel.action.PREMIUM_CHANGED");
                intent.putExtra("case", howIsPremiumChanged);
                // The notice goes through LocalBroadcastManager, so only receivers inside this app
                // see it; the case number is in the "case" extra.
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
    }


    private void scheduleNextRequest(Intent intent) {
        // one day
        long interval = 86400000L;
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC uses wall-clock time and does not wake a sleeping device; the alarm fires when the
        // device is next awake.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + interval, pendingIntent);

    }

    public static void cancelStatusRequest(Context context) {
        Intent intent = new Intent("com.garvivel.action.REQUEST_STATUS").setPackage(context.getPackageName());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        // Pending-intent matching ignores extras, so this intent carries only the action and the
        // package.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
        alarmManager.cancel(pendingIntent);
    }
}
