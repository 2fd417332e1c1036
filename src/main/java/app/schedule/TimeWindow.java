/*
 * A week-minute range whose bounds are checked on creation, ordered by start minute.
 */
package app.schedule;

public class TimeWindow extends TimeRange implements Comparable<TimeWindow>
{
	TimeWindow(int fromMinute, int toMinute)
	{
		super(fromMinute, toMinute);
		// The start must lie in 0..10079 and the end in 0..10080, with the start not after the
		// end; an empty window is allowed.
		if (fromMinute > toMinute) {
			throw new IllegalArgumentException(
					"end time must be greater than start time");
		} else if (fromMinute < 0 || fromMinute >= 10080 || toMinute < 0 || toMinute > 10080) {
			throw new IllegalArgumentException(
					"end time must be greater than start time and both must be less than 10080");
        }
    }

	@Override
	public int compareTo(TimeWindow o)
	{
		// Both starts lie in 0..10079, so the subtraction cannot overflow.
		return this.start - o.start;
    }

	public int length()
    {
		return this.end - this.start;
    }
}
