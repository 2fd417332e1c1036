package com.garvivel.android.app;

import android.content.Context;

import com.garvivel.android.blocker.service.PackageUtils;

/**
 * Which home screen the device starts by default.
 */
public final class DefaultLauncher {
    private DefaultLauncher() {
    }

    /** SELF: this app's; OTHER: another app's; UNDEFINED: none chosen yet. */
    public enum Status {
        SELF, OTHER, UNDEFINED
    }

    public static Status getStatus(Context context) {
        String home = PackageUtils.getHomePackage(context);
        if (context.getPackageName().equals(home)) {
            return Status.SELF;
        }
        // with no default chosen, the system's chooser (package "android") answers the home intent
        return home == null || "android".equals(home) ? Status.UNDEFINED : Status.OTHER;
    }
}
