/*
 * Base for the wish-list screens. It computes icon size, spacing and grid column count from
 * resources and screen width. It keeps an IconLoader across recreation through a RetainFragment.
 * It builds CursorLoaders over the wishlist content URI, filtered by the target age and gender
 * stored in ProviderPreferences. Subclasses call createLoader from onCreateLoader after
 * super.onCreate has set these fields.
 */
package com.garvivel.kids.wishlist;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import image.loader.IconLoader;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.ui.RetainFragment;
import com.garvivel.kids.DimenRes;
import com.garvivel.kids.QuitAwareActivity;
import com.garvivel.kids.data.provider.KidsContract.WishlistTable;
import com.garvivel.kids.data.provider.KidsContract.WishlistTable.WishlistColumns;
import com.garvivel.kids.data.provider.schema.WishListStore;

public abstract class WishListBaseActivity extends QuitAwareActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * An implicit action limited to this app's own package.
     */
    public static Intent createIntent(Context context) {
        return new Intent("com.garvivel.action.WISH_LIST").setPackage(context.getPackageName());
    }

    protected ProviderPreferences settings;

    protected IconLoader imageLoader;

    protected int iconSize;
    protected int itemSpacing;
    protected int columnCount;

    protected WishListStore wishListDao;

    /**
     * Id 0 selects featured rows and any other id non-featured rows, ordered by RANK. AGE and
     * GENDER are matched with bitwise AND, so an unset age of 0 becomes mask 7 and an unset gender
     * becomes mask 3, accepting rows with any of those bits set. An age of 2 matches only rows
     * whose AGE has that bit. The limit is appended to the sort order; the selection screen passes
     * -1.
     */
    protected Loader<Cursor> createLoader(int id, int limit) {
        int age = settings.getInt("target.age", 0);
        int gender = settings.getInt("target.gender", 0);

        String selection =
                WishlistColumns.FEATURED.getColumnName() + "=? AND "
                        + WishlistColumns.AGE.getColumnName() + " & ? > 0 AND "
                        + WishlistColumns.GENDER.getColumnName() + " & ? > 0";
        String[] selectionArgs = new String[]{null, String.valueOf(age == 0 ? 7 : age), String.valueOf(gender == 0 ? 3 : gender)};
        selectionArgs[0] = id == 0 ? "1" : "0";

        String sortOrder = WishlistColumns.RANK.getColumnName() + " LIMIT " + limit;

        return new CursorLoader(this, WishlistTable.CONTENT_URI, WishlistTable.PROJECTION, selection, selectionArgs, sortOrder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained fragment keeps the IconLoader across recreation, so it is made only when
        // none is stored yet.
        RetainFragment fragment = RetainFragment.obtain(this.getSupportFragmentManager());
        this.imageLoader = fragment.releasable;
        if(this.imageLoader == null) {
            this.imageLoader = new IconLoader(this);
            fragment.releasable = this.imageLoader;
        }
        this.iconSize = this.getResources().getDimensionPixelSize(DimenRes.wish_list_icon_size);
        this.itemSpacing = this.getResources().getDimensionPixelSize(DimenRes.wish_list_item_spacing);
        // For example, width 1080, spacing 10 and icon 96 give 1070 / 116 = 9 columns, using
        // integer division.
        int columnSpace = this.getResources().getDisplayMetrics().widthPixels - this.itemSpacing;
        this.columnCount = columnSpace / (this.iconSize + this.itemSpacing * 2);
        this.settings = new ProviderPreferences(this);
        this.wishListDao = new WishListStore(this);
    }

}
