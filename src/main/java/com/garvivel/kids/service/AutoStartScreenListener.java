/*
 * Brings the launcher back when the screen turns on after staying off longer than the service's
 * configured delay. On screen-off it stores the elapsed-realtime clock in the owning
 * AutoStartService, and on screen-on it compares the clock against that value.
 */
package com.garvivel.kids.service;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.content.ScreenStateMonitor;
import app.logging.Logger;

import com.garvivel.kids.IntentHelper;
import com.garvivel.kids.desktop.DesktopActivity;

class AutoStartScreenListener extends ScreenStateMonitor {
    final AutoStartService service;

    AutoStartScreenListener(AutoStartService myService,Context appContext) {
        super(appContext);
        service = myService;
    }

    @Override
    protected void onScreenStateChanged() {
        boolean on = isScreenOn();
        Logger.info("onScreenStateChange - screen on: %s",on);
        if (on) {
            long offInterval = SystemClock.elapsedRealtime() - service.lastScreenOffTime;
            // The delay in minutes becomes milliseconds: 15 minutes gives 900 000 ms. A delay of 0
            // relaunches after any off period longer than zero.
            if (offInterval > service.delayMinutes * 60 * 1000) {
                DesktopActivity.ensureLaunchRecorded(service);
                Intent i = IntentHelper.createLauncherIntent(service);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(i);
            }
        } else {
            service.lastScreenOffTime = SystemClock.elapsedRealtime();
        }
    }
}
