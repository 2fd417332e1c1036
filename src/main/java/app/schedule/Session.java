/*
 * Tracks the running time of one named activity under a policy. A Guava Stopwatch adds up time
 * between resume and suspend calls, and windowStart marks when the current accounting window
 * opened. stopAndSnapshot hands out the time gathered so far and opens a new window. The session
 * also holds at most one pending scheduled timer and a sorted list of stop actions, which the
 * manager walks through with nextStop.
 */
package app.schedule;

import com.google.common.base.Stopwatch;
import com.google.common.base.Ticker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Session<T extends TimePolicy> extends TimeLimiter<T> {

	public static class Snapshot {
		public static final Snapshot ZERO = new Snapshot(0, 0);

        public final long windowStart, elapsed;

		public Snapshot(long windowStart, long elapsed)
		{
            this.windowStart = windowStart;
            this.elapsed = elapsed;
        }
    }

	private final Stopwatch stopwatch;
	final String name;
    /**
     * Zero means no window is open; resume sets it on the first start after a snapshot.
     */
    private long windowStart;
    ScheduledFuture<?> timer;

    /**
     * tracks reference counting of processes.
     */
	int count = 1;

	/**
	 * Kept sorted by the natural order of TimedAction, and replaced as a whole by setStops.
	 */
	private List<TimedAction> stops = Collections.emptyList();

	public Session(T policy, String name, long windowStart)
	{
		this(policy, name, windowStart, Ticker.systemTicker());
    }

	/**
	 * Returns ZERO and leaves state unchanged when no window is open or no time has built up.
	 * Otherwise it clears the stopwatch; if the stopwatch was running, it restarts it in a new
	 * window that opens at currTime. Example: a window opened at 1000 with 5000 ms elapsed yields
	 * the snapshot (1000, 5000), and a running session keeps counting from currTime.
	 */
	public Snapshot stopAndSnapshot(long currTime)
	{
		if (windowStart == 0) return Snapshot.ZERO;
		long elapsed = stopwatch.elapsed(TimeUnit.MILLISECONDS);
        if (elapsed <= 0) return Snapshot.ZERO;
        Snapshot result = new Snapshot(windowStart, elapsed);
		boolean wasRunning = stopwatch.isRunning();
        stopwatch.reset();
        windowStart = 0;
		if (wasRunning) {
			resume(currTime);
		}
        return result;
    }

	public void resume(long time)
	{
		// windowStart is set only when no window is open, so a suspend and resume inside one
		// window keep the original start.
		if (!stopwatch.isRunning()) {
			if (windowStart==0) {
                windowStart = time;
            }
            stopwatch.start();
		} else {
            TimeManager.LOG.warn("Trying to resume a application already running: {}", name);
		}
    }

	public String getName()
	{
        return name;
    }

	public void suspend()
	{
		if (stopwatch.isRunning()) {
            stopwatch.stop();
		} else {
            TimeManager.LOG.warn("Trying to suspend a application already suspended: {}", name);
		}
    }

	protected Session(T policy, String name, long windowStart,
			Ticker ticker)
	{
        super(policy);
        this.name = name;
        this.windowStart = windowStart;
        stopwatch = Stopwatch.createUnstarted(ticker);
    }

    /**
     * Cancels without interrupting a run that is already in progress.
     */
    synchronized void cancelTimer() {
		if (timer!=null) {
            timer.cancel(false);
            timer = null;
        }
    }

    public void setStops(List<TimedAction> stops) {
		// Sorts a copy, so the caller's list keeps its order; null becomes an empty list.
		this.stops = stops != null ? new ArrayList<TimedAction>(stops) : Collections.<TimedAction> emptyList();
        Collections.sort(this.stops);
    }

	synchronized void scheduleTimer(
		ScheduledExecutorService executor,
		Runnable action,
		long remaining)
	{
        // Cancels any earlier timer first, so at most one stays pending; a null action only clears
        // it.
        cancelTimer();
		if (action!=null) {
			// A negative remaining time is clamped to zero, so the action runs right away.
			timer = executor.schedule(action,
				Math.max(0, remaining), TimeUnit.MILLISECONDS);
        }
    }

	/**
	 * Given a previous action, returns the one after it in the sorted list, or null if that action
	 * is last or not in the list. Without one, returns the first stop whose remaining time is not
	 * negative.
	 */
	public TimedAction nextStop(TimedAction after)
	{
		if (stops.isEmpty()) {
			return null;
		}
		if (after != null) {
			int nextIdx = stops.indexOf(after);
			if (nextIdx >= 0 && nextIdx < stops.size() - 1) {
				return stops.get(nextIdx + 1);
			}
			return null;
		} else {
			for (TimedAction stop : stops) {
				if (stop.getRemainingTime() >= 0) {
                    return stop;
}
}
return null;
        }
	}
}
