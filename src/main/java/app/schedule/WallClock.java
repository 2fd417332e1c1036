/*
 * Clock that reads System.currentTimeMillis.
 */
package app.schedule;

final class WallClock implements Clock
{
	@Override public long millis()
	{
        return System.currentTimeMillis();
    }
}
