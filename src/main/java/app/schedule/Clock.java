/*
 * Abstracts reading the current time in milliseconds; SYSTEM reads the wall clock.
 */
package app.schedule;

public interface Clock
{
    Clock SYSTEM = new WallClock();

    long millis();
}
