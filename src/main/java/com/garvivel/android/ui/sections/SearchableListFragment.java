package com.garvivel.android.ui.sections;

import a.f.i.g_2;
import a.j.a.U;
import a.m.a.a_2;
import a.m.b.c_2;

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

public abstract class SearchableListFragment<E, A extends BaseAdapter & Filterable> extends U
        implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, a_2.a_3<E> {

    private ClearingSearchView searchView;
    /**
     * Read only in b, so it must be set before b runs.
     */
    private boolean autoLoad = true;

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        if (isSearchEnabled()) {
            // The search item is added only when isSearchEnabled returns true, which by default it
            // does not.
            MenuItem search = menu.add(0, ViewIds.menu_search, 0, "Search");
            search.setIcon(getSearchIcon());
            g_2.a(search, 9);

            searchView = new ClearingSearchView(g());
            searchView.setOnQueryTextListener(this);
            searchView.setOnCloseListener(this);
            searchView.setIconifiedByDefault(true);
            searchView.setBackgroundResource(getSearchBackground());

            g_2.a(search, searchView);
        }
        super.a(menu, inflater);
    }

    protected int getSearchIcon() {
        return android.R.drawable.ic_menu_search;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        if (isSearchEnabled()) {
            f(true);
        }
        a(createAdapter());

        ListView lv = na();
        UiHelper.clearCacheColorHint(lv);
        lv.setItemsCanFocus(false);
        lv.setFastScrollEnabled(false);
        lv.setSmoothScrollbarEnabled(true);
        k(false);

        if (autoLoad) {
            u().a(0, null, this);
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
        return (A) super.ma();
    }

    @Override
    public boolean onClose() {
        SearchView view = searchView;
        if (view != null && !TextUtils.isEmpty(view.getQuery())) {
            // Setting the query to empty calls onQueryTextChange, which restores the unfiltered
            // list.
            searchView.setQuery(null, true);
        }
        // Returning true replaces SearchView's default clear-and-collapse with the query clearing
        // above.
        return true;
    }

    // SearchView.OnQueryTextListener

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The submit is consumed, since filtering already runs on every text change.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Empty text becomes null, which makes the adapter's filter show all items.
        newText = TextUtils.isEmpty(newText) ? null : newText;
        ((Filterable) getAdapter()).getFilter().filter(newText);
        return true;
    }

    @Override
    public void a(c_2<E> loader, E result) {
        populate(getAdapter(), result);
        if (P()) {
            k(true);
        } else {
            l(true);
        }
    }

    @Override
    public void a(c_2<E> loader) {
        // populate gets null here, letting the adapter drop the loader's data.
        populate(getAdapter(), null);
    }

    public abstract void populate(A adapter, E result);
}
