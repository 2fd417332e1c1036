/*
 * Follows screen state for the monitor service. Screen-on starts the quota manager and a usage
 * span, and screen-off pauses the manager and closes the span, so time counts only while the
 * screen is on.
 */
package com.garvivel.kids.service;

import android.content.Context;

import app.content.ScreenStateMonitor;

class KidsScreenStateListener extends ScreenStateMonitor {
    final KidsMonitorService service;

    KidsScreenStateListener(KidsMonitorService myService, Context appContext) {
        super(appContext);
        service = myService;
    }

    @Override
    protected void onScreenStateChanged() {
        if (isScreenOn()) {
            service.quotaManager.start();
            service.usageRecorder.recordStart();
        } else {
            service.quotaManager.pause();

            service.usageRecorder.recordStop();
        }

    }
}
