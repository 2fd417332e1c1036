/*
 * Fills the slot bits inherited from TimeSlots, either from run-length counts read from JSON, from
 * weekday clock ranges, or from another set.
 */
package app.schedule;

import app.json.JsonArray;
import app.json.stream.JsonReader;
import app.json.stream.JsonToken;

import java.io.IOException;

public final class TimeRangeSet extends TimeSlots
{
	public TimeRangeSet()
	{
	}

	/**
	 * Counts alternate between enabled and disabled runs, starting with enabled, and only runs at
	 * even positions set bits. Example: [3, 2, 4] sets slots 0 to 2 and 5 to 8.
	 */
	public static TimeRangeSet fromCounts(JsonArray counts)
	{
        TimeRangeSet set = new TimeRangeSet();
        int pos=0;
		for (int i=0; i < counts.size(); i++)
		{
			int slots = counts.getInt(i, -1);
			// add enabled ranges on even positions
			if (slots > 0 && (i & 1)==0) {
                set.bits.set(pos, pos+slots, true);
} 
pos += slots;
        }
        return set;
    }

	public TimeRangeSet(TimeSlots other)
	{
        super(other);
    }

	@Deprecated
	public TimeRangeSet(long[] words)
	{
        super(words);
    }

    public static TimeRangeSet fromCounts(JsonReader reader)
        throws IOException
    {
		// A JSON null consumes the token and returns null rather than an empty set.
		if (reader.peek()==JsonToken.NULL) {
			reader.skipValue();
			return null;
		}
        TimeRangeSet set = new TimeRangeSet();
        reader.beginArray();
        int i=0;
        int pos=0;
		while (reader.hasNext())
		{
            int slots = reader.nextInt();
			// Same alternating rule as the JsonArray variant.
			if (slots > 0 && (i & 1)==0) {
                set.bits.set(pos, pos+slots, true);
} 
pos += slots;
            i++;
        }
        reader.endArray();
        return set;
    }

    /**
     * Sets or clears slots from the start up to but not including the end; an end that is not
     * after the start throws.
     */
    public void addRange(Day day, int startHour, int startMinute, int endHour, int endMinute, boolean available)
    {
        int start = indexOf(day, startHour, startMinute);
        int end = indexOf(day, endHour, endMinute);
        if (end <= start) {
            throw new IllegalArgumentException("'to' must be greater that 'from'");
        }
        this.bits.set(start, end, available);
    }

	/**
	 * Replaces rather than merges: the current bits are cleared before the other set's bits are
	 * copied in.
	 */
	public void addAll(TimeSlots values)
    {
        this.bits.clear();
        this.bits.or(values.bits);
    }
}
