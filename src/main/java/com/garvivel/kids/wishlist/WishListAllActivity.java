/*
 * Shows two wish-list sections on one screen. Section 0 holds featured items limited to one grid
 * row, and section 1 holds other items limited to two rows. Loaders with ids 0 and 1 feed the
 * matching adapters, and the loader id doubles as the index into the per-section arrays. Each
 * section shows its progress view until its cursor has rows. The more buttons open
 * WishListSelectionActivity for a section, and a sync is started on fresh creation and from the
 * error view's retry button.
 */
package com.garvivel.kids.wishlist;

import androidx.loader.content.Loader;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.garvivel.kids.DimenRes;
import com.garvivel.kids.DrawableResources;
import com.garvivel.kids.IntentHelper;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.ViewIds;
import com.garvivel.kids.cloud.SyncService;

public class WishListAllActivity extends WishListBaseActivity {

    /**
     * These arrays are indexed by section, 0 or 1, which equals the loader id.
     */
    private Button[] moreButtons = new Button[2];
    private View[] sectionProgress = new View[2];
    private GridView[] sectionGrids = new GridView[2];

    private View mainView;
    private View errorView;

    private WishListAdapter[] sectionAdapters = new WishListAdapter[2];

    private void openSelection(int selection) {
        // WishListSelectionActivity uses this extra both as its loader id and to pick its title.
        Intent intent = new Intent(this, WishListSelectionActivity.class)
                .putExtra("selection", selection);
        startActivity(intent);
    }

    private void startSync() {
        SyncService.fetchWishList(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentHelper.configureActionBarStatic(this, DrawableResources.ic_acbar_wishlist_padding,
                StringResources.wishlist_app_name, true, false);

        setContentView(LayoutIds.app_wish_list);

        mainView = findViewById(ViewIds.main);
        errorView = findViewById(ViewIds.error);

        // Retry hides the error view and starts a new fetch.
        errorView.findViewById(android.R.id.button1).setOnClickListener(v -> {
            showError(false);
            startSync();
        });

        moreButtons[0] = (Button) findViewById(ViewIds.button1);
        moreButtons[1] = (Button) findViewById(ViewIds.button2);

        sectionProgress[0] = findViewById(ViewIds.progress1);
        sectionProgress[1] = findViewById(ViewIds.progress2);

        sectionGrids[0] = (GridView) findViewById(ViewIds.grid1);
        sectionGrids[1] = (GridView) findViewById(ViewIds.grid2);

        // Both sections start on their progress views until their loaders deliver rows.
        setSectionVisible(0, false);
        setSectionVisible(1, false);

        // One cell is the icon plus padding on both sides, for example 96 + 8 * 2 = 112. With a
        // spacing of 10, container 1 is 112 + 20 = 132 px high for one row, and container 2 is 224
        // + 30 = 254 px for two rows.
        int cellSize = this.iconSize + getResources().getDimensionPixelSize(DimenRes.wish_list_item_padding) * 2;

        findViewById(ViewIds.grid_container1).getLayoutParams().height = cellSize + this.itemSpacing * 2;
        findViewById(ViewIds.grid_container2).getLayoutParams().height = cellSize * 2 + this.itemSpacing * 3;

        this.sectionAdapters[0] = new WishListAdapter(this, this.imageLoader);
        this.sectionGrids[0].setAdapter(this.sectionAdapters[0]);
        this.sectionGrids[0].setNumColumns(this.columnCount);

        this.sectionAdapters[1] = new WishListAdapter(this, this.imageLoader);
        this.sectionGrids[1].setAdapter(this.sectionAdapters[1]);
        this.sectionGrids[1].setNumColumns(this.columnCount);

        // restartLoader discards any loader kept from an earlier instance, so each creation
        // queries again.
        getSupportLoaderManager().restartLoader(0, null, this);
        getSupportLoaderManager().restartLoader(1, null, this);

        if(savedInstanceState == null) {
            // A fetch starts only on first creation, not when the activity is recreated from saved
            // state.
            startSync();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The limit matches the container heights: one row of columnCount items for section 0, two
        // rows for section 1.
        return createLoader(id, id==0 ? columnCount : columnCount*2);
    }

    public void onMoreFeaturedPressed(View view) {
        openSelection(0);
    }

    public void onMoreOtherPressed(View view) {
        openSelection(1);
    }

    private void showError(boolean showError) {
        mainView.setVisibility(showError ? View.GONE : View.VISIBLE);
        errorView.setVisibility(showError ? View.VISIBLE : View.GONE);
    }

    private void setSectionVisible(int section, boolean visible) {
        if(visible) {
            sectionProgress[section].setVisibility(View.GONE);
            sectionGrids[section].setVisibility(View.VISIBLE);
        } else {
            sectionProgress[section].setVisibility(View.VISIBLE);
            sectionGrids[section].setVisibility(View.GONE);
        }

        // Both more buttons follow the visibility of whichever section was set last, not only this
        // section.
        moreButtons[0].setEnabled(visible);
        moreButtons[1].setEnabled(visible);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> objectLoader, Cursor data) {
        // The loader's getId() value is used as the section index, so it must be 0 or 1. An empty
        // cursor leaves the section on its progress view.
        sectionAdapters[objectLoader.getId()].changeCursor(data);
        if(data.getCount() > 0) {
            setSectionVisible(objectLoader.getId(), true);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> objectLoader) {
        // The section returns to its progress view until a new cursor arrives.
        sectionAdapters[objectLoader.getId()].changeCursor(null);
        setSectionVisible(objectLoader.getId(), false);
    }
}
