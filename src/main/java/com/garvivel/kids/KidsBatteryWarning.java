/*
 * Broadcast receiver that shows a long custom toast with the battery warning title and message,
 * but only while the global setting in the provider preferences is enabled.
 */
package com.garvivel.kids;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.ui.UiHelper;

public class KidsBatteryWarning extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    ProviderPreferences preference = new ProviderPreferences(context);

    if (!preference.isGlobalEnabled()) {
      return;
    }

    Toast toast =
        UiHelper.makeToastLayout(
            context,
            LayoutIds.toast,
            context.getString(StringResources.toast_warning_battery),
            context.getString(StringResources.toast_warning_battery_message));

    toast.setDuration(Toast.LENGTH_LONG);
    toast.show();
  }
}
