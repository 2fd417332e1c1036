/*
 * Extends the package settings list with a header that opens the Play Store, a package-change
 * listener and a fixed set of built-in entries. Registering in onResume and removing in onPause
 * keeps FragmentPackageReceiver active only while the fragment is resumed. Opening the Play Store
 * switches the host to its master panel and turns on admin mode. FragmentPackageReceiver checks
 * that mode before restoring the selection.
 */
package com.garvivel.kids.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.logging.Logger;
import app.monitor.PackageUtils;

import com.garvivel.android.ui.UiHelper;
import com.garvivel.android.ui.apps.AppListAdapter;
import com.garvivel.android.ui.apps.ListItem;
import com.garvivel.android.ui.layout.BasePanelActivity;
import com.garvivel.kids.BoolResources;
import com.garvivel.kids.IntentHelper;
import com.garvivel.kids.KidsApplication;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.ViewIds;
import com.garvivel.kids.browser.BrowserShortcut;
import com.garvivel.kids.medias.photo.PhotoModule;
import com.garvivel.kids.phone.PhoneModule;
import com.garvivel.kids.video.VideoAppEntry;
import com.garvivel.kids.wallpaper.WallpaperSettingsEntry;
import com.garvivel.kids.wishlist.WishListMenuItem;

import java.util.List;

public class PackageSettingsFragment2 extends PackageSettingsFragment {
    /**
     * Set in onAttach by casting the activity, so this fragment requires a BasePanelActivity host;
     * any other host throws ClassCastException.
     */
    private BasePanelActivity<?> host;

    private BroadcastReceiver packageReceiver = new FragmentPackageReceiver(this);

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(packageReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter managerFilter = new IntentFilter("com.garvivel.action.PACKAGE_CHANGED");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(packageReceiver, managerFilter);
    }

    /**
     * Overridden to do nothing; this fragment's extra UI comes from the header built in
     * onActivityCreated.
     */
    @Override
    protected void setupView(View view) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        final ListView view = getListView();
        final View header = getActivity().getLayoutInflater().inflate(LayoutIds.package_settings_header, view, false);
        view.addHeaderView(header);

        header.findViewById(ViewIds.install_button).setOnClickListener(v -> {
            openPlayStore();
        });

        // The icon is sized to 56dp first because setCompoundDrawables draws with the bounds
        // already set. Without the Play Store installed, only the log line is written and the
        // header shows no icon.
        try {
            final Drawable drawable = getActivity().getPackageManager().getApplicationIcon("com.android.vending");
            UiHelper.setDpBounds(drawable, 56.0F, getContext());
            ((TextView) header.findViewById(android.R.id.text1))
                    .setCompoundDrawables(drawable, null, null, null);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("Google Play icon not found!");
        }
        // The header is added before the superclass call; ListView on older platform versions only
        // accepts header views added before an adapter is set.
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Overridden to add nothing to the given list.
     */
    @Override
    protected void addDefaultPackages(List<String> apps) {
    }

    public void openPlayStore() {
        PackageManager packageManager = getActivity().getPackageManager();
        PackageUtils.AppEntry entry = PackageUtils.resolveApp(packageManager,
                "com.android.vending", 0);
        // When the Play Store has no launchable entry, nothing happens.
        if (entry != null) {
            host.showMasterPanel();
            KidsApplication.getInstance().setAdminMode(true);
            Intent intent = entry.launchIntent;
            // Replaces whatever flags the resolved launch intent carried with none.
            intent.setFlags(0);
            startActivity(intent);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host = (BasePanelActivity<?>) activity;
        dirty = false;
    }

    @Override
    public void populate(AppListAdapter adapter, List<ListItem> items) {
        // A null list leaves the adapter untouched.
        if (items != null) {
            final FragmentActivity activity = getActivity();
            final WallpaperSettingsEntry wallpapers = new WallpaperSettingsEntry(activity, false);
            // The wallpaper entry serves as a marker: when items already holds an equal entry,
            // none of the built-in entries are appended again, so repeated calls don't duplicate
            // them.
            if (!items.contains(wallpapers)) {
                items.add(wallpapers);
                items.add(new BrowserShortcut(activity, false));
                if (getResources().getBoolean(BoolResources.video_activated)) {
                    items.add(new VideoAppEntry(activity, false));
                }
                if (getResources().getBoolean(BoolResources.photo_activated)) {
                    items.add(new PhotoModule(activity, false));
                }
                if (IntentHelper.hasPhoneFeature(activity)) {
                    items.add(new PhoneModule(activity, false));
                }
                if (getResources().getBoolean(BoolResources.wishlist_support)) {
                    items.add(new WishListMenuItem(activity, false));
                }
            }
            adapter.setItems(items, true);
        }
    }
}
