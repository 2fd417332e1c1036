/*
 * Switches the locker into the elapsed-break state when a dinner-time end time is stored. It shows
 * the locker, rebuilds the break view, swaps the within-count text for the elapsed-count text, and
 * replaces any running countdown with an ElapsedTimer. It reads and writes the service's
 * package-visible fields directly, so the service must have set up those views first.
 */
package com.garvivel.kids.dinnertime;

import android.view.View;

import com.garvivel.kids.StringResources;

import java.util.concurrent.TimeUnit;

class DinnerTimeElapsedTask implements Runnable {

    final DinnerTimeService service;

    DinnerTimeElapsedTask(DinnerTimeService service) {
        this.service = service;
    }
    @Override
    public void run() {
        // A stored end time of zero or less means no break is scheduled, and the task then leaves
        // the UI untouched.
        long time = service.settingsStore.getDinnerTimeEndTime();
        if (time > 0) {
            service.setLockerVisible(true);
            // During an active call the break view is restored before it is cleared and reset
            // below.
            if (service.callStateMonitor != null && service.callStateMonitor.isCallActive()) {
                service.restoreBreakView();
            }
            service.clearActionView();
            service.resetBreakView(service.rootView);
            service.updateBreakTitle();
            service.hideLockerBtn(true);

            // A running timer is cancelled before being replaced, so the old timer stops updating
            // the views.
            if(service.countDownTimer != null && service.countDownTimer.isRunning()) {
                service.countDownTimer.cancel();
            }

            // Milliseconds left until the stored end time. For example, an end time 5 minutes away
            // gives 300000, which is formatted with the arguments 5 and 0.
            long elapse = time - System.currentTimeMillis();

            String elapsedMessage = String.format(service.getString(StringResources.dinner_time_time_elapsed),
                    TimeUnit.MILLISECONDS.toMinutes(elapse), 0);

            if (service.withinCountView != null) {
                service.withinCountView.setVisibility(View.GONE);
            }

            if (service.elapsedCountView != null) {
                service.elapsedCountView.setVisibility(View.VISIBLE);
                service.elapsedCountView.setText(elapsedMessage);
            }

            service.countDownTimer = service.new ElapsedTimer(elapse);
            service.countDownTimer.start();
        }
    }
}
