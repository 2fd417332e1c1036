/*
 * Gesture listener for the top touch strip: a scroll shows the status bar cover and hides it 3.5
 * seconds later. The service's overlayVisible flag stops repeated scrolls from stacking timers.
 */
package com.garvivel.kids.service;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

 class ScrollRevealListener extends GestureDetector.SimpleOnGestureListener {
    final KidsMonitorService service;

    ScrollRevealListener(KidsMonitorService myService) {
        service = myService;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        // shows the status bar cover for 3.5 s after a scroll
        if (!service.overlayVisible) {
            service.statusBarCover.setVisibility(View.VISIBLE);
            service.overlayHandler.postDelayed(() -> {
                // StatusBarHackView may reset the flag first; in that case the timer leaves the
                // cover as it is.
                if (service.overlayVisible) {
                    service.statusBarCover.setVisibility(View.GONE);
                    service.overlayVisible = false;
                }
            }, 3500);
            service.overlayVisible = true;

        }
        // Returning false leaves the scroll unconsumed.
        return false;
    }
}
