/*
 * Holds a static reference to the connected accessibility service so that static code can press
 * Home through it. goHome returns false while no instance is connected, and otherwise returns the
 * result of the global action.
 */
package com.garvivel.kids.service;

import com.garvivel.android.blocker.service.ActivityMonitorService;

public class AccessibilityBlockerService extends ActivityMonitorService {
    private static AccessibilityBlockerService instance;

    public static boolean goHome() {
        if (instance != null)
            return instance.performGlobalAction(GLOBAL_ACTION_HOME);
        return false;
    }

    /**
     * Held from the system's connection until the service goes away.
     */
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
