/*
 * Monitoring service that, while global monitoring is enabled, enforces an app allowlist, call
 * blocking, a daily time quota and a week schedule. It also records screen-on usage and runs the
 * photo monitor and observer. onCreate builds the collaborators once, onActivated registers them
 * and onDeactivated releases them. The quota manager drives the time block: its stop policy, the
 * tick loop and the time-settings broadcast all set the blocked flag. While blocked, a deny-all
 * rule is added to the app blocker. On API level 26 and below, overlay views cover the status bar.
 */
package com.garvivel.kids.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.broadcast.LocalBroadcaster;
import app.content.ScreenStateMonitor;
import app.logging.Logger;
import app.monitor.MonitorService;
import app.schedule.StopPolicy;
import app.schedule.TimeManager;
import app.schedule.TimePolicy;
import app.schedule.TimeSettings;
import app.schedule.WeekSchedule;
import app.update.XolList;
import app.update.XolUpdater;

import com.garvivel.android.blocker.service.BlockRule;
import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.ui.UiHelper;
import com.garvivel.kids.BoolResources;
import com.garvivel.kids.DrawableResources;
import com.garvivel.kids.KidsApplication;
import com.garvivel.kids.TimeLimitChecker;
import com.garvivel.kids.blocker.AllowlistFilter;
import com.garvivel.kids.blocker.AppBlocker;
import com.garvivel.kids.cloud.SyncService;
import com.garvivel.kids.blocker.Verdict;
import com.garvivel.kids.browser.BrowserActivity;
import com.garvivel.kids.medias.photo.PhotoMonitor;
import com.garvivel.kids.medias.photo.PhotoObserver;
import com.garvivel.kids.phone.CallBlockListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import net.garvivel.xol.XOLoader;

public class KidsMonitorService extends MonitorService {

    /**
     * Strip 15 dp high at the top of the screen whose touches go to a gesture detector;
     * ScrollRevealListener reacts to its scrolls.
     */
    View statusBarView;
    /**
     * View the height of the status bar, added hidden; a scroll on the strip shows it, and so does
     * StatusBarHackView when the probe's height is not the display height.
     */
    View statusBarCover;
    /**
     * Probe one pixel wide and full height; StatusBarHackView switches the other two overlays when
     * its size changes.
     */
    private View statusBarOverlay;
    /**
     * Bound to the looper of the thread that runs onCreate, which is the main thread for a
     * service; TimeQuotaHandler posts its toasts here.
     */
    Handler mainHandler;
    ProviderPreferences settings;
    private AppBlocker appBlocker;
    /**
     * Rules registered with the app blocker, keyed "packages" for the allowlist and "time.filter"
     * for the deny-all rule, so that each is added once and removed by key.
     */
    private Map<String, BlockRule<Verdict>> blockers;
    private CallBlockListener callBlocker;
    Handler overlayHandler;
    /**
     * True while the cover is shown by a scroll and its hide timer is pending.
     */
    boolean overlayVisible;
    /**
     * Shared with TimeQuotaHandler and KidsScreenStateListener, which exit, start and pause it.
     */
    TimeManager<TimePolicy> quotaManager;
    TimeSettings timeSchedule;
    /**
     * Changed only through setTimeBlocked so that each change is broadcast; while true, onTick
     * keeps the deny-all rule registered.
     */
    private boolean timeBlocked;
    private TimePolicy timeBlockPolicy;
    private ScreenStateMonitor screenStateListener;
    private PhotoMonitor photoMonitor;
    /**
     * Wall-clock milliseconds at which a blocked state is worked out again; Long.MAX_VALUE when no
     * midnight and no slot change applies.
     */
    private long nextCheckTime;
    private PhotoObserver photoObserver;

    @Override
    protected int getNotificationSmallIcon() {
        return DrawableResources.ic_stat_notify_activate;
    }

    @Override
    protected int getNotificationIcon() {
        return DrawableResources.ic_launcher;
    }

    @Override
    protected SharedPreferences getPrefs() {
        return getSharedPreferences("service", MODE_PRIVATE);
    }

    @Override
    protected Intent getLaunchIntent(Context context) {
        return new Intent(context,BrowserActivity.class);
    }

    @Override
    protected XolUpdater createUpdateJob(XolList config) {
        return XOLoader.createUpdater(config);
    }


    @Override
    protected XolList getUpdateConfig() {
        return KidsApplication.getInstance().getWhiteList();
    }
    @Override
    protected boolean shouldUpdate() {
        return settings.hasPremiumAccess();
    }

    private void removeOverlays() {
        WindowManager windowManager =
                (WindowManager) getSystemService(WINDOW_SERVICE);
        removeOverlay(windowManager, statusBarOverlay);
        removeOverlay(windowManager, statusBarView);
        removeOverlay(windowManager, statusBarCover);
    }
    /**
     * A view without a window token is not attached, so nothing is removed for it.
     */
    private void removeOverlay(WindowManager windowManager, View hack) {
        if (hack.getWindowToken() != null){

            windowManager.removeView(hack);
        }
    }

    private void addOverlay(WindowManager wm, View hack, WindowManager.LayoutParams props) {
        // Removing first lets a view that is already attached be added again with new parameters.
        removeOverlay(wm,hack);
        wm.addView(hack,props);
    }
    @Override
    protected boolean isActive() {
        return settings != null && settings.isGlobalEnabled();
    }

    @Override
    protected void onActivated() {
        // The allowlist is built once per activation; onDeactivated clears the map, so the next
        // activation builds a fresh filter.
        if (!blockers.containsKey("packages")) {
            AllowlistFilter filter = new AllowlistFilter(this);
            blockers.put("packages", filter);
            appBlocker.register(filter);
        }
        callBlocker.register();
        quotaManager.start();
        refreshTimeBlock();
        usageRecorder.recordStart();
        screenStateListener.register();
        photoMonitor.start();
        photoObserver.start();
        LocalBroadcaster.getInstance(this).registerReceiver(timeSettingsReceiver, new IntentFilter("new.time.settings.set"));
        // Overlays are added only on API level 26 and below; onDeactivated removes them under the
        // same test.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O)
            addStatusBarHack();

        Logger.info("onStartServices");
    }

    /**
     * Builds three overlays: the full-height probe, a 15 dp touch strip at the top, and a cover as
     * tall as the status bar, which starts hidden. The status bar height comes from the platform
     * dimen resource, or is 25 dp when the lookup gives 0. Failures are logged and monitoring
     * keeps running; overlayHandler is created only after all three views are added.
     */
    private void addStatusBarHack() {
        try {
            statusBarOverlay = new StatusBarHackView(this,this);
            WindowManager.LayoutParams lpOverlay =
                    new WindowManager.LayoutParams(
                            1, // width
                            WindowManager.LayoutParams.MATCH_PARENT, // height
                            WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSPARENT);

            GestureDetector gestureDetector =
                    new GestureDetector(this, new ScrollRevealListener(this));
            statusBarView = new TouchInterceptView(this,this, gestureDetector);
            WindowManager.LayoutParams lpStatusBar =
                    new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.MATCH_PARENT, // width
                            UiHelper.dpToPx(15.0F, this), // height
                            WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                            PixelFormat.TRANSLUCENT);
            lpStatusBar.gravity = Gravity.TOP;

            statusBarCover = new View(this);
            int resourceId = getResources().getIdentifier(
                    "status_bar_height", "dimen", "android");
            int statusBarHeight;
            if (resourceId > 0)
                statusBarHeight = getResources().getDimensionPixelSize(
                        resourceId);
            else
                statusBarHeight = UiHelper.dpToPx(25.0F, this);
            WindowManager.LayoutParams lpStatusBarCover =
                    new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.MATCH_PARENT, // width
                            statusBarHeight, // height
                            WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                            PixelFormat.TRANSLUCENT);
            lpStatusBarCover.gravity = Gravity.TOP;

            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            addOverlay(wm, statusBarOverlay, lpOverlay);
            addOverlay(wm, statusBarView, lpStatusBar);
            addOverlay(wm, statusBarCover, lpStatusBarCover);
            statusBarCover.setVisibility(View.GONE);
            overlayHandler = new Handler();
        } catch (Resources.NotFoundException noResources) {
            Logger.error(noResources,"Status bar hack failed, resource not found");

        } catch (RuntimeException ex) {
            Logger.error(ex,"Status bar hack failed");
        }
    }

    private void refreshTimeBlock() {

        // A present result from tryStart is treated as blocked, and the next re-check is
        // scheduled. Otherwise the block is lifted and a quota session is entered under the
        // "appkids" name.
        if (quotaManager.tryStart("appkids", timeBlockPolicy).isPresent()) {
            setTimeBlocked(true);
            updateNextCheckTime();
        } else {
            setTimeBlocked(false);
            quotaManager.enter("appkids", timeBlockPolicy);
        }

    }
    /**
     * The next re-check is the earlier of two times. The first is the coming midnight, used only
     * when TimeLimitChecker reports the schedule is near its end. The second is the next future
     * slot change, used when slots are enabled. For example, midnight in 5 hours and a slot change
     * in 2 hours gives 2 hours. When neither applies, the result is Long.MAX_VALUE and onTick does
     * not re-check on time.
     */
    final void updateNextCheckTime() {
        long nextCheck = Long.MAX_VALUE;
        long nextSlotChange = Long.MAX_VALUE;
        Calendar period = Calendar.getInstance();
        if (TimeLimitChecker.isNearScheduleEnd(settings, timeSchedule, period)) {

            // next check at the coming midnight
            period.add(Calendar.DAY_OF_MONTH, 1);
            period.set(Calendar.HOUR_OF_DAY, 0);
            period.set(Calendar.MINUTE, 0);
            period.set(Calendar.SECOND, 0);

            nextCheck = period.getTimeInMillis();

        }
        if (timeSchedule.getSlotsEnabled()) {
            WeekSchedule schedule = new WeekSchedule(timeSchedule);
            long now = System.currentTimeMillis();
            long next = schedule.nextChange(now, TimeZone.getDefault(), false).time;
            // A change at or before now is dropped, so it cannot trigger an immediate repeat
            // check.
            if (next > now)
                nextSlotChange = next;
        }
        nextCheckTime = Math.min(nextCheck,nextSlotChange);
    }
    @Override
    protected void onDeactivated() {
        // Undoes onActivated: overlays, block rules and listeners are released, and the "appkids"
        // session is exited before the quota manager stops.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O)
            removeOverlays();
        appBlocker.clearRegistrations();
        blockers.clear();
        callBlocker.unregister();
        quotaManager.exit("appkids",null);
        quotaManager.stop();
        screenStateListener.unregister();
        photoMonitor.stop();
        photoObserver.stop();
        LocalBroadcaster.getInstance(this).unregisterReceiver(timeSettingsReceiver);
        usageRecorder.recordStop();
    }

    /**
     * Time settings saved while active (settings screen, sync): the schedule is read again and the
     * running session, if any, ends so that the block is worked out anew from them.
     */
    private final BroadcastReceiver timeSettingsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            timeSchedule = settings.getTimeSettings();
            // When the service is not blocked, a session was entered by refreshTimeBlock, so it is
            // exited first; refreshTimeBlock then enters a new one or blocks.
            if (!timeBlocked)
                quotaManager.exit("appkids", null);
            refreshTimeBlock();
        }
    };

    /**
     * The local broadcast is sent on every call, even when the value does not change.
     */
    void setTimeBlocked(boolean timeBlocked) {
        this.timeBlocked = timeBlocked;
        LocalBroadcaster.
                getInstance(this).
                sendBroadcast(new Intent("com.garvivel.action.TIME_BLOCK_CHANGED"));
    }



    @Override
    protected void onTick() {
        // Only a blocked state is worked out again here, and only once nextCheckTime has passed;
        // the block itself is set by TimeQuotaHandler or refreshTimeBlock.
        if (timeBlocked && System.currentTimeMillis() >= nextCheckTime ) {
            refreshTimeBlock();
        }
        if (timeBlocked) {
            if (!blockers.containsKey("time.filter")) {
                BlockRule<Verdict> denier = new DeniedBlockerFilter(this);
                blockers.put("time.filter",denier);
                // Registered with priority 10, unlike the allowlist, which uses plain register.
                appBlocker.registerWithPriority(denier,10);
            }
        } else {
            removeBlocker("time.filter");
        }

    }
    private boolean removeBlocker(String key) {
        BlockRule<Verdict> oldBlocker = blockers.remove(key);
        if (oldBlocker != null) {
            appBlocker.unregister(oldBlocker);
            return true;
        }
        return false;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        appBlocker = new AppBlocker(this);
        settings = new ProviderPreferences(this);
        blockers = new HashMap<>();
        callBlocker = new CallBlockListener(this);
        mainHandler = new Handler();
        // Passes 1, 3, 10 and 15 to StopPolicy as its onMinutesLeft values; stopAfter shows the
        // minutes left when the policy calls it.
        StopPolicy<TimePolicy> quotaHandler = new TimeQuotaHandler(this,1,3,10,15);
        // Each recorded span is truncated to whole seconds. For example, 90 500 ms adds 90 s to
        // the quota used. The span also goes to the server as a usage report.
        TimeManager.RecordListener dailyRecorder = (id, start, elapsed, subject) -> {
            long elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(elapsed);
            settings.addQuotaUsedSeconds((int)elapsedSeconds);
            SyncService.pushReport(KidsMonitorService.this, elapsedSeconds);
        };
        quotaManager = new TimeManager<>(null, quotaHandler, dailyRecorder);
        quotaManager.setPeriod(15L, TimeUnit.MINUTES);
        timeSchedule = settings.getTimeSettings();
        timeBlockPolicy = new KidsTimeLimitPolicy(this);
        screenStateListener = new KidsScreenStateListener(this,this);
        photoMonitor = new PhotoMonitor(this);
        photoObserver = new PhotoObserver(this);
        usageRecorder = new UsageTimeReceiver(this,settings);
    }

    UsageTimeReceiver usageRecorder;
    /**
     * Receives boot and user-present broadcasts. If auto start is set, it starts the auto-start
     * service, and it starts the monitor too when a security code is set and monitoring is
     * enabled.
     */
    public static class Receiver extends BroadcastReceiver {
        private ProviderPreferences settings;
        private boolean bootHandled;

        private boolean isMonitoringEnabled(Context context) {
            ProviderPreferences settings = getSettings(context);
            return settings.hasSecurityCode()
                    && settings.isGlobalEnabled();
        }

        /**
         * Creates one ProviderPreferences per receiver instance under the instance lock; later
         * calls reuse it, even when they pass another context.
         */
        protected final ProviderPreferences getSettings(Context ctx) {
            synchronized (this) {
                if (settings == null)
                    settings = new ProviderPreferences(ctx);
            }
            return settings;
        }

        protected void onBootCompleted(Context context) {
            Logger.info("onBootCompleted");

            // Nothing starts unless auto start is set; the monitor also needs a security code and
            // the global switch.
            if (AutoStartService.isEnabled(getSettings(context))) {
                AutoStartService.start(context);
                if (isMonitoringEnabled(context))
                    startMonitor(context);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                onBootCompleted(context);
            } else if  (Intent.ACTION_BOOT_COMPLETED.equals(action) && !bootHandled) {
                bootHandled = true;
                onBootCompleted(context);
            } else if (Intent.ACTION_USER_PRESENT.equals(action) && !bootHandled) {
                bootHandled = true;

                if (!context.getResources().getBoolean(BoolResources.config_from_google_play) ||
                        new ProviderPreferences(context).getBoolean("activate_action_user_broadcast",false))
                    onBootCompleted(context);
            }
            else { Logger.debug("++++++ Did receive unexpected intent: %s", action); }
        }
    }
    /**
     * Tracks screen-on usage in preferences. use.time.start marks the current span, use.time.today
     * adds up today's finished spans and use.time.last.day keeps the previous day's total. While
     * started, it listens for shutdown so that the open span is recorded.
     */
    public static class UsageTimeReceiver extends BroadcastReceiver {
        private Context context;
        private ProviderPreferences settings;
        private boolean started;

        public UsageTimeReceiver(Context context, ProviderPreferences settings) {
            this.context = context;
            this.settings = settings;

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
                recordStop();
            }
        }

        /**
         * Stores the span start and rolls the day over if needed. The started flag makes the
         * shutdown receiver register only once.
         */
        final void recordStart() {
            long now = System.currentTimeMillis();
            settings.setLong("use.time.start",now);
            checkNewDay(settings,false,now);
            if (!started) {
                IntentFilter shutdown = new IntentFilter(Intent.ACTION_SHUTDOWN);
                context.registerReceiver(this, shutdown);
                started = true;
            }
        }

        /**
         * Adds the span, then unregisters only when registered, so a second stop does not make
         * unregisterReceiver throw.
         */
        final void recordStop() {
            recordUsageStop(settings);
            if (started) {
                context.unregisterReceiver(this);
                started = false;
            }
        }

        /**
         * Adds now minus the stored start to today's total unless the day has changed since the
         * last check. On a day change, checkNewDay splits the span instead.
         */
        public static void recordUsageStop(ProviderPreferences settings) {
            long now = System.currentTimeMillis();
            settings.setLong("use.time.stop",now);
            long start = settings.getLong("use.time.start",0);
            if (!checkNewDay(settings, true, start)) {
                long durationToday = settings.getLong("use.time.today",0);
                durationToday += (now - start);
                settings.setLong("use.time.today",durationToday);
            }
        }
        /**
         * Compares the stored day of year with today's; on a change it stores today and returns
         * true, otherwise it returns false. After a stop, a span that began yesterday is split at
         * the midnight after mark. The part before midnight is added to the stored total, which
         * becomes last.day, and the part after starts today's total. For example, mark at 23:30
         * and a stop at 00:20 give 30 minutes more to last.day and 20 minutes to today. An older
         * span resets today. Without a stop, today's total simply becomes last.day.
         */
        public synchronized static boolean checkNewDay(ProviderPreferences settings, boolean justStopped, long mark) {

            int currentDay = settings.getInt("use.time.last.check.day",0);
            int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            if (currentDay != today) {
                settings.setInt("use.time.last.check.day",today);
                if (justStopped) {
                    Calendar magicHour = Calendar.getInstance();
                    magicHour.setTimeInMillis(mark);
                    magicHour.set(Calendar.HOUR_OF_DAY,0);
                    magicHour.set(Calendar.MINUTE,0);
                    magicHour.set(Calendar.SECOND,0);
                    magicHour.set(Calendar.MILLISECOND,0);
                    magicHour.add(Calendar.DAY_OF_YEAR, 1);

                    long now = System.currentTimeMillis();
                    if (magicHour.get(Calendar.DAY_OF_YEAR) == today) {
                        long magic = magicHour.getTimeInMillis();
                        long usedSoFar = settings.getLong("use.time.today", 0);
                        usedSoFar += (magic - mark);
                        settings.setLong("use.time.last.day", usedSoFar);
                        settings.setLong("use.time.today", now - magic);
                    }
                    else {
                        settings.setInt("use.time.today",0);
                    }
                    settings.setLong("use.time.start", now);
                } else {
                    settings.setLong("use.time.last.day",settings.getLong("use.time.today",0));
                    settings.setInt("use.time.today",0);
                }
                return true;
            }
            return false;
        }
    }
}
