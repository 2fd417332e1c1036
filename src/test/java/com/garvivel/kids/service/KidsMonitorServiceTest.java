package com.garvivel.kids.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;
import android.widget.Toast;

import app.monitor.MonitorService;
import app.phone.PhoneMonitor;
import app.schedule.Day;
import app.schedule.TimeRangeSet;
import app.schedule.TimeSettings;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.data.provider.KidsContract;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KidsMonitorServiceTest.CountingTelecomManager.class, qualifiers = "fr-rFR")
public class KidsMonitorServiceTest {

    /** Counts the calls the app ends. */
    @Implements(TelecomManager.class)
    public static class CountingTelecomManager extends ShadowTelecomManager {
        static int ended;

        @Implementation
        @Override
        public boolean endCall() {
            ended++;
            return true;
        }
    }

    private Application context;
    private ProviderPreferences settings;
    private ServiceController<KidsMonitorService> monitor;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        settings = new ProviderPreferences(context);
        settings.setSecurityCode("1234");
        settings.setGlobalEnabled(true);
        settings.addPackage("com.example.allowed");
        // the blocker acts only where Play services are installed
        shadowOf(context.getPackageManager()).addPackage("com.google.android.gms");
    }

    @After
    public void tearDown() {
        if (monitor != null) {
            monitor.destroy();
            idle();
        }
    }

    /** Starts the monitor the way its alarm does and lets its threads settle. */
    private KidsMonitorService startMonitor() {
        monitor = Robolectric.buildService(KidsMonitorService.class, MonitorService.monitorIntent(context));
        monitor.create().startCommand(0, 1);
        idle();
        return monitor.get();
    }

    private static void idle() {
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }

    private static AccessibilityEvent windowOf(String pkg) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        event.setClassName(pkg + ".MainActivity");
        return event;
    }

    @Test
    public void aWindowOfAnAppNotAllowedSendsTheChildHome() {
        startMonitor();
        AccessibilityBlockerService accessibility = Robolectric.setupService(AccessibilityBlockerService.class);
        accessibility.onServiceConnected();

        accessibility.onAccessibilityEvent(windowOf("com.example.other"));
        idle();
        assertEquals(1, shadowOf(accessibility).getGlobalActionsPerformed().size());
        assertEquals(AccessibilityService.GLOBAL_ACTION_HOME, (int) shadowOf(accessibility).getGlobalActionsPerformed().get(0));
        assertEquals("com.example.other", settings.getString("last_package_blocked", null));

        accessibility.onAccessibilityEvent(windowOf("com.example.allowed"));
        AccessibilityEvent inCall = windowOf("com.android.dialer");
        inCall.setClassName("com.android.incallui.InCallActivity");
        accessibility.onAccessibilityEvent(inCall);
        idle();
        assertEquals(1, shadowOf(accessibility).getGlobalActionsPerformed().size());
        accessibility.onDestroy();
    }

    @Test
    public void protectionTurnedOffThenOnAgainBlocksAgain() {
        startMonitor();
        settings.setGlobalEnabled(false);
        monitor.startCommand(0, 2);
        idle();
        settings.setGlobalEnabled(true);
        monitor.startCommand(0, 3);
        idle();
        AccessibilityBlockerService accessibility = Robolectric.setupService(AccessibilityBlockerService.class);
        accessibility.onServiceConnected();

        accessibility.onAccessibilityEvent(windowOf("com.example.other"));
        idle();
        assertEquals(1, shadowOf(accessibility).getGlobalActionsPerformed().size());
        accessibility.onDestroy();
    }

    /** Waits up to ten seconds for what the quota's own timer thread brings about. */
    private static <T> T await(Supplier<T> what) throws InterruptedException {
        T result = null;
        for (int i = 0; i < 100 && result == null; i++) {
            Thread.sleep(100);
            idle();
            result = what.get();
        }
        return result;
    }

    @Test
    public void theDailyQuotaWarnsThenSendsTheChildToTheDesktop() throws Exception {
        TimeSettings.MutableTimeSettings time = new TimeSettings.MutableTimeSettings(new TimeSettings());
        time.setSlotsEnabled(false);
        time.setQuotasEnabled(true);
        time.setQuota(Day.fromCalendar(Calendar.getInstance()), 2);
        settings.saveTimeSettings(time, 1);
        settings.addQuotaUsedSeconds(58);
        startMonitor();

        // 62 s left: the one-minute warning comes two seconds later
        Toast warning = await(ShadowToast::getLatestToast);
        assertEquals("1", ((TextView) warning.getView().findViewById(android.R.id.text1)).getText().toString());
        assertNull(shadowOf(context).getNextStartedActivity());

        // the screen goes off, the time is nearly used up when it comes back on: the stop follows
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        settings.addQuotaUsedSeconds(58);
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Intent desktop = await(() -> shadowOf(context).getNextStartedActivity());
        assertTrue(desktop.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(context.getPackageName(), desktop.getPackage());
    }

    /** The child opens an app the parent allowed: whether the blocker sends it home. */
    private static boolean theAllowedAppIsSentHome() {
        AccessibilityBlockerService accessibility = Robolectric.setupService(AccessibilityBlockerService.class);
        accessibility.onServiceConnected();
        accessibility.onAccessibilityEvent(windowOf("com.example.allowed"));
        idle();
        accessibility.onDestroy();
        return !shadowOf(accessibility).getGlobalActionsPerformed().isEmpty();
    }

    @Test
    public void theHoursTickedInTheGridAreBlocked() {
        TimeSettings.MutableTimeSettings time = new TimeSettings.MutableTimeSettings(new TimeSettings());
        TimeRangeSet slots = new TimeRangeSet();
        slots.addRange(Day.fromCalendar(Calendar.getInstance()), 0, 0, 24, 0, true);
        time.setSlots(slots);
        time.setSlotsEnabled(true);
        settings.saveTimeSettings(time, 1);
        startMonitor();
        assertTrue(theAllowedAppIsSentHome());
    }

    @Test
    public void aQuotaSavedWhileTheMonitorRunsAppliesOnTheNextTick() {
        startMonitor();
        assertFalse(theAllowedAppIsSentHome());

        TimeSettings.MutableTimeSettings time = new TimeSettings.MutableTimeSettings(new TimeSettings());
        time.setQuotasEnabled(true);
        time.setQuota(Day.fromCalendar(Calendar.getInstance()), 1);
        settings.addQuotaUsedSeconds(60);
        settings.saveTimeSettings(time, 1);
        idle();
        monitor.startCommand(0, 2);
        idle();
        assertTrue(theAllowedAppIsSentHome());
    }

    @Test
    public void theBootBroadcastStartsTheMonitorOnlyWhenProtectionIsOn() {
        settings.setInt("auto.start.value", 0);
        bootAndAssertStarted(AutoStartService.class.getName(), "com.garvivel.service.MONITOR");

        settings.setGlobalEnabled(false);
        bootAndAssertStarted(AutoStartService.class.getName());
    }

    private void bootAndAssertStarted(String... services) {
        idle();
        // what started before is not the boot's
        shadowOf(context).clearStartedServices();
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        for (String service : services) {
            Intent started = shadowOf(context).getNextStartedService();
            assertEquals(service, started.getComponent() != null ? started.getComponent().getClassName() : started.getAction());
        }
        assertNull(shadowOf(context).getNextStartedService());
    }

    @Test
    public void autoStartBringsTheLauncherBackAfterTheScreenWasOffLongerThanTheDelay() {
        settings.setInt("auto.start.value", 1);
        Robolectric.buildService(AutoStartService.class).create().startCommand(0, 1);
        assertNull(screenOffFor(14));
        assertTrue(screenOffFor(16).hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** The screen goes off for so many minutes, then on: what the app then starts. */
    private Intent screenOffFor(int minutes) {
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(minutes));
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        return shadowOf(context).getNextStartedActivity();
    }

    @Test
    public void aLowBatteryWarnsOnlyWhileProtectionIsOn() {
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        idle();
        assertEquals("Low battery", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.text1)).getText().toString());

        settings.setGlobalEnabled(false);
        ShadowToast.reset();
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        idle();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aCallFromANumberNotAllowedIsEndedAndOneFromAContactIsNot() {
        ContentValues contact = new ContentValues();
        contact.put(KidsContract.ContactsTable.ContactColumns.NICKNAME.getColumnName(), "Mum");
        contact.put(KidsContract.ContactsTable.ContactColumns.NUMBER.getColumnName(), "06 12 34 56 78");
        context.getContentResolver().insert(KidsContract.ContactsTable.CONTENT_URI, contact);
        startMonitor();
        CountingTelecomManager.ended = 0;
        PhoneMonitor phone = PhoneMonitor.getInstance(context);

        phone.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "0699999999");
        assertEquals(1, CountingTelecomManager.ended);
        phone.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "0699999999");

        phone.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "0612345678");
        phone.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "0612345678");
        settings.setString("emergency_contact_number", "112");
        phone.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, "112");
        assertEquals(1, CountingTelecomManager.ended);
    }
}
