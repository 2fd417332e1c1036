/*
 * Base activity for settings screens in the panel layout, using the settings_main content layout.
 */
package com.garvivel.kids.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import lib.core.android.app.ActivityHelper;

import com.garvivel.android.ui.layout.BasePanelActivity;
import com.garvivel.android.ui.layout.MultiPanelFragment;
import com.garvivel.kids.LayoutIds;

public abstract class SettingsActivity<Ty extends MultiPanelFragment> extends BasePanelActivity<Ty> implements ActivityHelper.RestartListener {

    protected ActivityHelper helper;

    @Override
    protected int getContentLayoutId() {
        return LayoutIds.settings_main;
    }

    public static Intent createIntent(Context context) {
        // Implicit intent limited to this app's package, so only this app's settings activity can
        // receive it.
        return new Intent("com.garvivel.action.SETTINGS").setPackage(context.getPackageName());
    }

    @Override
    public void restart() {
        // Relaunches the app through its launcher intent, then finishes this activity.
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created after super.onCreate, so getActivityHelper returns null until then.
        helper = ActivityHelper.create(this, "com.garvivel.settings");
    }

    public ActivityHelper getActivityHelper() {
        return helper;
    }

}
