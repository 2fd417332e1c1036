/*
 * List fragment that creates a filterable adapter, starts loader 0 and can add a collapsible
 * search action. The list stays hidden until onLoadFinished hands the result to the subclass's
 * populate and shows it; a loader reset calls populate with null. Text typed in the search view
 * goes to the adapter's filter, with empty text turned into null.
 */
package com.garvivel.android.ui.sections;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.BaseAdapter;
import android.widget.Filterable;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import app.resource.ids.ViewIds;
import com.garvivel.android.ui.ClearingSearchView;
import com.garvivel.android.ui.UiHelper;

public abstract class SearchableListFragment<E, A extends BaseAdapter & Filterable> extends ListFragment
        implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, LoaderManager.LoaderCallbacks<E> {

    /**
     * Created only while building the options menu with search enabled, so it stays null
     * otherwise.
     */
    private ClearingSearchView searchView;
    /**
     * Read only in onActivityCreated, so it must be set before that runs.
     */
    private boolean autoLoad = true;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (isSearchEnabled()) {
            // Shown in the action bar when there is room, collapsed to an icon until expanded.
            MenuItem search = menu.add(0, ViewIds.menu_search, 0, "Search");
            search.setIcon(getSearchIcon());
            MenuItemCompat.setShowAsAction(search, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

            searchView = new ClearingSearchView(getActivity());
            searchView.setOnQueryTextListener(this);
            searchView.setOnCloseListener(this);
            searchView.setIconifiedByDefault(true);
            searchView.setBackgroundResource(getSearchBackground());

            MenuItemCompat.setActionView(search, searchView);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    protected int getSearchIcon() {
        return android.R.drawable.ic_menu_search;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isSearchEnabled()) {
            setHasOptionsMenu(true);
        }
        setListAdapter(createAdapter());

        ListView lv = getListView();
        UiHelper.clearCacheColorHint(lv);
        lv.setItemsCanFocus(false);
        lv.setFastScrollEnabled(false);
        lv.setSmoothScrollbarEnabled(true);
        // Stays hidden until a load finishes, so with autoLoad false something else must start a
        // loader.
        setListShown(false);

        if (autoLoad) {
            // initLoader reuses an existing loader with id 0, such as after a configuration
            // change, delivering its last result instead of loading again.
            getLoaderManager().initLoader(0, null, this);
        }
    }

    protected int getSearchBackground() {
        return 0;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    protected boolean isSearchEnabled() {
        return false;
    }

    protected abstract A createAdapter();

    @SuppressWarnings("unchecked")
    public A getAdapter() {
        return (A) super.getListAdapter();
    }

    @Override
    public boolean onClose() {
        // Clearing a non-empty query fires onQueryTextChange with empty text, which restores the
        // unfiltered list; returning true overrides SearchView's default close handling.
        if (searchView != null && !TextUtils.isEmpty(searchView.getQuery())) {
            searchView.setQuery(null, true);
        }
        return true;
    }

    // SearchView.OnQueryTextListener

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Nothing extra on submit, since filtering already runs on every text change.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Null makes a filter such as FilterableListAdapter's show every item again.
        newText = TextUtils.isEmpty(newText) ? null : newText;
        ((Filterable) getAdapter()).getFilter().filter(newText);
        return true;
    }

    @Override
    public void onLoadFinished(Loader<E> loader, E result) {
        populate(getAdapter(), result);
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
    }

    @Override
    public void onLoaderReset(Loader<E> loader) {
        populate(getAdapter(), null);
    }

    /**
     * Called with null on loader reset, so implementations must accept a null result.
     */
    public abstract void populate(A adapter, E result);
}
