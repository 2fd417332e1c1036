/*
 * Converts TimeSettings to and from a JSON object with slotsEnabled, slots, quotasEnabled, quotas
 * and version fields. toJson always writes version 2, whose slots are run lengths. fromJson still
 * reads older versions, whose slots are long words of a bit vector.
 */
package app.schedule;

import app.core.BitVector;
import app.json.JsonArray;
import app.json.JsonException;
import app.json.JsonObject;

public final class TimeSettingsJson {
  public static JsonObject toJson(TimeSettings settings) throws JsonException {
    JsonObject obj = new JsonObject();

    obj.putBoolean("slotsEnabled", settings.getSlotsEnabled());
    obj.putArray("slots", settings.getSlots().toRanges());
    obj.putBoolean("quotasEnabled", settings.getQuotasEnabled());

    int[] values = new int[7];
    for (Day day : Day.values()) {
      values[day.index()] = settings.getQuota(day);
    }
    JsonArray quotas = new JsonArray(values);
    obj.putArray("quotas", quotas);

    obj.putInt("version", 2);

    return obj;
  }

  public static TimeSettings fromJson(JsonObject obj) {
    MutableQuotas quotas = new MutableQuotas();

    JsonArray array = obj.optArray("quotas");
    // Quotas are read only when all seven are present, and index i maps to Day.fromValue(i + 1).
    // Otherwise the MutableQuotas defaults remain.
    if (array != null && array.length() == 7) {
      for (int i = 0; i < array.length(); i++) {
        quotas.setQuota(Day.fromValue(i + 1), array.getInt(i));
      }
    }
    long[] slots = null;

    JsonArray jsonArray = obj.optArray("slots");
    if (jsonArray != null) {
      slots = new long[jsonArray.length()];
      for (int i = 0; i < jsonArray.length(); i++) {
        slots[i] = jsonArray.getLong(i);
      }
    }
    // A missing version counts as 0.
    int version =  obj.optInt("version", 0);

    // Version 0 stored half-hour bits; collapse them into hour bits.
    if (version == 0 && slots != null && slots.length > 0) {
      BitVector vector = new BitVector(168);
      BitVector oldVector = BitVector.fromLongs(slots);
      // Keeps every even half-hour bit: old bit 4 becomes hour bit 2, and odd bits are dropped.
      for (int i = 0, len = oldVector.size(); i < len; i+=2) {
        if (oldVector.get(i)) {
          vector.set(i/2);
        }
      }
      slots = vector.toLongArray();
    }

    TimeSettings.MutableTimeSettings ts;

    // Versions 0 and 1 hold bit words. Version 2 holds the run lengths written by toRanges, so the
    // raw array is passed on instead.
    if (version < 2) {
      ts = createSettings(quotas, slots);
    } else {
      ts = new TimeSettings.MutableTimeSettings(quotas, TimeRangeSet.fromCounts(jsonArray));
    }

    // An absent flag keeps the value the new settings already hold.
    ts.setQuotasEnabled(obj.optBoolean("quotasEnabled", ts.getQuotasEnabled()));
    ts.setSlotsEnabled(obj.optBoolean("slotsEnabled", ts.getSlotsEnabled()));
    return ts;
  }
  private static TimeSettings.MutableTimeSettings createSettings(
      MutableQuotas quotas, long[] timeSlots) {
    return new TimeSettings.MutableTimeSettings(quotas, new TimeRangeSet(timeSlots));
  }
}
