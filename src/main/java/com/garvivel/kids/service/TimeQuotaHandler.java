/*
 * Stop policy for the monitor's quota. Before time runs out, it shows a toast with the minutes
 * left. When time runs out, it ends the session, marks the service time-blocked, schedules the
 * next re-check and sends the user to the desktop. The used quota for a day comes from the
 * settings.
 */
package com.garvivel.kids.service;

import android.widget.Toast;

import app.logging.Logger;
import app.schedule.StopPolicy;
import app.schedule.Session;
import app.schedule.TimeLimiter;
import app.schedule.TimePolicy;

import com.garvivel.android.ui.UiHelper;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.StringRes;
import com.garvivel.kids.blocker.AppBlocker;

import java.util.Calendar;

class TimeQuotaHandler extends StopPolicy<TimePolicy> {
    final KidsMonitorService service;

    TimeQuotaHandler(KidsMonitorService myService, int ...onMinutesLeft) {
        super(onMinutesLeft);
        service = myService;
    }

    @Override
    protected void stop(TimePolicy policy, TimeLimiter.Kind kind) {
        service.quotaManager.exit("appkids",null);
        service.setTimeBlocked(true);
        // Computes the time at which onTick next works out the block; onTick only re-checks while
        // the service is blocked.
        service.updateNextCheckTime();
        AppBlocker.goToDesktop(service);
    }

    @Override
    public void onStop(String name, TimePolicy policy) {

    }

    @Override
    public void onStart(String name, Session<TimePolicy> session) {

    }

    @Override
    protected void stopAfter(TimePolicy policy, TimeLimiter.Kind kind, long millisLeft) {
        Logger.info("applicationWillTerminate: %s",millisLeft);
        // Posted to the main handler because a Toast needs a looper thread.
        service.mainHandler.post(() -> {
            // Rounded to the nearest minute: 150 000 ms gives 2.5, which rounds to 3.
            long minutes = Math.round(millisLeft / 60000f);
            String message = service.getResources().
                    getQuantityString(StringRes.quota_left, (int)minutes);
            Toast t = UiHelper.makeToastLayout(service,
                    LayoutIds.quota_toast,
                    String.valueOf(minutes),
                    "min",
                    message);
            t.setDuration(Toast.LENGTH_LONG);
            t.show();

        });
    }

    @Override
    public int quotaFor(TimePolicy policy, Calendar day) {
        return service.settings.
                getUsedQuotaSeconds(day);
    }
}
