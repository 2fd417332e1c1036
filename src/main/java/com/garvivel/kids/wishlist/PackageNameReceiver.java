/*
 * Receives local package-change broadcasts for WishListSettingsFragment. When the broadcast's
 * package.name equals the fragment's lastPackage, it reopens SettingsActivity, using SINGLE_TOP
 * and CLEAR_TOP so an existing instance is brought forward instead of stacked.
 */
package com.garvivel.kids.wishlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvivel.kids.settings.SettingsActivity;

class PackageNameReceiver extends BroadcastReceiver {

    final WishListSettingsFragment activity;

    PackageNameReceiver(WishListSettingsFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getStringExtra("package.name");
        // Null names, such as removal broadcasts, and packages other than the one last sent from
        // the fragment are ignored.
        if (packageName == null || !packageName.equals(this.activity.lastPackage)) {
            return;
        }
        Intent settings = SettingsActivity.createIntent(context);
        settings.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.getActivity().startActivity(settings);
    }
}
