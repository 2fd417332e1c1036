package app.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.json.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeSettingsJsonTest {

    @Test
    public void version0HalfHoursBecomeHours() {
        // half-hour bits 16 and 17 are Sunday 8:00 and 8:30; the odd bit 19 (9:30) is dropped
        long halfHours = (1L << 16) | (1L << 17) | (1L << 19);
        TimeSettings settings = TimeSettingsJson.fromJson(new JsonObject(
            "{\"slots\":[" + halfHours + "],\"quotas\":[0,60,60,60,60,60,120],\"quotasEnabled\":false}"));
        assertTrue(settings.getSlots().hasSlot(Day.Sunday, 8, 0));
        assertFalse(settings.getSlots().hasSlot(Day.Sunday, 9, 0));
        assertEquals(60, settings.getQuota(Day.Monday));
        assertEquals(120, settings.getQuota(Day.Saturday));
        assertFalse(settings.getQuotasEnabled());
        assertTrue(settings.getSlotsEnabled());
    }

    @Test
    public void version1HoursAreReadAsTheyAre() {
        // hour 30 is Monday 6:00; six quotas are not a week and are left at their defaults
        TimeSettings settings = TimeSettingsJson.fromJson(new JsonObject(
            "{\"version\":1,\"slots\":[" + (1L << 30) + "],\"quotas\":[1,2,3,4,5,6]}"));
        assertTrue(settings.getSlots().hasSlot(Day.Monday, 6, 0));
        assertFalse(settings.getSlots().hasSlot(Day.Sunday, 6, 0));
        assertEquals(TimeSettings.DEFAULT.getQuota(Day.Sunday), settings.getQuota(Day.Sunday));
    }

    @Test
    public void version2RunLengthsRoundTrip() {
        TimeSettings settings = TimeSettingsJson.fromJson(new JsonObject(
            "{\"version\":2,\"slots\":[0,8,2,158],\"slotsEnabled\":false}"));
        assertTrue(settings.getSlots().hasSlot(Day.Sunday, 9, 0));
        assertFalse(settings.getSlots().hasSlot(Day.Sunday, 10, 0));
        assertFalse(settings.getSlotsEnabled());

        TimeSettings.MutableTimeSettings edited = new TimeSettings.MutableTimeSettings(settings);
        edited.setQuota(Day.Friday, 45);
        JsonObject written = TimeSettingsJson.toJson(edited);
        assertEquals(2, written.getInt("version"));
        assertEquals(edited, TimeSettingsJson.fromJson(new JsonObject(written.toString())));
    }
}
