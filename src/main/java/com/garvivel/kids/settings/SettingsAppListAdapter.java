/*
 * Loads the launchable apps in the background for the settings list. It leaves out this app, the
 * blocker's default packages, browser packages and the search app.
 */
package com.garvivel.kids.settings;

import android.content.Context;

import app.monitor.PackageUtils;

import com.garvivel.android.ui.apps.ActivityItem;
import com.garvivel.android.ui.apps.ListItem;
import com.garvivel.android.ui.apps.PackageListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SettingsAppListAdapter extends PackageListAdapter<ListItem> {
    public SettingsAppListAdapter(Context context) {
        super(context);
    }
    @Override
    public List<ListItem> loadInBackground() {
        Set<String> defaults = new HashSet<>();

        Context context = getContext();
        List<PackageUtils.AppEntry> entries = PackageUtils.getLaunchableApps(context, 0);

        defaults.add(getContext().getPackageName());
        HashSet<String> blockerDefaults = new HashSet<>();
        // Filled in place, then merged into the exclusion set.
        com.garvivel.android.blocker.service.PackageUtils.addDefaultPackages(getContext(), blockerDefaults);
        defaults.addAll(blockerDefaults);
        defaults.addAll(com.garvivel.android.blocker.service.PackageUtils.getBrowserPackages(getContext()));
        defaults.add("com.google.android.googlequicksearchbox"); // google search app

        final List<ListItem> items = new ArrayList<>(entries.size());

        // Indices count only the kept entries, so they stay contiguous, e.g. 0, 1, 2 after
        // skipping a browser. The list is then sorted by ActivityItem's own ordering.
        int index = 0;
        for (PackageUtils.AppEntry entry: entries) {
            if (!defaults.contains(entry.getPackageName())) {
                items.add(new ActivityItem(index++, getContext(), entry, false));
            }
        }
        Collections.sort(items);
        return items;
    }
}
