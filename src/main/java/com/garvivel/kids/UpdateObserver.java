package com.garvivel.kids;

import android.database.ContentObserver;
import android.os.Handler;

import app.logging.Logger;
import app.monitor.MonitorService;

/** Makes sure the monitor service is running whenever the observed content changes. */
class UpdateObserver extends ContentObserver {
  final KidsApplication app;

  UpdateObserver(KidsApplication app, Handler h) {
    super(h);
    this.app = app;
  }

  /**
   * Every change, including those this observer made itself, makes sure the monitor service runs.
   */
  @Override
  public void onChange(boolean selfChange) {
    Logger.verbose("Update the service !");
    MonitorService.ensureRunning(app.getApplicationContext());
  }

  @Override
  public boolean deliverSelfNotifications() {
    // also react to changes made through this observer
    return true;
  }
}
