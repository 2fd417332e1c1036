/*
 * Acts as the process-wide application object. onCreate stores the instance in a static field,
 * builds the tracker, Firebase instance id, settings and event bus, and registers a settings
 * observer and a local receiver. It starts the device-applications reporter when a global duid is
 * already stored. Other code reaches the application through getInstance and the static helpers,
 * which depend on onCreate having run. The white list and reporter are created on first use and
 * then kept.
 */
package com.garvivel.kids;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.logging.Logger;
import app.phone.PhoneMonitor;
import app.update.XolList;

import com.google.common.eventbus.EventBus;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.settings.contract.SettingContract;
import com.garvivel.android.ui.apps.ListItem;
import com.garvivel.kids.browser.BrowserShortcut;
import com.garvivel.kids.cloud.SyncService;
import com.garvivel.kids.medias.photo.PhotoModule;
import com.garvivel.kids.phone.PhoneModule;
import com.garvivel.kids.service.DeviceApplicationsReporter;
import com.garvivel.kids.tracking.AnalyticsTracker;
import com.garvivel.kids.video.VideoAppEntry;
import com.garvivel.kids.wallpaper.WallpaperLoader;
import com.garvivel.kids.wallpaper.WallpaperSettingsEntry;
import com.garvivel.kids.wishlist.WishListMenuItem;
import net.garvivel.xol.XOLoader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class KidsApplication extends androidx.multidex.MultiDexApplication {

    /**
     * Set only in onCreate. getTracker and getModules read it without a check and throw
     * NullPointerException if called earlier, while getMonitorService returns null instead.
     */
    private static KidsApplication instance;
    private AnalyticsTracker tracker;
    /**
     * Stays null when FirebaseApp.initializeApp returns null, so callers of getInstanceId must
     * allow for null.
     */
    private FirebaseInstanceId instanceId;

    public static AnalyticsTracker getTracker() {
        return instance.tracker;
    }

    public void setupActionBar(AppCompatActivity activity) {
        configureActionBar(activity, DrawableResources.ic_actionbar, 0, false, false);
    }

    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files as soon as the base context is attached, before
        // onCreate runs.
        androidx.multidex.MultiDex.install(this);
    }

    protected ProviderPreferences settings;
    protected boolean adminMode;
    protected boolean connected;
    protected boolean premium;
    protected boolean trial;
    protected boolean locked;

    private EventBus eventBus;

    private DeviceApplicationsReporter monitorService;

    private XolList whiteList;

    private final BroadcastReceiver receiver;

    { receiver = new SyncReceiver(this); }

    public void setConnected(boolean value) {
        connected = value;
    }

    public void setAdminMode(boolean adminMode) {
        this.adminMode = adminMode;
    }

    public void setLocked(boolean value) {
        locked = value;
    }

    public void setPremium(boolean value) {
        premium = value;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public FirebaseInstanceId getInstanceId() {
        return instanceId;
    }

    public synchronized PhoneMonitor getPhoneMonitor() {
        return PhoneMonitor.getInstance(this);
    }

    /**
     * Loads the list on first use under the object lock. On IOException it logs and returns null,
     * and because the field stays null the next call tries again.
     */
    public synchronized XolList getWhiteList() {
        if (whiteList==null) {
            try {
                whiteList = XOLoader.open(this, "white.xol", XolList.ListType.White);
            }
            catch (IOException ex) {
                Logger.error(ex, "failed to expand white list");
            }
        }
        return whiteList;
    }

    public boolean isLocked() {
        return locked;
    }
    public boolean isTrial() {
        return trial;
    }
    public boolean isPremium() {
        return premium;
    }

    private void initDefaults() {
    }


    public void createWallpaperDir() {
        // Only tries to create the directory when external storage is mounted. The mkdirs result
        // is ignored, and runtime exceptions from the existence check or mkdirs are logged rather
        // than thrown.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            File file = new File(WallpaperLoader.getWallpaperDir(this));
            try {
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
            catch (RuntimeException ex) {
                Logger.error(ex, "Could not create wallpaper directory");
            }
        }
    }

    @Override public void onCreate() {
        super.onCreate();
        // Assigned first so that getInstance and the static helpers return this object for every
        // step that follows.
        instance = this;

        tracker = new AnalyticsTracker(this);

        FirebaseApp app = FirebaseApp.initializeApp(this);
        if (app!=null)
            instanceId = FirebaseInstanceId.getInstance(app);

        settings = new ProviderPreferences(this);
        eventBus = new EventBus();

        initDefaults();
        createWallpaperDir();

        // Watch the settings provider for changes
        getContentResolver().registerContentObserver(
                SettingContract.contentUri, false,
                new UpdateObserver(this, new Handler()));

        if (!getResources().getBoolean(BoolResources.config_from_google_play)) {
            settings.setBoolean("activate_action_user_broadcast", true);
        }

        // The receiver hears only local broadcasts with action new.duid.set, and onTerminate
        // removes it again.
        final IntentFilter filter = new IntentFilter("new.duid.set");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);


        // The reporter starts here only when a global duid is already stored. Passing async false
        // skips its start method, so only the background sync runs.
        if (!TextUtils.isEmpty(settings.getGlobalDuid()))
            startMonitor(false);

        SyncService.syncTimeSettings(this);
        SyncService.syncWhiteList(this);
    }

    @Override public void onTerminate() {
        super.onTerminate();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }



    public static KidsApplication getInstance() {
        return instance;
    }

    /**
     * Builds a new map on each call, keyed by module id, with one list item per built-in module;
     * nothing is cached between calls.
     */
    public static Map<String, ListItem> getModules() {

        Map<String, ListItem> res = new HashMap<>();
        res.put("com.garvivel.web.browser", new BrowserShortcut(instance, true));
        res.put("com.garvivel.phone", new PhoneModule(instance, true));
        res.put("com.garvivel.background", new WallpaperSettingsEntry(instance, true));
        res.put("com.garvivel.media.video", new VideoAppEntry(instance, true));
        res.put("com.garvivel.media.photo", new PhotoModule(instance, true));
        res.put("com.garvivel.wishlist", new WishListMenuItem(instance, true));

        return res;
    }

    public static DeviceApplicationsReporter getMonitorService() {
        KidsApplication c = instance;
        return c != null ? c.monitorService : null;
    }

    /**
     * Does nothing when the activity has no support action bar. The title is set only for a
     * non-zero id when titleVisible is true. The back button is only ever turned on, so passing
     * false keeps the earlier state, and icon id 0 clears the icon. For example, setupActionBar
     * passes ic_actionbar, 0, false, false, which hides the title and shows only the icon.
     */
    public void configureActionBar(AppCompatActivity activity, int iconResId, int titleResId, boolean titleVisible, boolean backButton) {
        androidx.appcompat.app.ActionBar ab = activity.getSupportActionBar();
        if (ab != null) {
            if (titleResId != 0 && titleVisible)
                ab.setTitle(titleResId);
            ab.setDisplayShowTitleEnabled(titleVisible);
            if (backButton) {
                ab.setHomeButtonEnabled(true);
                ab.setDisplayHomeAsUpEnabled(true);
            }
            if (iconResId != 0)
                ab.setIcon(iconResId);
            else
                ab.setIcon((Drawable)null);
        }
    }

    public boolean isAdminMode() {
        return adminMode;
    }

    public void setTrial(boolean value) {
        trial = value;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Only the first call creates the reporter; later calls do nothing, whatever async is. With
     * async true it calls start and then also queues a sync; with false only the sync is queued.
     */
    public void startMonitor(boolean async) {

        if (monitorService==null) {
            monitorService = new DeviceApplicationsReporter(this);
            if (async)
                monitorService.start();

            new ServiceStartTask(monitorService).execute();
        }
    }


    /**
     * Runs the reporter's sync on an AsyncTask background thread, so the first sync does not block
     * the main thread.
     */
    private static class ServiceStartTask extends AsyncTask<Void, Void, Void> {
        private final DeviceApplicationsReporter service;

        @Override protected Void doInBackground(Void... params) {
            service.sync();
            return null;
        }

        private ServiceStartTask(DeviceApplicationsReporter service) {
            this.service = service;
        }
    }
}
