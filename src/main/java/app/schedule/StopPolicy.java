/*
 * Builds the ordered stop actions for a session from its restriction. There is always one
 * immediate stop at the restriction's timeout. For longer timeouts, a warning action is added
 * ahead of it for each configured threshold in minutes. Subclasses decide what stopping and
 * warning do by implementing stop and stopAfter.
 */
package app.schedule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Defines rules for stopping timed activities
 */
public abstract class StopPolicy<T extends TimePolicy> implements TimeManager.Store<T> {

    private int[] thresholds;

    protected StopPolicy( int ... thresholdMinutes) {
        setThresholds(thresholdMinutes);
    }

    protected final void setThresholds(int ... minutes)
    {
        // Sorts a copy in ascending order, so the caller's array is untouched and the loop below
        // starts with the shortest lead time.
        this.thresholds = Arrays.copyOf(minutes, minutes.length);
        Arrays.sort(this.thresholds);
    }

    @Override
    public List<TimedAction> stopsFor(Session<T> session, TimeLimiter.Restriction restriction)
    {
        List<TimedAction> stops = new ArrayList<TimedAction>();
        T config = session.getPolicy();
        // With no restriction or no policy the list comes back empty, and nothing gets scheduled.
        if (restriction == null || config==null) {
            return stops;
        }
        long timeout = Math.max(0, restriction.millis);
        TimeLimiter.Kind kind = restriction.kind;
        stops.add(new ImmediateStopTask(this, "stop "+session.getName(), timeout, config, kind));
        // Timeouts under three seconds get only the immediate stop, with no warning actions.
        if (timeout < 3000) {
            return stops;
        }
        // All warning tasks share one absolute stop instant, so each one can work out the time
        // still left when it runs.
        long stopAt = app.core.Clock.elapsedMillis() + timeout;
        for (int threshold : this.thresholds)
        {
            long thresholdMs = TimeUnit.MINUTES.toMillis(threshold);
            stops.add(new DelayedStopTask(this, "will stop "+session.getName(),
                    timeout - thresholdMs,
                    stopAt,
                    config, kind));
            // The first threshold longer than the timeout is still added, with a negative delay,
            // and then the loop ends. Example: a 10-minute timeout with thresholds 1, 5 and 15
            // adds warnings at 9, 5 and -5 minutes.
            if ( thresholdMs > timeout ) {
                break;
            }
        }
        return stops;
    }

    protected abstract void stop(T config, TimeLimiter.Kind reason);

    protected abstract void stopAfter(T config, TimeLimiter.Kind kind, long remainingMillis);
}
