package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import app.resource.ids.LayoutIds;
import app.update.XolList;
import app.update.XolUpdater;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class MonitorServiceTest {

    /** The smallest concrete monitor: counts ticks and update jobs. */
    public static class TestMonitorService extends MonitorService {
        boolean active = true;
        boolean update;
        Boolean updateResult;
        int ticks, jobs;

        @Override protected int getNotificationIcon() { return android.R.drawable.sym_def_app_icon; }
        @Override protected int getNotificationSmallIcon() { return android.R.drawable.stat_notify_sync; }
        @Override protected Intent getLaunchIntent(Context context) { return new Intent(Intent.ACTION_MAIN); }
        @Override protected void onActivated() { }
        @Override protected void onDeactivated() { }
        @Override protected void onTick() { ticks++; }
        @Override protected SharedPreferences getPrefs() { return getSharedPreferences("service", MODE_PRIVATE); }
        @Override protected boolean shouldUpdate() { return update; }
        @Override protected boolean isActive() { return active; }

        @Override protected XolList getUpdateConfig() {
            return new XolList(new File("white.xol"), XolList.ListType.White, new XolList.XolLibrary() {
                @Override public long open(String fileName, int type) { return 1; }
                @Override public int checkUrl(long handle, String url) { return 0xFFFF; }
                @Override public void close(long handle) { }
                @Override public boolean isLoaded(long handle) { return true; }
            });
        }

        @Override protected XolUpdater createUpdateJob(XolList config) {
            jobs++;
            return new XolUpdater(config, null) {
                @Override public synchronized ListenableFuture<Boolean> schedule() {
                    return Futures.immediateFuture(updateResult);
                }
            };
        }
    }

    private Context context;
    private ServiceController<TestMonitorService> controller;
    private TestMonitorService service;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildService(TestMonitorService.class, MonitorService.monitorIntent(context));
        service = controller.create().get();
    }

    /** Sends the start intent and runs the worker thread's queue. */
    private void start() {
        controller.startCommand(0, 1);
        shadowOf(service.getWorkerLooper()).idle();
    }

    private ShadowAlarmManager.ScheduledAlarm alarm() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    @Test
    public void startedByItsActionShowsItsNotificationAndTicks() {
        assertEquals("com.garvivel.service.MONITOR", MonitorService.monitorIntent(context).getAction());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("monitor-channel", notification.getChannelId());
        assertEquals(LayoutIds.custom_fg_notification, notification.contentView.getLayoutId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        start();
        start();
        assertEquals(2, service.ticks);
        // with the screen on the alarm re-sends the start intent every 10 s
        assertEquals(TimeUnit.SECONDS.toMillis(10), alarm().interval);
        assertEquals("com.garvivel.service.MONITOR", shadowOf(alarm().operation).getSavedIntent().getAction());
    }

    @Test
    public void screenOffSlowsTheTimerAndGoingInactiveStopsTheService() {
        start();
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(service.getWorkerLooper()).idle();
        assertEquals(TimeUnit.MINUTES.toMillis(5), alarm().interval);

        service.active = false;
        start();
        assertEquals(1, service.ticks);
        assertNull(alarm());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void aFailedUpdateIsRetriedAtTheNextTickAndASuccessIsNot() {
        service.update = true;
        service.updateResult = false;
        start();
        shadowOf(service.getWorkerLooper()).idle();
        long failedAt = service.getPrefs().getLong("xol.update.time", 0);
        assertTrue(System.currentTimeMillis() - failedAt > TimeUnit.HOURS.toMillis(12));

        service.updateResult = true;
        start();
        shadowOf(service.getWorkerLooper()).idle();
        assertEquals(2, service.jobs);
        assertNotEquals(failedAt, service.getPrefs().getLong("xol.update.time", 0));

        start();
        assertEquals(2, service.jobs);
    }
}
