package app.schedule;

import app.core.Clock;

/**
 * Base class for actions that are run at a given time in the future.
 */
public abstract class TimedAction implements Comparable<TimedAction> {

  protected final String name;
  protected final long   time;

  protected TimedAction(String name, long delayMs) {
    this.name  = name;
    // The due time is fixed once, on the elapsed clock, when the action is built.
    this.time  = Clock.elapsedMillis() + delayMs;
  }

  public abstract void execute();

  @Override
  public int compareTo(TimedAction o) {
    // Compares rather than subtracts, so large differences cannot overflow.
    return this.time < o.time ? -1 : this.time == o.time ? 0 : 1;
  }

  /**
   * @return milliseconds before time has come
   */
  public long getRemainingTime() {
    // Negative once the action is overdue.
    return time - Clock.elapsedMillis();
  }

  @Override
  public String toString() {
    return "TimedAction {name=" + name
        + ", actionTime=" + time
        + ", beforeAction=" + getRemainingTime() + "}";
  }
}
