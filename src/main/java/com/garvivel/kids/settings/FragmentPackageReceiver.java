/*
 * Broadcast receiver that PackageSettingsFragment2 registers while resumed. On each broadcast it
 * restores the fragment's selection, but only while the application is in admin mode.
 */
package com.garvivel.kids.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvivel.kids.KidsApplication;

class FragmentPackageReceiver extends BroadcastReceiver {
    final PackageSettingsFragment2 fragment;
    FragmentPackageReceiver(PackageSettingsFragment2 fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (KidsApplication.getInstance().isAdminMode()) {
            fragment.restoreSelection();
        }
    }
}
