/*
 * Computes how long a TimePolicy still allows use from a given moment, and which limit applies.
 * evaluate first measures any active override window, then asks findRange for the next schedule
 * transition at the shifted time, and finally lets the day's quota lower that figure. findRange
 * builds a WeekSchedule from the policy's settings on first use and reuses it on later calls. The
 * result is a Restriction, or null when nothing limits use.
 */
package app.schedule;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Calculates the state of a {@link TimePolicy} at a given point in time.
 */
public class TimeLimiter<T extends TimePolicy> {
  /**
   * Built by findRange from the settings seen on its first call, then kept for every later call.
   */
  private WeekSchedule checker;
  private T policy;

  public TimeLimiter(T policy) {
    this.policy = policy;
  }

  public T getPolicy() { return policy; }

  public Restriction evaluate(Calendar reference, int spent) {
    if (policy == null) { return null; }

    // Remaining override time, or 0. The schedule and the quota day are read at reference shifted
    // by this amount, and the amount is added back to each limit so that limits count from
    // reference.
    long extraTime   = getOverrideMillis(reference);
    Calendar shifted = reference;
    if (extraTime > 0) {
      shifted = (Calendar) reference.clone();
      shifted.setTimeInMillis(reference.getTimeInMillis() + extraTime);
    }

    Kind currentEval = Kind.TIME_RANGE;
    if (policy.isDenied()) {
      currentEval = Kind.DENY;
    }

    long now = shifted.getTimeInMillis();
    WeekSchedule.Transition cur = findRange(now, shifted.getTimeZone());
    // A transition reporting isEnd gives an unbounded limit (Long.MAX_VALUE), and isStart gives
    // -1. Any other transition gives the time until it plus the override.
    long allowedTime = cur.isEnd()
        ? Long.MAX_VALUE
        : cur.isStart() ? -1 : cur.time - now + extraTime;

    if (allowedTime <= 0) {
      // When the schedule leaves no time, an active override still grants its remaining length.
      if (extraTime > 0) { allowedTime = extraTime; }
    } else {
      TimeSettings settings = policy.getSettings();
      if (settings != null && settings.getQuotasEnabled()) {
        Day day = Day.fromCalendar(shifted);
        long quotaInMs = TimeUnit.MINUTES.toMillis(settings.getQuota(day));

        if (quotaInMs > 0) {
          // spent is in seconds and is capped at the quota. A 60 min quota is 3,600,000 ms and
          // 1,800 s spent is 1,800,000 ms, so 1,800,000 ms remain before extraTime is added. QUOTA
          // replaces the result only if this is smaller than the schedule limit.
          long used = spent > 0 ? Math.min(quotaInMs, TimeUnit.SECONDS.toMillis(spent)) : 0;

          long cands = (quotaInMs - used) + extraTime;
          if (cands < allowedTime) {
            currentEval = Kind.QUOTA;
            allowedTime = cands;
          }
        }
      }
    }

   // Only an unbounded limit that no quota lowered returns null.
   if (allowedTime == Long.MAX_VALUE) {
     return null;
   }
   return new Restriction(
        allowedTime,
        currentEval,
        extraTime,
        reference.getTimeInMillis() + allowedTime,
        currentEval == Kind.TIME_RANGE ? cur.range : null);
  }


  private WeekSchedule.Transition findRange(long current, TimeZone tz) {
    if (policy == null) {
      return WeekSchedule.Transition.NEVER;
    }
    if (policy.isDenied()) {
      return WeekSchedule.Transition.ALWAYS;
    }

    TimeSettings settings = policy.getSettings();
    if (settings == null || !settings.getSlotsEnabled()) {
      return WeekSchedule.Transition.NEVER;
    }

    if (checker == null) {
      checker = new WeekSchedule(settings);
    }
    return checker.nextChange(current, tz, true);
  }

  private long getOverrideMillis(Calendar cal) {
    TimeSpan override;
    if (policy != null && (override = policy.getWindow()) != null) {
      long cur = cal.getTimeInMillis();
      if (override.contains(cur)) {
        return  override.endMillis() - cur;
      }
    }
    return 0;

  }

  /**
   * Result of evaluate: millis is the time left, expiryMillis is reference plus millis, and range
   * is set only for TIME_RANGE. compareTo orders by millis alone.
   */
  public static final class Restriction implements Comparable<Restriction> {
    public final long millis;
    public final Kind kind;
    public final TimeRange range;
    public final long expiryMillis;
    public final long extraMillis;


    public Restriction(long millis, Kind kind, long extraMillis, long expiry, TimeRange range) {
      this.millis     = millis;
      this.kind       = kind;
      this.expiryMillis = expiry;
      this.extraMillis = extraMillis;
      this.range      = range;
    }

    @Override
    public int compareTo(Restriction o) {
      return millis < o.millis ? -1 : millis == o.millis ? 0 : 1;
    }

    @Override
    public String toString() {
      switch (kind) {
        case DENY: return "denied";
        case QUOTA: return millis <= 0
            ? "quota expired"
            : extraMillis >= millis
                ? "quota expired but has extra " + TimeUnit.MILLISECONDS.toSeconds(millis) + "s"
                : "quota expires in " + TimeUnit.MILLISECONDS.toSeconds(millis) + "s";
        case TIME_RANGE: return millis <= 0
            ? "in deny range since : " + TimeUnit.MILLISECONDS.toSeconds(millis) + "s (" + range + ")"
            : extraMillis >= millis
                ? "in deny range but has extra " + TimeUnit.MILLISECONDS.toSeconds(millis) + "s (" + range + ")"
                : "in deny range in " + TimeUnit.MILLISECONDS.toSeconds(millis) + "s (" + range + ")";
        default: return super.toString();
      }
    }

  }


  public static enum Kind {
    TIME_RANGE,
    QUOTA,
    DENY,
  }
}
