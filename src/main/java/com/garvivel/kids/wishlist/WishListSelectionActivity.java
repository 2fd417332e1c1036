/*
 * Shows the full list of one wish-list section, chosen by the selection extra, 0 for featured or 1
 * for other. The selection is the loader id, so createLoader picks featured or non-featured rows,
 * with a limit of -1. The grid stays behind a progress view until the cursor has rows.
 */
package com.garvivel.kids.wishlist;

import androidx.loader.content.Loader;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.garvivel.kids.DrawableResources;
import com.garvivel.kids.IntentHelper;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.ViewIds;

public class WishListSelectionActivity extends WishListBaseActivity {

    private View progressView;
    private GridView gridView;

    private WishListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int selection = getIntent().getIntExtra("selection", 0);
        IntentHelper.configureActionBarStatic(this, 0, selection==0 ? StringResources.wishlist_title_featured : StringResources.wishlist_title_other, true, true);

        setContentView(LayoutIds.wish_list_selection);

        // Only the other section gets the games background.
        if(selection == 1) {
            findViewById(ViewIds.root).setBackgroundResource(DrawableResources.bg_wishlist_games);
        }

        progressView = findViewById(ViewIds.progress1);
        gridView = (GridView) findViewById(ViewIds.grid1);

        showGrid(false);

        adapter = new WishListAdapter(this, imageLoader);
        gridView.setAdapter(adapter);
        gridView.setNumColumns(this.columnCount);

        // initLoader keeps an existing loader when the activity is recreated instead of querying
        // again.
        getSupportLoaderManager().initLoader(selection, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return createLoader(id, -1);
    }

    /**
     * True shows the grid and hides the progress view; false does the reverse.
     */
    private void showGrid(boolean showError) {
        if(showError) {
            progressView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> objectLoader, Cursor data) {
        adapter.changeCursor(data);
        // An empty cursor leaves the progress view showing.
        if(data.getCount() > 0) {
            showGrid(true);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> objectLoader) {
        adapter.changeCursor(null);
        showGrid(false);
    }
}
