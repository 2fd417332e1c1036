package com.garvivel.kids.desktop;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import app.auth.AuthIntents;
import app.logging.Logger;
import app.monitor.MonitorService;
import app.monitor.PackageUtils;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.garvivel.android.app.DesktopIntents;
import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.ui.apps.ListItem;
import com.garvivel.kids.BoolResources;
import com.garvivel.kids.IntentHelper;
import com.garvivel.kids.KidsApplication;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.QuitAwareActivity;
import com.garvivel.kids.SetupActivity;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.ViewIds;
import com.garvivel.kids.wallpaper.WallpaperLoader;

import java.util.List;
import java.util.Map;

/**
 * The kids' home screen: pages of the parent's allowed apps and of the built-in modules, the
 * wallpaper and a drawer. Without a passcode the setup wizard starts instead. The drawer's
 * settings item (unless the parent chose to open settings without the passcode) and the quit item
 * (the subclass's request 4) go through the passcode gate.
 */
public abstract class DesktopActivity extends QuitAwareActivity {
    private static final int REQUEST_SETTINGS = 1;
    private static final int REQUEST_QUIT = 4;
    private static final String VERSION = "desktop.version";
    private static final String WELCOME_SHOWN = "desktop.welcome.shown";

    protected ProviderPreferences settings;
    protected BroadcastReceiver packageReceiver;
    /** Started on the next resume. */
    protected Intent pendingLaunchIntent;
    protected boolean resumed;
    protected DesktopPagerAdapter pagerAdapter;
    private ViewPager pager;

    /** Starts the welcome dialog when there is one. */
    protected abstract boolean hasWelcome();

    /** The line under the drawer's header. */
    protected abstract String getDeviceName();

    /** Registers packageReceiver for the local broadcasts that change the pages. */
    protected abstract void registerReceiver();

    protected abstract boolean isPremium();

    protected abstract void onVersionUpgrade(int oldVersion);

    protected abstract void onNavigationItem(long id);

    /** Reloads the pages. */
    protected class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            pagerAdapter.reloadItemsAsync();
        }
    }

    public static Intent getDesktopIntent(Context context) {
        return DesktopIntents.create(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new ProviderPreferences(this);
        if (!settings.hasSecurityCode()) {
            startActivity(SetupActivity.createSetupIntent(this));
            finish();
            return;
        }
        ensureLaunchRecorded(this);
        // A first start records the version; a later version runs the upgrade steps once.
        final int version = PackageUtils.getVersionCode(this);
        final int oldVersion = settings.getInt(VERSION, version);
        settings.setInt(VERSION, version);
        if (oldVersion < version) {
            onVersionUpgrade(oldVersion);
            if (isFinishing())
                return;
        }

        setContentView(LayoutIds.desktop);
        final Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        IntentHelper.applyActionBar(this);
        final DrawerLayout drawer = (DrawerLayout) findViewById(ViewIds.drawer_layout);
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                StringResources.drawer_open, StringResources.drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        final NavigationView navigation = (NavigationView) findViewById(ViewIds.left_drawer);
        navigation.getMenu().findItem(ViewIds.nav_debug).setVisible(getResources().getBoolean(BoolResources.debug_options));
        navigation.getMenu().findItem(ViewIds.nav_premium).setVisible(!isPremium());
        ((TextView) navigation.getHeaderView(0).findViewById(android.R.id.text1)).setText(getDeviceName());
        navigation.setNavigationItemSelectedListener(item -> {
            drawer.closeDrawers();
            onDrawerItem(item.getItemId());
            return true;
        });

        pagerAdapter = new DesktopPagerAdapter(this, getSupportFragmentManager());
        pager = (ViewPager) findViewById(ViewIds.pager);
        pager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(ViewIds.indicator)).setupWithViewPager(pager);

        registerReceiver();
        if (!settings.getBoolean(WELCOME_SHOWN, false) && hasWelcome())
            settings.setBoolean(WELCOME_SHOWN, true);
    }

    private void onDrawerItem(int id) {
        if (id == ViewIds.nav_settings) {
            if (settings.getBoolean("log_without_password", getResources().getBoolean(BoolResources.log_without_password_default_value)))
                onNavigationItem(id);
            else
                startActivityForResult(AuthIntents.createAuthIntent(this, StringResources.auth_title, 0), REQUEST_SETTINGS);
        } else if (id == ViewIds.nav_home) {
            pager.setCurrentItem(0);
        } else {
            onNavigationItem(id);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == REQUEST_SETTINGS)
            onNavigationItem(ViewIds.nav_settings);
        else if (requestCode == REQUEST_QUIT)
            resetAndQuit(this, null, settings, true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (pagerAdapter == null)
            return;
        final Drawable wallpaper = WallpaperLoader.loadWallpaper(this);
        if (wallpaper != null)
            findViewById(ViewIds.desktop).setBackground(wallpaper);
        if (pendingLaunchIntent != null) {
            startActivity(pendingLaunchIntent);
            pendingLaunchIntent = null;
        }
        // A desktop in split screen starts the activity that can't be split, which ends it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()
                && !getIntent().getBooleanExtra("fromAck", false))
            startActivity(new Intent(this, AckToGetOutOfSplitMode.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        if (packageReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(packageReceiver);
        super.onDestroy();
    }

    public List<ListItem> getPageItems(int index) {
        return pagerAdapter.getItemsForPage(index);
    }

    public Map<String, ListItem> getCustomLaunchers() {
        return KidsApplication.getModules();
    }

    public void launchApp(ListItem item) {
        final Intent intent = item.getIntent(this);
        if (intent == null)
            return;
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.warn(e, "cannot launch %s", item.getLabel());
        }
    }

    /**
     * Kids' mode is the device's home again: the kids' home entry is switched on, protection is on
     * and the monitor runs.
     */
    public static void ensureLaunchRecorded(Context context) {
        setHomeEnabled(context, true);
        new ProviderPreferences(context).setGlobalEnabled(true);
        MonitorService.ensureRunning(context);
    }

    /**
     * Leaves kids' mode: protection off, the monitor stopped and every open kids' activity
     * finished (the local quit broadcast). With releaseHome the kids' home entry is switched off
     * and the device's own home starts. next, when given, starts last.
     */
    public static void resetAndQuit(Context context, Intent next, ProviderPreferences settings, boolean releaseHome) {
        settings.setGlobalEnabled(false);
        MonitorService.stopMonitor(context);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(QuitAwareActivity.ACTION_QUIT));
        if (releaseHome) {
            setHomeEnabled(context, false);
            context.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        if (next != null)
            context.startActivity(next);
    }

    /** The licence was withdrawn: premium through the licence ends and the desktop refreshes. */
    public static void revokePremium(Context context, ProviderPreferences settings) {
        settings.setBoolean("premium.garvivel.provisioning", false);
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("com.garvivel.action.PREMIUM_CHANGED").putExtra("case", 3));
    }

    /**
     * The device is no longer registered: its registration and passcode are forgotten and
     * protection is off; with showSetup the setup wizard starts.
     */
    public static void resetDevice(Context context, boolean showSetup) {
        final ProviderPreferences settings = new ProviderPreferences(context);
        settings.setGlobalEnabled(false);
        settings.removeSetting("global.duid");
        settings.setContactMail(null);
        settings.setSecurityCode(null);
        if (showSetup)
            context.startActivity(SetupActivity.createSetupIntent(context)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** Switches this app's home entries (MAIN/HOME activities) on or off. */
    private static void setHomeEnabled(Context context, boolean enabled) {
        final PackageManager pm = context.getPackageManager();
        for (ResolveInfo info : pm.queryIntentActivities(DesktopIntents.create(context), PackageManager.MATCH_DISABLED_COMPONENTS)) {
            pm.setComponentEnabledSetting(new ComponentName(context, info.activityInfo.name),
                    enabled ? PackageManager.COMPONENT_ENABLED_STATE_DEFAULT : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }
}
