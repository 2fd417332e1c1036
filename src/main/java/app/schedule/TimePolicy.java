/*
 * Supplies the deny flag, override window and settings that TimeLimiter reads.
 */
package app.schedule;

public interface TimePolicy {
  boolean isDenied();
  TimeSpan getWindow();
  TimeSettings getSettings();
}
