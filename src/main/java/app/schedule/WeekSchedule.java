/*
 * Answers whether a moment falls inside weekly allowed windows and when the next switch on or off
 * happens. Windows are week minutes counted from Sunday 0:00, and they are read from the settings
 * only when slots are enabled. The search code relies on the windows being sorted by start. A
 * window ending at 10080 and one starting at 0 are treated as a single span across the end of the
 * week. Boundaries may fall outside 0..10080, and setCalendarMinute turns them back into calendar
 * times.
 */
package app.schedule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class WeekSchedule
{
	/**
	 * The time of a change together with the range it opens or closes; ALWAYS marks time 0 and
	 * NEVER marks Long.MAX_VALUE, which isStart and isEnd test.
	 */
	public static class Transition
	{
		public static final WeekSchedule.Transition ALWAYS = new WeekSchedule.Transition(
			0, new TimeRange(0, 10080));
		public static final WeekSchedule.Transition NEVER = new WeekSchedule.Transition(
			Long.MAX_VALUE, new TimeRange(0, 0));
		public final long time;
        public final TimeRange range;

		public boolean isStart() { return time == 0; }

		public boolean isEnd() { return time == Long.MAX_VALUE; }

		private Transition(long time, TimeRange range) {
            this.time = time;
            this.range = range;
        }
    }

	/**
	 * A week minute, possibly below 0 or above 10080, together with the span that begins there.
	 */
	private static class Boundary
	{
		public final int minute;
        public final TimeRange range;

		private Boundary(int minute, TimeRange range) {
            this.minute = minute;
            this.range = range;
        }
    }

	List<TimeWindow> ranges;

	public WeekSchedule(TimeSettings settings)
	{
		this.ranges = new ArrayList<TimeWindow>();
		// With slots disabled the list stays empty, so contains reports false and nextChange never
		// enables.
		if (settings.getSlotsEnabled()) {
			addAll(settings);
        }
    }

	private void addAll(Iterable<TimeWindow> ranges)
	{
		for (TimeWindow tw : ranges) {
			this.ranges.add(tw);
        }
    }

	/**
	 * A window starting at minute 0 continues one that ends at 10080, so its start moves back a
	 * week. Example: with [9000,10080] and [0,60], the second window starts at 9000 - 10080 =
	 * -1080.
	 */
	private int normalizedStart(TimeWindow win)
	{
		if (win.start != 0) return win.start;
		TimeRange lastRange = this.ranges.get(this.ranges.size()-1);
		if (lastRange.end != 10080) return win.start;
		return lastRange.start - 10080;
    }

	/**
	 * Returns at the first window that starts after the minute, relying on start order; ends are
	 * exclusive.
	 */
	private TimeWindow rangeAt(int minute)
	{
		for (TimeWindow range : this.ranges)
		{
			if (range.start > minute) {
                return null;
			} else if (range.end > minute) {
                return range;
}
        }
        return null;
    }

	/**
	 * True only when a single window covers all 10080 minutes.
	 */
	private boolean isAlwaysOn()
	{
		return this.ranges.size()==1
				&& this.ranges.get(0).length()==10080;
    }

	public boolean contains(long time, TimeZone tz)
	{
		if (isAlwaysOn()) {
			return true;
		}
		if (this.ranges.isEmpty()) {
			return false;
		}
		int minute = weekMinute(time, tz);
		TimeWindow tw = rangeAt(minute);
		return tw != null;
    }

	private TimeWindow lastRange()
	{
		return this.ranges.get(this.ranges.size() - 1);
    }

	/**
	 * When the minute is at or past the last window's end, that end is returned with the span up
	 * to the first window's start. Otherwise it returns either the end before the next window or
	 * the end of the window containing the minute.
	 */
	private Boundary nextBoundary(int minute)
	{
        final TimeRange lastRange = lastRange();
		int from = lastRange.end;
		if (from <= minute) {
			return new Boundary(from, span(from, this.ranges.get(0).start));
        }
		from = from - 10080; // end of the last range, shifted back one week
		for (TimeWindow tw : this.ranges)
		{
			// The minute lies in the gap before tw, so the boundary is the previous window's end,
			// which is negative for the first window.
			if (tw.start > minute) {
				return new Boundary(from, span(from, tw.start));
            }
			from = tw.end;
			// The minute lies inside tw, so the boundary is tw's end, extended into next week when
			// tw runs into a window at minute 0; the span runs to the next enabled start.
			if (from > minute) {
				return new Boundary(from = normalizedEnd(tw),
						span(from, boundaryAfter(wrap(from)).minute));
            }
        }
		throw new AssertionError("fast path should have already handle this case");
    }

	/**
	 * For an empty schedule, enabling never happens (NEVER) and disabling is already in effect
	 * (ALWAYS); an always-on schedule is the reverse. Otherwise the boundary is searched in week
	 * minutes and mapped back to an absolute time, and the input time itself is returned when the
	 * boundary is the current minute.
	 */
	public Transition nextChange(long time, TimeZone tz, boolean enabling)
	{
		if (this.ranges.isEmpty()) {
			return enabling ? Transition.NEVER : Transition.ALWAYS;
		} else if (isAlwaysOn()) {
			return enabling ? Transition.ALWAYS : Transition.NEVER;
        }
		GregorianCalendar cal = new GregorianCalendar(tz);
        // Later DAY_OF_WEEK sets resolve within the week that begins on this day, which matches
        // the Sunday-based week minutes.
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        cal.setTimeInMillis(time);
		// Cleared so the computed transition lands on a whole minute.
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		int weekMinute = weekMinuteOf(cal);
		Boundary bnd = findBoundary(weekMinute, enabling);
		if (bnd.minute == weekMinute) {
			// same time
			return new Transition(time, bnd.range);
		} else
		{
			setCalendarMinute(cal, bnd.minute);
            return new Transition(cal.getTimeInMillis(),
                    bnd.range);
        }
    }

	/**
	 * Example: Monday 1:30 gives (2 - 1) * 1440 + 90 = 1530.
	 */
	public static int weekMinute(long time, TimeZone tz)
	{
        Calendar cal = new GregorianCalendar(tz);
        cal.setTimeInMillis(time);
		return weekMinuteOf(cal);
    }

	private Boundary findBoundary(int minute, boolean enabling)
	{
		return enabling ? boundaryAfter(minute)
				: nextBoundary(minute);
    }

	/**
	 * A window ending at 10080 continues into one that starts at 0, so its end moves into next
	 * week. Example: [9000,10080] followed by [0,60] ends at 10080 + 60 = 10140.
	 */
	private int normalizedEnd(TimeWindow win)
	{
		if (win.end != 10080) return win.end;
		TimeWindow range = this.ranges.get(0);
		if (range.start != 0) {
			return win.end;
		}
		return range.end + 10080;
    }

	private TimeRange span(int from, int to)
	{
		return new TimeRange(wrap(from), wrap(to));
    }

	/**
	 * Finds the start of the next (or current) enabled range together with its
	 * span; the span may cross the end of the week.
	 */
	private Boundary boundaryAfter(int minute)
	{
		// At or past the last end, the next start is the first window next week; a first window at
		// 120 gives minute 10200.
		TimeRange range = lastRange();
        int lastTime = range.end;
        if ( lastTime <= minute ) {
			range = this.ranges.get(0);
			minute = range.start + 10080;
			return new Boundary(minute, range);
		}
		for (TimeWindow tw : this.ranges)
		{
			if (tw.start > minute) {
				return new Boundary(tw.start, span(tw.start,
						normalizedEnd(tw)));
			}
			// Inside a window, its own start is returned, which may be earlier than the minute or
			// negative when it continues from the previous week.
			if (tw.end > minute) {
                int start = normalizedStart(tw);
                return new Boundary(start, span(start, normalizedEnd(tw)));
            }
        }
		throw new AssertionError("fast path should have already handle this case");
    }

	/**
	 * Values of 10080 or more step one week ahead; negative values step one week back and count
	 * backwards from the end of that week. Example: -1080 gives Saturday with hour 24 - 18 = 6, so
	 * Saturday 6:00.
	 */
	private void setCalendarMinute(GregorianCalendar cal, int weekMinute)
	{
        int time;
        int hour, minute;
        if (weekMinute < 0) {
            weekMinute = -weekMinute;
			int dayWeek = 7 - (weekMinute - 1) / 1440;
			cal.add(Calendar.WEEK_OF_YEAR, -1);
            time = weekMinute % 1440;
			cal.set(Calendar.DAY_OF_WEEK, dayWeek);
            hour = time / 60;
			minute = time - hour * 60;
			if (minute > 0) {
				minute = 60 - minute;
}
			if (hour > 0) {
                hour = 24 - hour;
}
cal.set(Calendar.MINUTE, minute);
        } else {
			// Example: 10200 moves one week ahead and becomes minute 120, Sunday 2:00.
			if (weekMinute >= 10080) {
				cal.add(Calendar.WEEK_OF_YEAR, 1);
                weekMinute -= 10080;
            }
			cal.set(Calendar.DAY_OF_WEEK, weekMinute / 1440 + 1);
            time = weekMinute % 1440;
            hour = time / 60;
			minute = time - hour * 60;
			cal.set(Calendar.MINUTE, minute);
        }
		cal.set(Calendar.HOUR_OF_DAY, hour);
    }

	public static int weekMinuteOf(Calendar cal)
	{
		Day day = Day.fromCalendar(cal);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		return toWeekMinute(day.value, hour, minute);
    }

	/**
	 * Takes a Calendar day number, so Sunday (1) starts at minute 0.
	 */
	public static int toWeekMinute(int day1Basis, int hour, int minute)
	{
		return (day1Basis - 1) * 1440 + hour * 60 + minute;
	}

	/**
	 * Shifts by at most one week, and 10080 itself is kept. Example: -1080 becomes 9000 and 10140
	 * becomes 60.
	 */
	private int wrap(int time)
	{
		if (time < 0) return time + 10080;
		return time > 10080 ? time - 10080 : time;
	}
}
