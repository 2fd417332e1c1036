package app.auth;

import android.content.Context;
import android.content.Intent;

/**
 * Intents for the parent's passcode gate (the app's activity for "com.garvivel.action.AUTH"),
 * started for a result: RESULT_OK once the right code was typed.
 */
public final class AuthIntents {
    public static final String EXTRA_TITLE = "auth.title";
    public static final String EXTRA_MESSAGE = "auth.message";

    private AuthIntents() {
    }

    /** A zero titleRes or messageRes shows none. */
    public static Intent createAuthIntent(Context context, int titleRes, int messageRes) {
        return new Intent("com.garvivel.action.AUTH")
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_TITLE, titleRes)
                .putExtra(EXTRA_MESSAGE, messageRes);
    }
}
