package com.garvivel.android.ui.sections;

import static com.garvivel.kids.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.Loader;

import com.garvivel.android.ui.apps.AppListAdapter;
import com.garvivel.android.ui.apps.ListItem;
import com.garvivel.android.ui.apps.PackageListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchableListFragmentTest {

    @Test
    public void loadedAppsShowUnderLetterHeadersAndFilterByTypedPrefix() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppsFragment fragment = new AppsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AppListAdapter adapter = fragment.getAdapter();

        waitFor(() -> !adapter.isEmpty());
        assertEquals(Arrays.asList("A", "Apple", "Avocado", "B", "Banana", "Blueberry"), titles(adapter));
        assertTrue(adapter.getItem(3).isHeader());
        assertEquals(3, adapter.getPositionForSection(1));

        fragment.onQueryTextChange("bl");
        waitFor(() -> adapter.getCount() == 2);
        assertEquals(Arrays.asList("B", "Blueberry"), titles(adapter));

        fragment.onQueryTextChange("");
        waitFor(() -> adapter.getCount() == 6);

        // an installed package reloads the list
        AppsLoader.names.add("Cherry");
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:cherry")));
        waitFor(() -> adapter.getCount() == 8);
    }

    @Test
    public void anAccentedInitialSortsAndShowsUnderItsLettersHeader() {
        AppListAdapter adapter = new AppListAdapter(RuntimeEnvironment.getApplication(), new InitialLetterSections());
        adapter.setItems(Arrays.asList(new App("Amy"), new App("\u00c1lbum"), new App("Ada")));
        assertEquals(Arrays.asList("A", "Ada", "\u00c1lbum", "Amy"), titles(adapter));
    }

    private static List<String> titles(AppListAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(adapter.getItem(i).getTitle().toString());
        }
        return titles;
    }

    public static class AppsFragment extends SearchableListFragment<List<ListItem>, AppListAdapter> {
        @Override
        protected AppListAdapter createAdapter() {
            return new AppListAdapter(getActivity(), new InitialLetterSections());
        }

        @Override
        public Loader<List<ListItem>> onCreateLoader(int id, Bundle args) {
            return new AppsLoader(getActivity());
        }

        @Override
        public void populate(AppListAdapter adapter, List<ListItem> result) {
            adapter.setItems(result);
        }
    }

    static class AppsLoader extends PackageListAdapter<ListItem> {
        static final List<String> names = new ArrayList<>(Arrays.asList("Banana", "Apple", "Blueberry", "Avocado"));

        AppsLoader(Context context) {
            super(context);
        }

        @Override
        public List<ListItem> loadInBackground() {
            List<ListItem> items = new ArrayList<>();
            for (String name : names) {
                items.add(new App(name));
            }
            return items;
        }
    }

    static class App extends ListItem {
        private final String name;

        App(String name) {
            this.name = name;
        }

        @Override
        public String getTitle() {
            return name;
        }

        @Override
        public String getLabel() {
            return name;
        }

        @Override
        public Drawable getIcon() {
            return null;
        }
    }
}
