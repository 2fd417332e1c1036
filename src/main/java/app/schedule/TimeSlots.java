package app.schedule;

import app.core.BitVector;
import app.json.JsonArray;
import app.json.stream.JsonWriter;

import java.io.IOException;
import java.util.Iterator;

/**
 * One bit per hour of the week, 168 bits in all, at index day.index() * 24 + hour.
 */
public class TimeSlots implements Iterable<TimeWindow> {
  public static final TimeSlots DEFAULT = new TimeSlots();

  protected final BitVector bits;

  /**
   * Encodes the week's hour bits as alternating run lengths.
   */
  public JsonArray toRanges() {
    // The runs alternate set, clear, set and so on, always starting with a set run, which is 0
    // when hour 0 is clear. Hours 2–4 alone give [0, 2, 3, 163]. A -1 from a search counts as
    // reaching hour 168.
    JsonArray ranges = new JsonArray();

    for (int i = 0; i < 168; ) {
      int n = bits.nextClearBit(i);
      int toCheck = (n != -1 ? n : 168) - i;
      ranges.add(toCheck);
      i += toCheck;
      if (n != -1) {
        int next = bits.nextSetBit(i);
        toCheck = (next != -1 ? next : 168) - i;
        ranges.add(toCheck);
        i += toCheck;
      }
    }
    return ranges;
  }

  /**
   * Reports whether {@code this} has a slot at the given time.
   *
   * @param d a non-null {@link Day}
   * @param h an integer in the range of [0, 24]
   * @param m an integer in the range of [0, 59]
   * @return {@code true} if time is in a range and {@code false} otherwise
   */
  public boolean hasSlot(Day d, int h, int m) {
    return bits.get(indexOf(d, h, m));
  }


  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof TimeSlots)) return false;
    TimeSlots other = (TimeSlots) obj;

    return other.bits.equals(bits);
  }

  @Override
  public int hashCode() {
    return bits.hashCode();
  }

  @Override
  public Iterator<TimeWindow> iterator() {
    return new SlotIterator();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("TimeSlots : {\n");

    for (TimeWindow window : this) {
      sb.append(window);
      sb.append("\n");
    }
    sb.append("}\n");

    return sb.toString();
  }

  /**
   * The bits are cloned, so the copy does not share them with the source.
   */
  protected TimeSlots(TimeSlots ts) {
    try {
      this.bits = (BitVector) ts.bits.clone();
    } catch (CloneNotSupportedException e) {
      throw new InternalError("BitSet is supposed to be clonable");
    }
  }


  public TimeSlots() {
    // The cast picks the byte[] overload; a bare null would match both array constructors.
    this((byte[])null);
  }

  public TimeSlots(byte[] slots) {
    this.bits = slots != null ? BitVector.fromBytes(slots) : new BitVector(168);
  }

  /**
   * Emits the same run sequence as toRanges; keep the two in step.
   */
  public void write(JsonWriter writer) throws IOException {
    writer.beginArray();
    for (int i = 0; i < 168; ) {
      int n = bits.nextClearBit(i);
      int toCheck = (n != -1 ? n : 168) - i;
      writer.value(toCheck);
      i += toCheck;
      if (n != -1) {
        int next = bits.nextSetBit(i);
        toCheck = (next != -1 ? next : 168) - i;
        writer.value(toCheck);
        i += toCheck;
      }
    }
    writer.endArray();
  }

  @Deprecated
  public TimeSlots(long[] slots) {
    this.bits = slots != null ? BitVector.fromLongs(slots) : new BitVector(168);
  }

  private static int checkTime(int hour, int minute) {
    if (hour > 24 || (hour > 23 && minute > 0) || hour < 0 || minute > 59 || minute < 0)
      throw new IllegalArgumentException("Invalid time");
    return hour;
  }

  private static int toIndex(Day d, int hour) {
    return d.index() * 24 + hour;
  }

  /**
   * The minute is only range-checked, so 10:59 reads the same hour bit as 10:00.
   */
  protected static int indexOf(Day d, int hour, int minute) {
    checkTime(hour, minute);
    return toIndex(d, hour);
  }

  private class SlotIterator implements Iterator<TimeWindow> {
    int nextIndex;

    SlotIterator() {
      this.nextIndex = bits.nextSetBit(0);
    }

    @Override
    public boolean hasNext() { return nextIndex >= 0; }

    @Override
    public void remove() {
      throw new IllegalArgumentException("TimeSettings is read-only");
    }

    @Override
    public TimeWindow next() {
      // Returns one whole run of set bits, with an exclusive end, in minutes from the start of the
      // week. Bits 26–28 give TimeWindow(1560, 1740). A -1 from a search counts as reaching hour
      // 168, as in toRanges.
      int prev = nextIndex;
      nextIndex = bits.nextClearBit(nextIndex);

      int start = prev;
      int end = nextIndex != -1 ? nextIndex : 168;
      nextIndex = nextIndex != -1 ? bits.nextSetBit(nextIndex) : -1;

      return new TimeWindow(toMinutes(start), toMinutes(end));
    }

    private int toMinutes(int hour) {
      return hour * 60;
    }
  }
}
