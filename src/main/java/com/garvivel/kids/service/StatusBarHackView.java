/*
 * Full-height probe overlay that switches the status-bar views when it is resized. At full display
 * height the touch strip shows and the cover hides. At any other height the cover shows, the strip
 * hides and the scroll flag resets.
 */
package com.garvivel.kids.service;

import android.content.Context;
import android.view.View;

class StatusBarHackView extends View {
    final KidsMonitorService service;

    StatusBarHackView(KidsMonitorService myService, Context context) {
        super(context);
        service = myService;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (h == getResources().getDisplayMetrics().heightPixels) {

            service.statusBarView.setVisibility(View.VISIBLE);
            service.statusBarCover.setVisibility(View.GONE);
        } else {

            service.statusBarView.setVisibility(View.GONE);
            service.statusBarCover.setVisibility(View.VISIBLE);
            service.overlayVisible = false;

        }
    }
}
