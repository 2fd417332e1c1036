/*
 * Overlay view that passes every touch event to the given gesture detector and returns the
 * detector's result as the consumed flag.
 */
package com.garvivel.kids.service;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class TouchInterceptView extends View {
    final KidsMonitorService service;
    final private GestureDetector detector;

    TouchInterceptView(KidsMonitorService myService,Context ctx, GestureDetector detector) {
        super(ctx);
        service = myService;

        this.detector = detector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
