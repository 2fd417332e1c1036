package com.garvivel.android.app;

import android.content.Context;
import android.content.Intent;

/**
 * The intent that brings the app's own home screen (the kids' desktop) to the front.
 */
public final class DesktopIntents {
    private DesktopIntents() {
    }

    public static Intent create(Context context) {
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME)
                .setPackage(context.getPackageName());
    }
}
