/*
 * Maps the seven weekdays to and from java.util.Calendar day-of-week numbers. value holds the
 * Calendar number, from Sunday 1 to Saturday 7. index() gives the zero-based enum position, from
 * Sunday 0 to Saturday 6, which is used to index per-day arrays.
 */
package app.schedule;

import java.util.Calendar;

/**
 * Day of week enum.
 */
public enum Day
{
	Sunday(Calendar.SUNDAY),
	Monday(Calendar.MONDAY),
	Tuesday(Calendar.TUESDAY),
	Wednesday(Calendar.WEDNESDAY),
	Thursday(Calendar.THURSDAY),
	Friday(Calendar.FRIDAY),
	Saturday(Calendar.SATURDAY);

    public final int value;

	Day(int value) {
        this.value = value;
    }

	public static Day fromCalendar(Calendar calendar)
	{
		return fromValue(calendar.get(Calendar.DAY_OF_WEEK));
    }

	public int index()
	{
        return ordinal();
    }

	public static Day fromValue(int value)
	{
		for (Day day: Day.values()) {
			if (day.value==value) {
		        return day;
			}
        }
		// Numbers outside the seven Calendar constants, such as 0 or 8, end up here.
		throw new IndexOutOfBoundsException(value
			+" is not a valid calendar day");
    }
}
