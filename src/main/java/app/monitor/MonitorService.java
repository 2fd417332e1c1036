/*
 * Runs a foreground service that wakes on a repeating alarm, drives periodic work through subclass
 * hooks, and starts a background update once more than 12 hours have passed since the last
 * recorded one. Every start command except a notification refresh is posted to a dedicated handler
 * thread. There, handleCommand activates the service on the first command that isActive allows,
 * calls onTick, and tears everything down once isActive turns false. A screen-state monitor
 * reschedules the alarm on that same thread: every 10 seconds while the screen is on, and every 5
 * minutes while it is off. The running and destroyed flags are changed only while holding the
 * service's lock, which handleCommand and onDestroy share.
 */
package app.monitor;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.RemoteViews;

import app.content.ScreenStateMonitor;
import app.executor.MainThreadExecutor;
import app.logging.Logger;
import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.update.XolList;
import app.update.XolUpdater;

import com.google.common.util.concurrent.Futures;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class MonitorService extends Service {

  /**
   * Used by both startForeground and notifyUser, so each update replaces the foreground
   * notification in place.
   */
  private static final int NOTIF_ID = 1234;
  /**
   * Request code of the alarm PendingIntent; cancelTimer must use the same code and intent to find
   * it again.
   */
  private static final int TIMER_ID = 1;
  private static final String EXTRA_NOTIF_TEXT = "extra.notif.text";
  private static final String EXTRA_NOTIF_LIST = "extra.notif.list";
  private static final String MONITOR_CHANNEL_ID = "monitor-channel";
  private static final String PREF_KEY_UPDATE_TIME = "xol.update.time";
  private static final long UPDATE_MILLIS = TimeUnit.HOURS.toMillis(12);
  /**
   * Exceeds UPDATE_MILLIS by 5 minutes, so a back-dated failure timestamp is already older than
   * the update interval.
   */
  private static final long FAILED_UPDATE_OFFSET_MILLIS =
      UPDATE_MILLIS + TimeUnit.MINUTES.toMillis(5);
  /**
   * running is true between activate and deactivate; destroyed is set once in onDestroy so that
   * commands still waiting afterwards do nothing.
   */
  private boolean running, destroyed;
  /**
   * Package-private so MonitorStateTask can post work to the worker thread; it is created in
   * onCreate.
   */
  Handler handler;
  private ScreenStateMonitor scheduler;
  /**
   * Non-null only while an update is in flight; checkForUpdate uses it to avoid starting a second
   * job, and UpdateCallback clears it.
   */
  XolUpdater updateJob;

  private static void cancelTimer(Context context) {
    // FLAG_NO_CREATE yields null when no matching PendingIntent exists, meaning no alarm was
    // scheduled, so nothing is cancelled.
    final PendingIntent pi =
        PendingIntent.getService(
            context,
            TIMER_ID,
            monitorIntent(context),
            PendingIntent.FLAG_NO_CREATE);
    if (pi != null) {
      Logger.verbose("Unschedule Timer");

      final AlarmManager alarmManager =
          (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      alarmManager.cancel(pi);
    }
  }

  public static boolean startMonitor(Context context) {
    // On O and later the service is started as a foreground service, which onCreate satisfies with
    // startForeground; the result is true when a service component was resolved.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return context.startForegroundService(monitorIntent(context)) != null;
    }
    return context.startService(monitorIntent(context)) != null;
  }

  public static boolean stopMonitor(Context context) {
    // The alarm is cancelled first so it cannot start the service again after it stops.
    cancelTimer(context);
    return context.stopService(monitorIntent(context));
  }

  public static boolean ensureRunning(Context context) {
    return startMonitor(context);
  }

  @Override
  public final IBinder onBind(Intent intent) {
    return null;
  }

  private void activate() {
    // Registering the screen monitor is what lets screen changes reschedule the alarm.
    scheduler.register();
    onActivated();
  }

  private void deactivate() {
    scheduler.unregister();
    // Cancels an in-flight update so its callback does not outlive the active period;
    // stopForeground(true) also removes the notification.
    if (updateJob != null) {
      updateJob.cancel();
      updateJob = null;
    }
    stopForeground(true);
    onDeactivated();
  }

  /**
   * IMPORTANCE_LOW keeps the ongoing notification silent.
   */
  private void createNotificationChannel() {
    final NotificationChannel ch =
        new NotificationChannel(
            MONITOR_CHANNEL_ID, getString(StringIds.notification_channel_label), NotificationManager.IMPORTANCE_LOW);
    ch.enableLights(false);
    ch.enableVibration(false);
    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(ch);
  }

  final void scheduleNextCheck() {
    // Each call replaces the existing alarm because scheduleTimer reuses the same PendingIntent.
    if (scheduler.isScreenOn()) {
      scheduleTimer(this, 10, TimeUnit.SECONDS);
    } else {
      scheduleTimer(this, 5, TimeUnit.MINUTES);
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // The channel must exist before startForeground posts to it on O and later.
      createNotificationChannel();
    }

    final String startString =
        getResources().getString(StringIds.notify_proxy_started_description);
    Notification not =
        buildNotification(startString, getString(StringIds.notify_today_usage_sub), null);
    // Done before the worker thread is set up, so the foreground requirement of
    // startForegroundService is met as early as possible.
    startForeground(NOTIF_ID, not);

    final HandlerThread handlerThread = new HandlerThread("Parental Control Service");
    handlerThread.start();

    // Start commands are processed one at a time on this thread's looper.
    handler = new ServiceHandler(handlerThread.getLooper());
    // The service is passed both as the owner to notify and as the Context.
    scheduler = new MonitorStateTask(this, this);
  }

  @Override
  public final void onDestroy() {
    // Shares the lock with handleCommand, so a command in progress finishes before teardown and
    // one waiting for the lock sees destroyed.
    synchronized (this) {
      if (running) {
        deactivate();
        running = false;
      }
      final Looper looper = handler.getLooper();
      // Quitting drops any messages still queued on the worker thread.
      looper.quit();
      destroyed = true;
    }
    super.onDestroy();
  }

  @Override
  public final int onStartCommand(Intent intent, int flags, int startId) {
    final Bundle extras;
    // An intent carrying both extras with non-empty text only refreshes the notification and skips
    // the tick; with empty text it falls through to a normal command.
    if (intent != null
        && (extras = intent.getExtras()) != null
        && extras.containsKey(EXTRA_NOTIF_TEXT)
        && extras.containsKey(EXTRA_NOTIF_LIST)) {
      String notifText = intent.getStringExtra(EXTRA_NOTIF_TEXT);
      ArrayList<String> lastVisitedWebsite =
          intent.getStringArrayListExtra(EXTRA_NOTIF_LIST);
      if (!TextUtils.isEmpty(notifText)) {
        notifyUser(
            notifText, getString(StringIds.notify_today_usage_sub), lastVisitedWebsite);

        return START_STICKY;
      }
    }
    Message msg = handler.obtainMessage();
    // startId travels in arg1 so handleCommand can pass it to stopSelf.
    msg.arg1 = startId;
    handler.sendMessage(msg);
    return START_STICKY;
  }

  public static Intent monitorIntent(Context context) {
    // setPackage limits the implicit action to this app's own components.
    return new Intent("com.garvivel.service.MONITOR").setPackage(context.getPackageName());
  }

  private RemoteViews buildRemoteViews(
      String title, String text, List<String> top) {
    RemoteViews v = new RemoteViews(getPackageName(), LayoutIds.custom_fg_notification);
    v.setTextViewText(ViewIds.content_title, title);
    v.setTextViewText(ViewIds.content_text, text);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      v.setImageViewResource(ViewIds.big_icon, getNotificationIcon());
    }
    // Example: for ["a","b"], "a" goes to the second slot and "b" to the third, leaving the first
    // unset. Lists longer than three hit the default case and show no icons. A missing package
    // throws and ends the switch, so the remaining slots in that case stay unset.
    if (top != null && !top.isEmpty()) {
      try {
        // Icons are filled from the right: the last slot always holds the last package.
        switch (top.size()) {
          case 3: {
            Drawable logo1 = getPackageManager().getApplicationIcon(top.get(0));
            Bitmap bitmap = IconConverter.toBitmap(logo1);
            v.setImageViewBitmap(ViewIds.first_icon, bitmap);
            Drawable logo2 = getPackageManager().getApplicationIcon(top.get(1));
            Bitmap bitmap2 = IconConverter.toBitmap(logo2);
            v.setImageViewBitmap(ViewIds.second_icon, bitmap2);
            Drawable logo3 = getPackageManager().getApplicationIcon(top.get(2));
            Bitmap bitmap3 = IconConverter.toBitmap(logo3);
            v.setImageViewBitmap(ViewIds.third_icon, bitmap3);
            break;
          }
          case 2: {
            Drawable logo2 = getPackageManager().getApplicationIcon(top.get(0));
            Bitmap bitmap2 = IconConverter.toBitmap(logo2);
            v.setImageViewBitmap(ViewIds.second_icon, bitmap2);
            Drawable logo3 = getPackageManager().getApplicationIcon(top.get(1));
            Bitmap bitmap3 = IconConverter.toBitmap(logo3);
            v.setImageViewBitmap(ViewIds.third_icon, bitmap3);
            break;
          }
          case 1: {
            Drawable logo3 = getPackageManager().getApplicationIcon(top.get(0));
            Bitmap bitmap3 = IconConverter.toBitmap(logo3);
            v.setImageViewBitmap(ViewIds.third_icon, bitmap3);
            break;
          }
          default:
            break;
        }
      } catch (PackageManager.NameNotFoundException ex) {
        Logger.warn(ex, "Package not found while building top list");
      }
    }
    return v;
  }

  protected Looper getWorkerLooper() {
    // Returns null before onCreate has created the handler.
    return handler != null ? handler.getLooper() : null;
  }

  private Notification buildNotification(
      String title, String text, List<String> top) {
    final androidx.core.app.NotificationCompat.Builder builder =
        new androidx.core.app.NotificationCompat.Builder(this, MONITOR_CHANNEL_ID);
    final String tickerText = getResources().getString(StringIds.notify_proxy_started_message);
    // Request code 100 reuses one PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras.
    final PendingIntent pendingIntent =
        PendingIntent.getActivity(this, 100, getLaunchIntent(this), PendingIntent.FLAG_UPDATE_CURRENT);
    builder.setCustomContentView(buildRemoteViews(title, text, top));
    builder.setTicker(tickerText);
    builder.setStyle(new androidx.core.app.NotificationCompat.DecoratedCustomViewStyle());
    builder.setSmallIcon(getNotificationSmallIcon());
    builder.setContentIntent(pendingIntent);
    builder.setOngoing(true);
    builder.setColor(getBackgroundColor());
    // The timestamp is refreshed on every rebuild, including content-only updates.
    builder.setWhen(System.currentTimeMillis());
    return builder.build();
  }

  protected int getBackgroundColor() {
    return Color.BLACK;
  }

  private static void scheduleTimer(Context context, long time, TimeUnit tu) {
    // Example: 5 minutes gives t = 300000, so the first alarm comes about 300000 ms from now and
    // then repeats roughly every 300000 ms; ELAPSED_REALTIME does not wake the device.
    long t = tu.toMillis(time);
    Logger.verbose("Schedule Timer: %s ms", t);
    final PendingIntent pi =
        PendingIntent.getService(
            context, TIMER_ID, monitorIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);
    final AlarmManager alarmManager =
        (AlarmManager) context.getSystemService(ALARM_SERVICE);
    // An alarm with an equal PendingIntent replaces the previous one, so only one check schedule
    // exists at a time.
    alarmManager.setInexactRepeating(
        AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + t, t, pi);
  }

  protected void notifyUser(
      String title, String text, List<String> top) {
    final NotificationManager notMan =
        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    notMan.notify(NOTIF_ID, buildNotification(title, text, top));
  }

  private void handleCommand(int startId) {
    // Holds the service lock so activation, teardown and onDestroy never interleave.
    synchronized (this) {
      if (!destroyed) {
        if (isActive()) {
          if (!running) {
            running = true;
            activate();
            // The alarm is scheduled only on activation; later changes come from screen-state
            // callbacks.
            scheduleNextCheck();
          }
          // onTick runs on every command while active, including the one that activated the
          // service.
          onTick();

          if (shouldUpdate()) {
            checkForUpdate();
          }
        } else if (running) {
          running = false;
          deactivate();
          // The timer is cancelled before stopSelf so the alarm cannot restart the service;
          // stopSelf(startId) stops it only if no newer start has arrived.
          cancelTimer(this);
          stopSelf(startId);
        }
      }
    }
  }

  /**
   * A null or false result counts as a failure. Example: a failure at time T stores T minus
   * 12h05m, so the next check sees 12h05m elapsed, which is more than 12h, and retries. A success
   * at T blocks updates until after T plus 12h.
   */
  void recordUpdateTime(Boolean result) {
    final SharedPreferences prefs = getPrefs();
    long updateTime = System.currentTimeMillis();
    // A failed update is back-dated so that the next check retries it.
    if (result == null || !result) {
      updateTime -= FAILED_UPDATE_OFFSET_MILLIS;
    }
    prefs.edit().putLong(PREF_KEY_UPDATE_TIME, updateTime).apply();
  }

  protected abstract int getNotificationIcon();

  protected abstract Intent getLaunchIntent(Context context);

  protected abstract XolUpdater createUpdateJob(
      XolList config);

  protected abstract int getNotificationSmallIcon();

  protected abstract void onActivated();

  protected abstract void onDeactivated();

  protected abstract void onTick();

  protected abstract SharedPreferences getPrefs();

  protected abstract XolList getUpdateConfig();

  private void checkForUpdate() {
    if (updateJob != null) {
      return;
    }
    if (!hasNetwork()) {
      return;
    }
    final SharedPreferences prefs = getPrefs();
    // The default of 0 makes the first check always exceed the interval.
    final long updateTime = prefs.getLong(PREF_KEY_UPDATE_TIME, 0);
    final long curTime = System.currentTimeMillis();
    if (curTime - updateTime <= UPDATE_MILLIS) {
      return;
    }
    final XolList xolList = getUpdateConfig();
    if (xolList == null) {
      return;
    }
    updateJob = createUpdateJob(xolList);
    // The callback's executor is built from the worker looper; the callback records the result and
    // clears updateJob.
    Futures.addCallback(
        updateJob.schedule(),
        new UpdateCallback(this),
        new MainThreadExecutor(getWorkerLooper()));
  }

  protected abstract boolean shouldUpdate();

  protected abstract boolean isActive();

  protected boolean hasNetwork() {
    return NetworkUtils.isNetworkConnected(this);
  }

  private final class ServiceHandler extends Handler {

    private ServiceHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      handleCommand(msg.arg1);
    }
  }
}
