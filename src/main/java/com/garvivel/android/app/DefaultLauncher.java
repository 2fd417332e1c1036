package com.garvivel.android.app;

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
}
