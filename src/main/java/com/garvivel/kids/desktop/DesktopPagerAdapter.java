/*
 * Supplies the desktop pager's pages. It turns the package set stored in preferences into sorted
 * items, using a custom launcher item where one exists and a resolved app entry otherwise. The
 * sorted list is cut into fixed-size slices using DesktopPageFragment.getItemsPerPage. Items load
 * synchronously in getCount when none are loaded yet and a security code is set, or on a
 * background thread through reloadItemsAsync. getItemPosition returns POSITION_NONE, so after each
 * notifyDataSetChanged every page fragment is rebuilt and fetches its slice again.
 */
package com.garvivel.kids.desktop;

import android.content.pm.PackageManager;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.logging.Logger;
import app.monitor.PackageUtils;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.ui.apps.ActivityItem;
import com.garvivel.android.ui.apps.ListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DesktopPagerAdapter extends FragmentStatePagerAdapter {

    private final DesktopActivity activity;
    private List<ListItem> pageItems;
    private int pageSize;
    private ProviderPreferences settings;

    public DesktopPagerAdapter(DesktopActivity activity, FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
        this.activity = activity;
        this.settings = new ProviderPreferences(activity);
        // Page size is fixed when the adapter is built, using the configuration current at that
        // moment.
        this.pageSize = DesktopPageFragment.getItemsPerPage(activity);
    }

    private List<ListItem> loadItems() {
        PackageManager pm = activity.getPackageManager();
        final Set<String> packages = settings.getPackageSet();
        List<ListItem> favorites = new ArrayList<>(packages.size());

        // Build any custom launcher items
        Map<String, ListItem> customLaunchers = activity.getCustomLaunchers();
        // Incremented only for resolved app items, so their ids run 0, 1, 2 in the order the set
        // yields packages.
        int customId = 0;

        for (String pkg : packages) {
            // Check if item is custom launcher
            ListItem customItem = customLaunchers.get(pkg);
            if (customItem != null) {
                favorites.add(customItem);
            } else {
                PackageUtils.AppEntry appEntry = PackageUtils.resolveApp(pm, pkg, 0);
                // Packages that resolve to null are silently dropped from the list.
                if (appEntry != null) {
                    ListItem item = new ActivityItem(customId++, activity, appEntry, true);
                    favorites.add(item);
                }
            }
        }

        // Sorting uses ListItem's natural ordering, so set iteration order does not affect page
        // contents.
        Collections.sort(favorites);
        return favorites;
    }

    private class LoadItemsTask extends AsyncTask<Void, Void, List<ListItem>> {
        @Override
        protected List<ListItem> doInBackground(Void... params) {
            return loadItems();
        }

        @Override
        protected void onPostExecute(List<ListItem> items) {
            super.onPostExecute(items);

            pageItems = items;
            // notifyDataSetChanged may throw IllegalStateException here, and it is logged at debug
            // level rather than propagated, leaving pageItems already replaced.
            try {
                notifyDataSetChanged();
            } catch (IllegalStateException ex) {
                Logger.debug(ex, "Error reloading data in DesktopPagerAdapter");
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return DesktopPageFragment.newInstance(position);
    }

    public List<ListItem> getItemsForPage(int position) {
        if (pageItems == null) {
            // Returns null until items have been loaded, which callers must handle.
            return null;
        }

        // Example with pageSize 16 and 20 items: position 1 gives start 16 and end 32, which is
        // clamped to 20, returning the 4 items in subList(16, 20).
        int startIndex = position * pageSize;
        if (startIndex > pageItems.size()) {
            return new ArrayList<>();
        }

        int endIndex = (position + 1) * pageSize;

        // When the first page covers everything, the full backing list itself is returned rather
        // than a sublist.
        if (startIndex == 0 && endIndex >= pageItems.size()) {
            return pageItems;
        }
        if (endIndex > pageItems.size()) {
            endIndex = pageItems.size();
        }
        return pageItems.subList(startIndex, endIndex);
    }

    public void reloadItemsAsync() {
        new LoadItemsTask().execute();
    }

    // Number of pages needed for all items
    @Override
    public int getCount() {
        if (pageItems == null && settings.hasSecurityCode()) {
            pageItems = loadItems();
            notifyDataSetChanged();
        }

        // Ceiling division, e.g. 20 items at 16 per page gives (20 + 15) / 16 = 2 pages.
        return pageItems == null ? 0 : (pageItems.size() + pageSize - 1) / pageSize;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
