package com.garvivel.kids;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public final class IntentHelper {

    /**
     * Goes through the application object, so KidsApplication.onCreate must have run.
     */
    public static void applyActionBar(AppCompatActivity activity) {
        KidsApplication.getInstance().setupActionBar(activity);
    }


    /**
     * Both intents are limited to this app's package, so they resolve only to its own components.
     */
    public static Intent createPremiumDescriptionIntent(Context context) {
        return new Intent("com.garvivel.action.PREMIUM_DESCRIPTION")
                .setPackage(context.getPackageName());
    }

    public static Intent createPremiumDialogIntent(Context context) {
        return new Intent("com.garvivel.action.PREMIUM_DIALOG")
                .setPackage(context.getPackageName());
    }

    /**
     * True only when a PackageManager exists, the device reports telephony, and the
     * phone_activated resource is true.
     */
    public static boolean hasPhoneFeature(Context context) {

        PackageManager pm = context.getPackageManager();

        return pm!=null
                && pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                && context.getResources().getBoolean(BoolResources.phone_activated);
    }

    public static void configureActionBarStatic(AppCompatActivity activity, int iconResId, int titleResId, boolean titleVisible, boolean backButton) {
        KidsApplication.getInstance().configureActionBar(activity, iconResId, titleResId, titleVisible, backButton);
    }

    /**
     * Make the specified activity fullscreen.
     *
     * @param activity  The activity that ought to be put fullscreen.
     */
    public static void makeFullscreen(Activity activity) {
        // FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so it is cleared as well.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * If the screen size class of the device equals the specified one, the orientation of
     * the specified activity is locked to the specified orientation.
     *
     * @param activity  The activity targeted by this operation.
     * @param deviceLCD The screen size class to match, one of the
     * {@code Configuration.SCREENLAYOUT_SIZE_*} values.
     * @param orientation   The allowed orientation, usually
     * {@link android.content.pm.ActivityInfo#SCREEN_ORIENTATION_LANDSCAPE SCREEN_ORIENTATION_LANDSCAPE}
     * or {@link android.content.pm.ActivityInfo#SCREEN_ORIENTATION_PORTRAIT SCREEN_ORIENTATION_PORTRAIT}.
     *
     */
    public static void lockOrientation(Activity activity, int deviceLCD, int orientation) {

        Resources res = activity.getResources();

        // The mask keeps only the size class, for example SCREENLAYOUT_SIZE_NORMAL (2), and drops
        // the long and layout direction bits that share this field.
        int CURRENT_LAYOUT_SIZE = res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (CURRENT_LAYOUT_SIZE==deviceLCD) {
            activity.setRequestedOrientation(orientation);
        }
    }

    /**
     * Restricted to this package, so only this app's launcher activity matches.
     */
    public static Intent createLauncherIntent(Context context) {
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
    }
}
