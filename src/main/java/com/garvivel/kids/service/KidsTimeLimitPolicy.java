/*
 * Time policy that returns the service's current timeSchedule on each call, so settings the
 * service reloads take effect without a new policy. isDenied returns false and getWindow returns
 * null.
 */
package com.garvivel.kids.service;

import app.schedule.TimeSettings;
import app.schedule.TimePolicy;
import app.schedule.TimeSpan;

class KidsTimeLimitPolicy implements TimePolicy {
    final KidsMonitorService service;

    KidsTimeLimitPolicy(KidsMonitorService myService) {
        this.service = myService;
    }

    @Override
    public TimeSettings getSettings() {
        return service.timeSchedule;
    }

    @Override
    public boolean isDenied() {
        return false;
    }

    @Override
    public TimeSpan getWindow() {
        return null;
    }
}
