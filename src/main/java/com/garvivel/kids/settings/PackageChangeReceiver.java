/*
 * Forwards every broadcast it receives to refresh on the fragment given at construction, and holds
 * that fragment for as long as the receiver lives.
 */
package com.garvivel.kids.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageChangeReceiver extends BroadcastReceiver {
    final PackageSettingsFragment fragment;
    PackageChangeReceiver(PackageSettingsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refresh();
    }
}
