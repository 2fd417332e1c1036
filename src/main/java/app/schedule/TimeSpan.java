/*
 * Immutable half-open interval that starts at a millisecond instant and has a length stored in
 * whole seconds.
 */
package app.schedule;

import com.google.common.base.Objects;

import java.util.concurrent.TimeUnit;

public final class TimeSpan {

    public static final TimeSpan ZERO = new TimeSpan(0, 0, TimeUnit.SECONDS);

    public final long start;
    public final int durationSeconds;

    public TimeSpan(long start, int duration, TimeUnit unit)
    {
        this.start = start;
        // Sub-second parts are dropped, so 1500 milliseconds are stored as 1 second.
        this.durationSeconds = (int) unit.toSeconds(duration);
    }

    public boolean contains(long timeMillis)
    {
        // The start is included and the end excluded, so start plus the duration already falls
        // outside.
        return this.start <= timeMillis && timeMillis < endMillis();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this) return true;
        if (!(obj instanceof TimeSpan)) return false;
        TimeSpan other = (TimeSpan) obj;
        return this.durationSeconds == other.durationSeconds &&
                this.start == other.start;
    }

    @Override
	public int hashCode()
	{
        return Objects.hashCode(this.start, this.durationSeconds);
    }

    public long endMillis()
    {
        return start + TimeUnit.SECONDS.toMillis(durationSeconds);
    }
}
