/*
 * Holds a week's slot set and per-day quotas, each switched on or off by its own flag, both true
 * by default. The setters are private, so only the nested MutableTimeSettings subclass, which
 * re-exposes them as public, can change an instance, and JSON loading builds settings that way.
 * equals and hashCode use the same four fields. Iteration yields the slot windows, which toString
 * also lists.
 */
package app.schedule;

import com.google.common.base.Objects;

import java.util.Iterator;

public class TimeSettings implements Iterable<TimeWindow> {
  /**
   * Shared instance with both flags true. Because it is a plain TimeSettings, it cannot be changed
   * through public methods.
   */
  public static final TimeSettings DEFAULT = new TimeSettings();

  private boolean quotasEnabled = true;
  private boolean slotsEnabled = true;
  private final TimeRangeSet slots;
  private final MutableQuotas quotas;

  /**
   * @return whether the time slot restrictions are enabled.
   */
  public boolean getSlotsEnabled() {
    return slotsEnabled;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof TimeSettings)) return false;
    final TimeSettings other = (TimeSettings) obj;

    if (slotsEnabled != other.slotsEnabled) return false;
    if (quotasEnabled != other.quotasEnabled) return false;

    if (!quotas.equals(other.quotas)) return false;
    return slots.equals(other.slots);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(slotsEnabled, quotasEnabled, quotas, slots);
  }

  @Override
  public Iterator<TimeWindow> iterator() {
    return slots.iterator();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("TimeSettings: \n");

    sb.append("quotas (").append(quotasEnabled).append(") : {");
    sb.append(' ');
    for (Day d : Day.values()) {
      sb.append(quotas.countFor(d)).append(", ");
    }
    sb.append("}\n");

    sb.append("ranges (").append(slotsEnabled).append(") : {\n");
    for (TimeWindow window : this) {
      sb.append(window);
      sb.append("\n");
    }
    sb.append("}\n");

    return sb.toString();
  }

  /**
   * @return whether {@code this} should limit the daily time allocated based on the quota.
   */
  public boolean getQuotasEnabled() {
    return quotasEnabled;
  }

  private void setSlotsEnabled(boolean slotsEnabled) {
      this.slotsEnabled = slotsEnabled;
  }

  private void setQuotasEnabled(boolean enabled) {
    this.quotasEnabled = enabled;
  }


  public int getQuota(Day day) {
    return quotas.countFor(day);
  }

  public TimeSettings(Quotas quotas, TimeSlots slots) {
    this.quotas = new MutableQuotas(quotas);
    this.slots  = new TimeRangeSet(slots);
  }

  private void setQuota(Day d, int mins) {
    // A quota is minutes in one day, so it must be from 0 to 1440 inclusive. Any other value
    // throws IndexOutOfBoundsException.
    if (mins < 0 || mins > 24 * 60) {
      throw new IndexOutOfBoundsException("quota out of range: " + mins);
    }
    this.quotas.setQuota(d, mins);
  }

  public TimeSlots getSlots() {
    return slots;
  }

  private void setSlots(TimeSlots slots) {
    // The field is final, so the given slots go to the existing set's addAll instead of replacing
    // it.
    this.slots.addAll(slots);
  }

  public TimeSettings() {
    slots  = new TimeRangeSet();
    quotas = new MutableQuotas();
  }

  public TimeSettings(TimeSettings other) {
    // The two-argument constructor leaves both flags at true, so they are copied after it.
    this(other.quotas, other.slots);
    this.quotasEnabled = other.quotasEnabled;
    this.slotsEnabled = other.slotsEnabled;
  }

  /**
   * Public view of the private setters, which makes this type the only way to call them from
   * outside.
   */
  public static class MutableTimeSettings extends TimeSettings {

    public void setQuotasEnabled(boolean quotasEnabled) {
      super.setQuotasEnabled(quotasEnabled);
    }

    public void setSlotsEnabled(boolean slotsEnabled) {
      super.setSlotsEnabled(slotsEnabled);
    }

    public void setQuota(Day d, int mins) {
      super.setQuota(d, mins);
    }

    public void setSlots(TimeSlots slots) {
      super.setSlots(slots);
    }

    public MutableTimeSettings() {
      super();
    }

    public MutableTimeSettings(Quotas quotas, TimeSlots slots) {
      super(quotas, slots);
    }

    public MutableTimeSettings(TimeSettings other) {
      super(other);
    }
  }

}
