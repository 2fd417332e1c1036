package app.schedule;

/**
 * Reads the JVM wall clock: milliseconds since the epoch.
 */
final class SystemClock2 implements Clock
{
	@Override public long millis()
	{
        return System.currentTimeMillis();
    }
}
