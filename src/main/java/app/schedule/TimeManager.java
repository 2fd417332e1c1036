/*
 * Coordinates timing for many named sessions on one scheduler thread. enter and exit count the
 * uses of a session, keyed by lower-cased name. start and pause resume or suspend every active
 * session. Each active session is planned from the store: the store supplies the quota for the
 * current calendar time, the session's own evaluation turns it into a restriction, the store turns
 * that restriction into sorted stop actions, and those actions run one after another on the
 * executor. Elapsed time goes to the record listener on exit, on pause, and periodically when a
 * period is set.
 */
package app.schedule;

import com.google.common.base.Optional;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TimeManager<T extends TimePolicy>
{
	/**
	 * Supplies per-policy data: the quota for a calendar time, the stop actions for a restriction,
	 * and callbacks when a session starts or ends.
	 */
	public interface Store<T extends TimePolicy>
	{

		int quotaFor(T config, Calendar cal);

		List<TimedAction> stopsFor(
			Session<T> session,
			TimeLimiter.Restriction restriction);

		void onStart(String name, Session<T> session);

		void onStop(String name, T config);
	}

	/**
	 * Receives each reported stretch of time as a start instant and a length in milliseconds.
	 */
	public interface RecordListener<T extends TimePolicy>
	{
		void onRecord(
			String name,
			long startTime,
			long recordedTime,
			T appConfig);
	}

	static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(TimeManager.class);

	private final ScheduledExecutorService executor;
	private final Store<T> store;
	private boolean running;
	/**
	 * Keys are names lower-cased with Locale.US, so lookups ignore case; the concurrent map lets
	 * sessions() be iterated outside the lock.
	 */
	private final Map<String, Session<T>> sessions = new ConcurrentHashMap<String, Session<T>>();
	private final Clock clock;
	private final RecordListener<T> recordListener;

	/**
	 * Periodic flush task; it is set only after start has run with a positive period and a
	 * listener.
	 */
	private ScheduledFuture<?> timerFuture;

	/**
	 * Flush interval in milliseconds; zero leaves periodic reporting off.
	 */
	private long period;

	public TimeManager(Clock clock, Store<T> store,
			RecordListener<T> recordListener)
	{
		this.clock = clock;
		this.recordListener = recordListener;
		this.store = store;
		// A single daemon thread runs every stop action and periodic flush, so these never run at
		// the same time as each other.
		ThreadFactoryBuilder tfb = new ThreadFactoryBuilder();
		tfb.setDaemon(true);
		tfb.setNameFormat("timemgr-%d");
		this.executor = Executors.newSingleThreadScheduledExecutor(
			tfb.build());
	}

	/**
	 * Reports every session at one shared timestamp; report reopens each running session's window,
	 * so repeated flushes cover separate stretches.
	 */
	private synchronized void flushAll()
	{
		if (this.recordListener==null) {
			return;
		}
		long time = now();
		for (Session<T> session : sessions()) {
			report(session, time);
		}
	}

	protected final Session<T> getSession(String name) {
        return sessions.get(name.toLowerCase(Locale.US));
    }

	protected TimeZone getTimeZone()
	{
        return TimeZone.getDefault();
    }

	public final Iterable<Session<T>> sessions()
	{
        return sessions.values();
    }

	protected boolean isRunning()
	{
        return running;
    }

    protected Calendar calendar()
    {
		Calendar cal = new GregorianCalendar(getTimeZone());
        cal.setTimeInMillis(now());
        return cal;
    }
    /**
     * Starts the tracking process.
     */

	public synchronized void start()
	{
		// Once stop() has shut down the executor, the manager cannot be started again.
		if (executor.isShutdown())
		{
			LOG.warn("Trying to resume shutdown TimeManager");
			return;
		}
		// The flush timer is created only if none exists, and its first run comes one full period
		// after start.
		if (timerFuture == null && this.period > 0
				&& this.recordListener != null)
		{
			long initialDelay = this.period;
			long oneHour = TimeUnit.HOURS.toMillis(1);
			if (this.period < oneHour) {
				long offset = oneHour % this.period;
}
			timerFuture = executor.scheduleAtFixedRate(() -> flushAll(), initialDelay,
					this.period, TimeUnit.MILLISECONDS);
        }
		Calendar cal = calendar();
		for (Session<T> session : this.sessions.values())
		{
			// Sessions stored by startSession have count 0 and stay suspended until entered.
			if (session.count > 0) {
				session.resume(cal.getTimeInMillis());
				reschedule(session, cal);
			}
		}
		this.running = true;
    }

	/**
	 * Shuts the executor down for good; sessions are neither suspended nor reported here.
	 */
	public synchronized void stop()
	{
		if (timerFuture != null) {
			timerFuture.cancel(false);
			timerFuture = null;
		}
        executor.shutdown();
    }

	/**
	 * Cancels each active session's timer before suspending and reporting it, so no stop action
	 * fires while paused. Because the stopwatch is already stopped at the snapshot, no new window
	 * opens.
	 */
	public synchronized void pause()
    {
		long timestamp = now();
		for (Session<T> session : this.sessions.values()) {
			if (session.count > 0) {
				session.cancelTimer();
				session.suspend();
				report(session, timestamp);
			}
		}
		if (this.timerFuture!=null) {
			this.timerFuture.cancel(false);
            this.timerFuture = null;
        }
        this.running = false;
    }

	protected long now()
	{
		return clock != null ? clock.millis() : System.currentTimeMillis();
    }

	/**
	 * Only the last exit of nested enter calls cancels the timer, reports time and removes the
	 * session. Example: two enters raise count to 2, and the first exit only lowers it to 1.
	 */
	public synchronized void exit(String name, T config)
	{
		Session<T> session = getSession(name);
		if (session == null) {
			LOG.warn("stopping application not running: {}", name);
            return;
}
if (session.count>1) {
			session.count--;
            return;
        }
        session.cancelTimer();
		report(session, calendar().getTimeInMillis());
		store.onStop(name, session.getPolicy());
		this.sessions.remove(name.toLowerCase(Locale.US));
	}

	public synchronized Optional<TimeLimiter.Kind> tryStart(final String name,
			T config)
	{
        return startSession(name, config, false);
    }

	protected Session<T> createSession(String name, long time, T config)
	{
		return new Session<T>(config, name, time);
    }

	/**
	 * Plans a throwaway session against the current quota. If the restriction leaves 3000 ms or
	 * less, its kind is returned and nothing is stored. Otherwise, unless checkOnly is set, an
	 * inactive session with count 0 is stored, and absent is returned. An existing session with a
	 * positive count also returns absent and is not replaced.
	 */
	public synchronized Optional<TimeLimiter.Kind> startSession(
			final String name, T config, boolean checkOnly)
	{
		if (config==null) {
            return Optional.absent();
		}
		Session<T> session = getSession(name);
		if (session != null && session.count > 0) {
            return Optional.absent();
        }
		Calendar cal = calendar();
        session = createSession(name, cal.getTimeInMillis(), config);
        session.count = 0; // intentionally start with zero (will be incremented later)
		TimeLimiter.Restriction restriction = planNext(session, cal);
		if (restriction != null && restriction.millis <= 3000)
		{
			return Optional.of(restriction.kind);
		}
		if (!checkOnly) {
			this.sessions.put(name.toLowerCase(Locale.US), session);
		}
        return Optional.absent();
    }

	/**
	 * Cancels the old timer before planning, so a stale stop cannot fire against the new list; it
	 * then schedules the first pending stop.
	 */
	protected void reschedule(Session<T> session,
			Calendar cal)
	{
        TimeLimiter.Restriction restriction;
        session.cancelTimer();
        restriction = planNext(session, cal);
		session.setStops(store.stopsFor(session, restriction));
		scheduleNext(session, null);
	}

	/**
	 * Returns null when the session has no policy; otherwise it passes the store's quota for this
	 * calendar time to the session's evaluation.
	 */
	protected TimeLimiter.Restriction planNext(Session<T> session,
			Calendar cal)
	{
        TimeLimiter.Restriction restriction = null;
        T config = session.getPolicy();
		if (config != null)
		{
            int allocated = store.quotaFor(config, cal);
            restriction = session.evaluate(cal, allocated);
        }
        return restriction;
    }

	/**
	 * Stops are chained: each run schedules the one after it, so a session has only one timer
	 * pending at a time.
	 */
	private void scheduleNext(final Session<T> session,
			final TimedAction previous)
	{
		TimedAction ta = session.nextStop(previous);
		if (ta != null)
		{
			scheduleRun(session, ta);
		}
	}

	private void scheduleRun(final Session<T> session,
			final TimedAction action)
	{
		// Runs on the executor thread without taking the manager lock; the action executes first,
		// and then its successor is scheduled.
		schedule(session, () -> {
			action.execute();
			scheduleNext(session, action);
		}, action.getRemainingTime());
	}

	private void schedule(Session<T> session, Runnable action,
			long remaining)
	{
        session.scheduleTimer(executor, action, remaining);
    }

	/**
	 * Takes effect at the next start, and only if no flush timer exists yet.
	 */
	public void setPeriod(long interval, TimeUnit timeUnit)
	{
		this.period = timeUnit.toMillis(interval);
	}

	/**
	 * A record's start is time minus the elapsed time. Example: time 60000 with 15000 ms elapsed
	 * gives start 45000 and length 15000. ZERO snapshots are not reported.
	 */
	private void report(Session<T> session, long time)
	{
		if (recordListener==null) return;
		Session.Snapshot snap = session.stopAndSnapshot(time);
		if (snap.elapsed > 0)
		{
			recordListener.onRecord(session.getName(),
					time - snap.elapsed, snap.elapsed, session.getPolicy());
		}
	}

	/**
	 * A new session starts with count 1 from its constructor. onStart runs for a new session, or
	 * for an existing one whose count rises to 1 while the manager is running. Timing and
	 * scheduling begin only while the manager is running.
	 */
	public synchronized void enter(String name, T config)
	{
        Session<T> session = getSession(name);
		if (session != null)
		{
            session.count++;
			if (session.count == 1 && isRunning()) {
                store.onStart(name, session);
				Calendar cal = calendar();
                session.resume(cal.getTimeInMillis());
                reschedule(session, cal);
            }
		} else {
			Calendar cal = calendar();
            session = createSession(name, cal.getTimeInMillis(), config);
			this.sessions.put(name.toLowerCase(Locale.US), session);
			store.onStart(name, session);
			if (isRunning())
			{
				session.resume(cal.getTimeInMillis());
				reschedule(session, cal);
			}
		}
    }
}
