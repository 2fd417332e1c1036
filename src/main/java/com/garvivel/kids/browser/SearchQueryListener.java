/*
 * On submit, the query is URL-encoded with Uri.encode, turned into an address by the activity's
 * buildSearchUrl, and loaded. Focus then leaves the search box, which typically hides the
 * keyboard. Returning false from onQueryTextChange leaves typing to SearchView's default handling.
 */
package com.garvivel.kids.browser;

import android.net.Uri;

import androidx.appcompat.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener
{
    final BrowserActivity activity;
    final SearchView searchView;

    SearchQueryListener(BrowserActivity activity, SearchView searchView)
    {
        this.activity = activity;
        this.searchView = searchView;
    }

    @Override public boolean onQueryTextChange(String newText)
    { return false; }

    @Override public boolean onQueryTextSubmit(String query)
    {
        activity.navigateTo(activity.buildSearchUrl(Uri.encode(query)));
        searchView.clearFocus();
        return true;
    }
}
