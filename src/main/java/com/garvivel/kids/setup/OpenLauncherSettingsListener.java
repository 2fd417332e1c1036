/*
 * Click handler that opens the system app details screen for the package that currently handles
 * the home intent, with request code 1 and the result going back to the launcher setup activity.
 */
package com.garvivel.kids.setup;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

class OpenLauncherSettingsListener implements View.OnClickListener {
    final SetupLauncherActivity launcherActivity;

    OpenLauncherSettingsListener(SetupLauncherActivity launcherActivity) {
        this.launcherActivity = launcherActivity;
    }

    @Override
    public void onClick(View v) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = launcherActivity.getPackageManager().resolveActivity(home, 0);
        // If no activity resolves the home intent, the click does nothing.
        if (resolveInfo != null) {
            Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.fromParts("package", resolveInfo.activityInfo.packageName, null));

            launcherActivity.startActivityForResult(settings, 1);
        }
    }
}
