/*
 * A timed action that, when executed, asks its owning StopPolicy to stop the given policy at once
 * for the stored limit kind.
 */
package app.schedule;

class ImmediateStopTask extends TimedAction {
    final StopPolicy owner;
    final TimePolicy app;
    final TimeLimiter.Kind kind;

    ImmediateStopTask(StopPolicy owner, String name, long time, TimePolicy app, TimeLimiter.Kind kind) {
        super(name, time);
        this.owner = owner;
        this.app = app;
        this.kind = kind;
    }

    @Override
    public void execute() {
        owner.stop(this.app, this.kind);
    }
}
