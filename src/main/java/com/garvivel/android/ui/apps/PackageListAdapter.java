/*
 * Extends ListLoader with a broadcast receiver that exists only between load start and reset. It
 * reports package installs, removals and changes, plus external-storage availability, as content
 * changes. A DensityTracker decides whether a load must be forced: this happens when screen
 * density, locale, UI mode or screen layout differ from the last check.
 */
package com.garvivel.android.ui.apps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.rest.ListLoader;

/**
 * A loader of list items that is notified when installed packages change.
 */
public abstract class PackageListAdapter<Ty extends ListItem> extends ListLoader<Ty> {

    PackageReceiver receiver;
    final DensityTracker density = new DensityTracker();

    protected PackageListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onLoadStarted() {
        if (receiver == null) {
            // Constructing the receiver registers it, so the null check keeps repeated load starts
            // from registering it twice.
            receiver = new PackageReceiver(this);
        }
    }

    @Override
    protected void onLoadReset() {
        if (receiver != null) {
            // One unregister call removes the receiver from both filters it was registered with.
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected boolean shouldForceLoad() {
        return density.updateIfChanged(getContext().getResources());
    }

    public static class PackageReceiver extends BroadcastReceiver {

        final PackageListAdapter<?> adapter;

        public PackageReceiver(PackageListAdapter<?> adapter) {
            this.adapter = adapter;
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            // Package broadcasts carry a package: data URI, and a filter without this scheme would
            // not match them.
            filter.addDataScheme("package");
            adapter.getContext().registerReceiver(this, filter);

            // Register for events related to sdcard installation.
            IntentFilter sdFilter = new IntentFilter();
            // The external-storage broadcasts carry no data URI, so they need a separate filter
            // without the package scheme.
            sdFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
            sdFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
            adapter.getContext().registerReceiver(this, sdFilter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.onContentChanged();
        }

    }

    public static class DensityTracker {

        final Configuration configuration = new Configuration();
        int dpi;

        boolean updateIfChanged(Resources res) {
            // updateFrom copies the new values into the stored configuration and returns a bitmask
            // of the fields that differed.
            int configDiff = configuration.updateFrom(res.getConfiguration());
            // dpi starts at 0, so the first call reports a change for any non-zero density, e.g. 0
            // against 480 returns true and stores 480.
            boolean changed = dpi != res.getDisplayMetrics().densityDpi;
            if (changed || (configDiff & (ActivityInfo.CONFIG_LOCALE | ActivityInfo.CONFIG_UI_MODE | ActivityInfo.CONFIG_SCREEN_LAYOUT)) != 0) {
                dpi = res.getDisplayMetrics().densityDpi;
                return true;
            } else {
                return false;
            }

        }

    }

}
