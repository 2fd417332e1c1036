/*
 * Foreground service that watches screen state through AutoStartScreenListener when an auto-start
 * delay is stored in preferences, so the launcher can return after the screen was off. onCreate
 * reads the delay index and builds the listener, onStartCommand registers it and posts an ongoing
 * notification, and onDestroy unregisters it. Static helpers start and stop the service and report
 * whether auto start is set.
 */
package com.garvivel.kids.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import app.content.ScreenStateMonitor;
import app.logging.Logger;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.DrawableResources;
import com.garvivel.kids.IntentHelper;
import com.garvivel.kids.StringResources;

public class AutoStartService extends Service {
    /**
     * Delays in minutes, chosen by the index stored under auto.start.value; index 2 means 30
     * minutes.
     */
    public static final int[] delayMinutesOptions = { 0, 15, 30, 60 };

    /**
     * Elapsed-realtime time of the last screen-off, written by the listener. It is seeded at
     * creation so that the first screen-on measures from service start.
     */
    long lastScreenOffTime;
    int delayMinutes;
    private ScreenStateMonitor screenMonitor;
    private com.garvivel.android.settings.ProviderPreferences settings;
    @Override
    public IBinder onBind(Intent i) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();

        settings = new com.garvivel.android.settings.ProviderPreferences(this);
        // index into delayMinutesOptions, -1 when auto start is disabled
        int delayIdx = settings.getInt("auto.start.value",-1);
        if (delayIdx != -1) {
            // The stored index is used directly, so any value other than -1 must be 0 to 3.
            delayMinutes = delayMinutesOptions[delayIdx];
            lastScreenOffTime = SystemClock.elapsedRealtime();
            screenMonitor = new AutoStartScreenListener(this,this);
        }


    }

    @Override
    public void onDestroy() {
        Logger.info("AutoStartService destroying");
        screenMonitor.unregister();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("AutoStartService starting");

        screenMonitor.register();
        NotificationCompat.Builder nl = new NotificationCompat.Builder(this);
        nl.setOngoing(true);
        Intent i = IntentHelper.createLauncherIntent(this);
        nl.setContentTitle(getString(StringResources.service_auto_start_title));
        nl.setContentText(getString(StringResources.service_auto_start_message,delayMinutes));
        nl.setContentIntent(PendingIntent.getActivity(this, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT));

        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(),
                getApplicationInfo().icon);
        nl.setLargeIcon(largeIcon);
        nl.setSmallIcon(DrawableResources.ic_stat_notify_activate);
        nl.setWhen(System.currentTimeMillis());
        Notification notification = nl.build();
        // Notification id 101 puts the service in the foreground. START_STICKY asks the system to
        // recreate the service if it is killed.
        startForeground(101, notification);



        return START_STICKY;
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context,AutoStartService.class);
        context.stopService(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context,AutoStartService.class);
        context.startService(intent);
    }

    /**
     * Reads the setting twice, once for the log and once for the result; a stored -1, or no stored
     * value, means disabled.
     */
    public static boolean isEnabled(ProviderPreferences settings) {
        Logger.info("is autostart enabled? %s", ((settings.getInt(
                "auto.start.value", -1) != -1)));
        return settings.getInt("auto.start.value",-1) != -1;
    }


}
