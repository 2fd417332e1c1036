package com.garvivel.kids.settings;

import android.content.Context;

import lib.core.android.packages.PackageUtils;

import com.garvivel.android.blocker.service.BlockerPackages;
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
    public List<ListItem> A() {
        Set<String> defaults = new HashSet<>();

        Context context = g();
        List<PackageUtils.AppEntry> entries = PackageUtils.getLaunchableApps(context, 0);

        defaults.add(g().getPackageName());
        HashSet<String> blockerDefaults = new HashSet<>();
        BlockerPackages.collectDefaultPackages(g(), blockerDefaults);
        defaults.addAll(blockerDefaults);
        defaults.addAll(BlockerPackages.getBrowserPackages(g()));
        defaults.add("com.google.android.googlequicksearchbox"); // google search app

        final List<ListItem> items = new ArrayList<>(entries.size());

        int index = 0;
        for (PackageUtils.AppEntry entry: entries) {
            if (!defaults.contains(entry.getPackageName())) {
                items.add(new ActivityItem(index++, g(), entry, false));
            }
        }
        Collections.sort(items);
        return items;
    }
}
