/*
 * Classifies the current moment against the time rules in ProviderPreferences. getTimeLimitState
 * first asks isNearScheduleEnd whether the quota for the calendar's Day is within three seconds of
 * being used. Only if not does it test whether the current time falls in the WeekSchedule built
 * from the same TimeSettings. Both methods are static and keep no state.
 */
package com.garvivel.kids;

import app.schedule.Day;
import app.schedule.TimeSettings;
import app.schedule.WeekSchedule;
import com.garvivel.android.settings.ProviderPreferences;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class TimeLimitChecker {

   // Returns 2 when the daily quota is almost used up, 3 when the current time is in a blocked slot, else 1.
   public static int getTimeLimitState(ProviderPreferences preferences) {
      TimeSettings settings = preferences.getTimeSettings();
      // This reading of the clock is used for the quota check. The slot test takes a separate
      // reading from System.currentTimeMillis in the default time zone.
      Calendar now = Calendar.getInstance();
      // The quota test runs first, so 2 wins over 3 when both hold. The && short-circuits, so a
      // WeekSchedule is built only when slots are enabled.
      return isNearScheduleEnd(preferences, settings, now) ? 2 : (settings.getSlotsEnabled() && (new WeekSchedule(settings)).contains(System.currentTimeMillis(), TimeZone.getDefault()) ? 3 : 1);
   }

   /**
    * True once the used seconds come within three of the quota. For a 60-minute quota that is 3600
    * - 3 = 3597 seconds. With quotas disabled it returns false without reading preferences.
    */
   public static boolean isNearScheduleEnd(ProviderPreferences preferences, TimeSettings settings, Calendar calendar) {
      if (settings.getQuotasEnabled()) {
         int usedSeconds = preferences.getUsedQuotaSeconds(calendar);
         Day day = Day.fromCalendar(calendar);
         // The quota is treated as minutes and converted. A 1-minute quota becomes 60 seconds, so
         // the threshold is 57 used seconds.
         long quotaSeconds = TimeUnit.MINUTES.toSeconds(settings.getQuota(day));
         // The int count is widened to long here. The quotaSeconds > 0 guard stops a zero quota,
         // whose threshold would be 0 - 3 = -3, from matching every moment.
         return quotaSeconds > 0L && usedSeconds >= quotaSeconds - 3L;
      } else {
         return false;
      }
   }
}
