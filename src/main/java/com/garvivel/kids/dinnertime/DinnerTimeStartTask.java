/*
 * Prepares the locker overlay for an upcoming break. It makes the root view visible, shows the
 * break-coming message with its count text, and installs a single button in the action container
 * that hides the locker when tapped. It then restarts the countdown as a WithinTimer. It works on
 * the service's shared view fields, so it belongs on the UI thread like any other view update.
 */
package com.garvivel.kids.dinnertime;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvivel.kids.DimenRes;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.ViewIds;

import java.util.concurrent.TimeUnit;

/**
 * Shows the break-coming screen and starts a fresh WithinTimer. Does nothing while the service has
 * no root view.
 */
class DinnerTimeStartTask implements Runnable {

    final DinnerTimeService service;

    DinnerTimeStartTask(DinnerTimeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.rootView != null) {
            service.rootView.setVisibility(View.VISIBLE);
            service.hideLockerBtn(false);
            service.showBreakComingMessage();
            service.updateBreakTitle();

            // TimeUnit.MINUTES.toMinutes(1) is simply 1, so the initial text is formatted with the
            // arguments 1 and 0.
            String breakMessage = String.format(service.getString(StringResources.dinner_time_time_within),
                    TimeUnit.MINUTES.toMinutes(1), 0);
            if (service.withinCountView != null) {
                service.withinCountView.setText(breakMessage);
            }

            if (service.rootView != null) {
                ViewGroup fl_action = (ViewGroup) service.rootView.findViewById(ViewIds.fl_action);
                if (fl_action != null) {
                    // Previous children are removed first, so repeated runs do not stack buttons.
                    fl_action.removeAllViews();
                    View btn = LayoutInflater.from(service).inflate(LayoutIds.dinner_time_btn, fl_action, false);
                    btn.setOnClickListener((v) -> service.setLockerVisible(false));
                    int margin = service.getResources().getDimensionPixelSize(DimenRes.spacer_2);
                    // The button width follows the screen's short side: portrait uses the width
                    // and landscape the height. With a 1080x1920 portrait display and a 32px
                    // spacer, the button is 1048px wide.
                    int width = service.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                            ? service.getResources().getDisplayMetrics().widthPixels
                            : service.getResources().getDisplayMetrics().heightPixels;
                    fl_action.addView(btn, width - margin, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }

            // Any existing timer is cancelled unconditionally, without the isRunning check the
            // elapsed task makes.
            if(service.countDownTimer != null) {
                service.countDownTimer.cancel();
            }
            service.countDownTimer = service.new WithinTimer();
            service.countDownTimer.start();
        }
    }
}
