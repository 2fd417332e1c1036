package app.schedule;

import static app.core.Clock.elapsedMillis;

/**
 * Warning issued before the final stop. It reports how much time is left.
 */
class DelayedStopTask extends TimedAction {
    final StopPolicy owner;
    final long stopAt;
    final TimePolicy app;
    final TimeLimiter.Kind kind;

    DelayedStopTask(StopPolicy owner, String name, long time, long stopAt, TimePolicy app, TimeLimiter.Kind kind) {
        super(name, time);
        this.owner = owner;
        this.stopAt = stopAt;
        this.app = app;
        this.kind = kind;
    }

    @Override
    public void execute() {
        // Statically imported because the field app hides the package app. The remaining time is
        // measured when the task runs, against the fixed stop instant.
        long remaining = this.stopAt - elapsedMillis();
        this.owner.stopAfter(this.app, this.kind, remaining);
    }
}
