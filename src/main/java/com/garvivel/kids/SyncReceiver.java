/*
 * On each broadcast, calls startMonitor(true) on the application given at construction, then asks
 * SyncService to sync time settings, sync the whitelist and fetch the wish list, in that order.
 */
package com.garvivel.kids;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvivel.kids.cloud.SyncService;

/** Restarts the monitor and triggers the sync service tasks. */
class SyncReceiver extends BroadcastReceiver {
  final KidsApplication app;

  SyncReceiver(KidsApplication ctx) {
    super();
    app = ctx;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    app.startMonitor(true);
    SyncService.syncTimeSettings(context);
    SyncService.syncWhiteList(context);
    SyncService.fetchWishList(context);
  }
}
