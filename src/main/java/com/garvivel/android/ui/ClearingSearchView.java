/*
 * Search view that empties its query text whenever the action view collapses.
 */
package com.garvivel.android.ui;

import android.content.Context;

import androidx.appcompat.widget.SearchView;

public class ClearingSearchView extends SearchView {
    public ClearingSearchView(Context context) {
        super(context);
    }


    @Override
    public void onActionViewCollapsed() {
        // Clears the query before the parent collapse, with submit false so no query is sent.
        setQuery("", false);
        super.onActionViewCollapsed();
    }

}
