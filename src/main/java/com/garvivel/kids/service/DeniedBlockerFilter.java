/*
 * Block rule that returns Denied for every running app, whatever task it is given; attach and
 * detach do nothing. KidsMonitorService registers it while the time block is in force.
 */
package com.garvivel.kids.service;

import android.os.Handler;

import com.garvivel.android.blocker.service.BlockRule;
import com.garvivel.android.blocker.service.TaskInfo;
import com.garvivel.kids.blocker.Verdict;

class DeniedBlockerFilter implements BlockRule<Verdict> {
    final KidsMonitorService service;

    DeniedBlockerFilter(KidsMonitorService myService) {
        super();
        service = myService;
    }

    @Override
    public Verdict match(TaskInfo runningApp) {
        return Verdict.Denied;
    }

    @Override
    public void detach(Handler callbackHandler) {

    }

    @Override
    public void attach(Handler callbackHandler) {

    }
}
