/*
 * Immutable pair of minute offsets within a week, compared by value and printed as weekday and
 * clock time. Minute 0 is Sunday 0:00, and each day spans 1440 minutes.
 */
package app.schedule;

import com.google.common.base.Objects;

public class TimeRange
{
	public final int start;
	public final int end;

	TimeRange(int start, int end)
	{
        this.start = start;
        this.end = end;
    }

	private void appendTime(StringBuilder buffer, int minute)
	{
		// The modulo maps minute 10080 and later back into the week. Example: 1530 gives day
		// number 2, Monday, plus 90 minutes, so it prints Monday 1:30.
		buffer.append(Day.fromValue(((minute / 1440) % 7) + 1));
		buffer.append(' ');
        int hourMinute = minute % 1440;
        buffer.append(hourMinute/60);
        buffer.append(":");
        hourMinute = hourMinute %60;
		// Pads minutes below ten, so 5 prints as 05.
		if (hourMinute < 10) {
			buffer.append('0');
		}
		buffer.append(hourMinute);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == this) {
			return true;
		} else if (!(obj instanceof TimeRange))
		{
			return false;
		}
		TimeRange other = (TimeRange) obj;
		return this.start == other.start && this.end == other.end;
	}

	@Override
	public int hashCode()
	{
		return Objects.hashCode(this.start, this.end);
	}

	@Override
	public String toString()
	{
		StringBuilder buffer = new StringBuilder();
		buffer.append("[");
        appendTime(buffer, this.start);
		buffer.append("; ");
        appendTime(buffer, this.end);
		return buffer.append("[").toString();
    }
}
