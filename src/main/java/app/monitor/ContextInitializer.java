package app.monitor;

import android.content.Context;

/**
 * Called by the settings provider before each access, which can come before the Application is
 * created. Nothing in the program needs state set up ahead of that, so there is nothing to do yet.
 */
public final class ContextInitializer {

    private ContextInitializer() {}

    public static void initialize(Context context, String packageName) {
    }
}
