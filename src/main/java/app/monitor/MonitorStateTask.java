/*
 * Reschedules the monitor's alarm whenever the screen state changes, posting the work onto the
 * service's worker thread.
 */
package app.monitor;

import android.content.Context;

import app.content.ScreenStateMonitor;

class MonitorStateTask extends ScreenStateMonitor {
  final MonitorService owner;

  MonitorStateTask(MonitorService owner, Context c) {
    super(c);
    this.owner = owner;
  }

  @Override
  protected void onScreenStateChanged() {
    owner.handler.post(() -> owner.scheduleNextCheck());
  }
}
