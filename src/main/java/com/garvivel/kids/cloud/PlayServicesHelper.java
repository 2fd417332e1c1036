/*
 * Checks whether Google Play services can be used, and manages the Firebase registration token. A
 * token is stored together with the app version code that was current when it was stored. It is
 * only read back while that version code is unchanged, so an update makes the app fetch a new one.
 * getRegistrationId first tries the stored token and then asks Firebase for one; it blocks for the
 * answer only when it is called off the main thread.
 */
package com.garvivel.kids.cloud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import app.logging.Logger;
import app.monitor.PackageUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.InstanceIdResult;

import java.util.concurrent.ExecutionException;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.BoolResources;
import com.garvivel.kids.KidsApplication;

public final class PlayServicesHelper {

    // Google Play Services
    public enum PlayServicesStatus {
        INSTALLED,
        NOT_INSTALLED,
        UNSUPPORTED

    }

    public static PlayServicesStatus checkPlayServices(Context context) {
        return checkPlayServices(context, false);
    }

    public static PlayServicesStatus checkPlayServices(Context context, boolean showDialog) {
        return checkPlayServicesWithDialog(context, showDialog, true, null);
    }

    public static PlayServicesStatus checkPlayServicesWithDialog(Context context, boolean showDialog, boolean dialogCancellable, DialogInterface.OnCancelListener onCancelListener) {
        // Devices whose build brand starts with "generic" skip the availability check and are
        // reported as installed.
        if (Build.BRAND.startsWith("generic")) {
            return PlayServicesStatus.INSTALLED;
        }

        GoogleApiAvailability pluginService = GoogleApiAvailability.getInstance();
        int resultCode = pluginService.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            // A problem the user can resolve is reported as NOT_INSTALLED, and one the user cannot
            // resolve as UNSUPPORTED. The error dialog is only shown when the caller asks for it
            // and the context is an Activity; 9000 is the request code passed to the dialog.
            if (pluginService.isUserResolvableError(resultCode)) {
                if (context instanceof Activity) {
                    final Activity activity = (Activity) context;
                    if (showDialog) {
                        Dialog dialog = pluginService.getErrorDialog(activity, resultCode, 9000);
                        dialog.setCanceledOnTouchOutside(dialogCancellable);
                        dialog.setOnCancelListener(onCancelListener);
                        dialog.show();
                    }
                }

                Logger.error("Google Play Services APK not installed.");
                return PlayServicesStatus.NOT_INSTALLED;
            }

            Logger.error("Google Play Services APK not supported.");
            return PlayServicesStatus.UNSUPPORTED;
        }

        return PlayServicesStatus.INSTALLED;
    }

    public static String getStoredRegistrationId(Context context) {
        // Check if regId already presents
        SharedPreferences prefs = new ProviderPreferences(context);
        String regId = prefs.getString("gcm.regid", null);
        if (TextUtils.isEmpty(regId)) {
            return null;
        }

        // A missing version reads as Integer.MIN_VALUE. It then differs from the app's version
        // code, and the stored id is treated as stale.
        int registeredVersion = prefs.getInt("gcm.version", Integer.MIN_VALUE);
        int currentVersion = PackageUtils.getVersionCode(context);
        if (registeredVersion != currentVersion) {
            Logger.info("App version changed. Ignoring stored GCM identifier");
            return null;
        }
        return regId;
    }

    /**
     * Returns null when the gcm_activated resource is false, or when no token can be obtained. A
     * token fetched here is returned but not stored; storing happens when the token reaches
     * CloudMessagingService.onNewToken.
     */
    public static String getRegistrationId(Context context) {
        if (!context.getResources().getBoolean(BoolResources.gcm_activated)) {
            return null;
        }

        String token = getStoredRegistrationId(context);
        if (TextUtils.isEmpty(token)) {

            // Only registers the app with FCM if Google Play Services is available.
            if (checkPlayServices(context) == PlayServicesStatus.INSTALLED) {
                Logger.verbose("Registering to Firebase CM");

                Task<InstanceIdResult> instanceIdResult = KidsApplication.getInstance()
                        .getInstanceId()
                        .getInstanceId();

                // Waiting is only allowed off the main thread.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    try {
                        Tasks.await(instanceIdResult);
                    } catch (ExecutionException e) {
                        Logger.error("Firebase token request failed.");
                    } catch (InterruptedException e) {
                        // The interrupt flag is restored so that callers further up can still see
                        // the interruption.
                        Thread.currentThread().interrupt();
                    }
                }

                // On the main thread this check sees only a task that has already finished, so a
                // first call there usually returns null.
                if (instanceIdResult.isComplete() && instanceIdResult.isSuccessful()) {
                    InstanceIdResult result = instanceIdResult.getResult();
                    if (result != null) {
                        token = result.getToken();
                    }
                }
            }
        }

        return token;
    }

    /**
     * Saves the id with the current version code, the pair that getStoredRegistrationId later
     * compares. apply() writes to disk asynchronously.
     */
    public static void storeRegistrationId(Context context, String regId) {
        // Store the registration id together with the current app version
        SharedPreferences prefs = new ProviderPreferences(context);
        int appVersion = PackageUtils.getVersionCode(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("gcm.regid", regId);
        editor.putInt("gcm.version", appVersion);
        editor.apply();
    }

}
