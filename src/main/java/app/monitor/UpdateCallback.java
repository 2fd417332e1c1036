/*
 * Receives the result of a scheduled update job, records it through
 * MonitorService.recordUpdateTime, and clears the service's updateJob so a later check can start
 * another. A failure is recorded like a false result, which back-dates the timestamp so the update
 * is retried.
 */
package app.monitor;

import com.google.common.util.concurrent.FutureCallback;

class UpdateCallback implements FutureCallback<Boolean> {
  final MonitorService owner;

  UpdateCallback(MonitorService owner) {
    this.owner = owner;
  }

  @Override
  public void onSuccess(Boolean result) {
    owner.recordUpdateTime(result);
    owner.updateJob = null;
  }

  @Override
  public void onFailure(Throwable t) {
    owner.recordUpdateTime(null);
    owner.updateJob = null;
  }
}
