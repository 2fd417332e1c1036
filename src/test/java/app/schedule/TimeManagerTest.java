package app.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.common.base.Optional;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeManagerTest {
    /** Wednesday 16 December 2026, 9:30 local time. */
    private long now = new GregorianCalendar(2026, Calendar.DECEMBER, 16, 9, 30).getTimeInMillis();
    private final Policy policy = new Policy();
    private final Limits limits = new Limits();
    private final TimeManager<Policy> manager = new TimeManager<>(() -> now, limits, null);

    @After
    public void stopManager() {
        manager.stop();
    }

    @Test
    public void dailyQuotaWarnsAtEachThresholdBeforeTheStop() {
        policy.settings.setSlotsEnabled(false);
        policy.settings.setQuota(Day.Wednesday, 60);
        limits.spentSeconds = 40 * 60;
        manager.start();
        manager.enter("game", policy);

        assertEquals(TimeLimiter.Kind.QUOTA, limits.restriction.kind);
        assertEquals(TimeUnit.MINUTES.toMillis(20), limits.restriction.millis);
        List<Long> minutesLeft = new ArrayList<>();
        for (TimedAction stop : limits.stops) {
            minutesLeft.add(TimeUnit.MILLISECONDS.toMinutes(stop.getRemainingTime()));
        }
        Collections.sort(minutesLeft);
        // warnings 15, 10, 3 and 1 minutes before the stop at 20
        assertEquals(List.of(5L, 10L, 17L, 19L, 20L), minutesLeft);

        limits.spentSeconds = 60 * 60;
        assertEquals(Optional.of(TimeLimiter.Kind.QUOTA), manager.tryStart("other", policy));
    }

    @Test
    public void stopRunsWhenTheQuotaRunsOut() throws Exception {
        policy.settings.setSlotsEnabled(false);
        policy.settings.setQuota(Day.Wednesday, 1);
        limits.spentSeconds = 56;
        manager.start();
        assertFalse(manager.tryStart("game", policy).isPresent());
        manager.enter("game", policy);

        assertTrue(limits.stopped.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("stop QUOTA"), limits.events);
    }

    @Test
    public void weeklyHoursDenyTheirRangeAndTheTighterLimitWins() {
        policy.settings.setQuotasEnabled(false);
        TimeRangeSet denied = new TimeRangeSet();
        denied.addRange(Day.Wednesday, 10, 0, 11, 0, true);
        denied.addRange(Day.Saturday, 22, 0, 24, 0, true); // a range that ends with the week
        policy.settings.setSlots(denied);
        manager.start();

        manager.enter("game", policy);
        assertEquals(TimeLimiter.Kind.TIME_RANGE, limits.restriction.kind);
        assertEquals(TimeUnit.MINUTES.toMillis(30), limits.restriction.millis);

        now += TimeUnit.HOURS.toMillis(1);
        assertEquals(Optional.of(TimeLimiter.Kind.TIME_RANGE), manager.tryStart("other", policy));

        // with 20 minutes of quota left before the range starts, the quota is the limit
        now -= TimeUnit.HOURS.toMillis(1);
        policy.settings.setQuotasEnabled(true);
        policy.settings.setQuota(Day.Wednesday, 30);
        limits.spentSeconds = 10 * 60;
        manager.enter("video", policy);
        assertEquals(TimeLimiter.Kind.QUOTA, limits.restriction.kind);
        assertEquals(TimeUnit.MINUTES.toMillis(20), limits.restriction.millis);
    }

    static class Policy implements TimePolicy {
        final TimeSettings.MutableTimeSettings settings = new TimeSettings.MutableTimeSettings();

        @Override public boolean isDenied() { return false; }
        @Override public TimeSpan getWindow() { return null; }
        @Override public TimeSettings getSettings() { return settings; }
    }

    static class Limits extends StopPolicy<Policy> {
        int spentSeconds;
        TimeLimiter.Restriction restriction;
        List<TimedAction> stops;
        final List<String> events = Collections.synchronizedList(new ArrayList<>());
        final CountDownLatch stopped = new CountDownLatch(1);

        Limits() {
            super(15, 10, 3, 1);
        }

        @Override public int quotaFor(Policy config, Calendar cal) { return spentSeconds; }
        @Override public void onStart(String name, Session<Policy> session) { }
        @Override public void onStop(String name, Policy config) { }

        @Override
        public List<TimedAction> stopsFor(Session<Policy> session, TimeLimiter.Restriction restriction) {
            this.restriction = restriction;
            return stops = super.stopsFor(session, restriction);
        }

        @Override
        protected void stop(Policy config, TimeLimiter.Kind reason) {
            events.add("stop " + reason);
            stopped.countDown();
        }

        @Override
        protected void stopAfter(Policy config, TimeLimiter.Kind kind, long remainingMillis) {
            events.add("warn " + remainingMillis);
        }
    }
}
