/*
 * Lists wish-list rows for WishListSettingsFragment with an icon, a title, a free or paying
 * subtitle and a cancel button. newView builds a holder stored as the view tag and attaches the
 * cancel handler. bindView fills the holder and tags the cancel button with the row's package
 * name. The handler reads that name back, sets the package's state to 2 in WishListStore and
 * passes it to the fragment's addPendingPackage.
 */
package com.garvivel.kids.wishlist;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import image.loader.IconLoader;

import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.ViewIds;
import com.garvivel.kids.data.provider.KidsContract.WishlistTable.WishlistColumns;
import com.garvivel.kids.data.provider.schema.WishListStore;

public class WishListSettingsAdapter extends CursorAdapter {

    private static class WishListSettingsHolder
    {
        ImageView icon;

        TextView title;

        TextView subtitle;

        View cancelButton;
    }

    private WishListSettingsFragment activity;
    private IconLoader imageLoader;
    private WishListStore wishListDao;

    public WishListSettingsAdapter(WishListSettingsFragment activity, IconLoader imageLoader) {
        // The fragment must already be attached to an activity when the adapter is built, since
        // its context comes from getActivity.
        super(activity.getActivity(), null, false);
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.wishListDao = new WishListStore(activity.getActivity());
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(LayoutIds.wish_list_settings_item, parent, false);

        WishListSettingsHolder holder = new WishListSettingsHolder();
        holder.icon = (ImageView) itemView.findViewById(android.R.id.icon);

        holder.title = (TextView) itemView.findViewById(android.R.id.title);

        holder.subtitle = (TextView) itemView.findViewById(android.R.id.text1);

        holder.cancelButton = itemView.findViewById(ViewIds.cancel);

        itemView.setTag(holder);

        holder.cancelButton.setOnClickListener(view -> {
            String packageName = (String) view.getTag();
            // State 2 is the value WishListAdapter shows with the cancelled text.
            wishListDao.setPackageState(packageName, 2);
            activity.addPendingPackage(packageName);
        });

        return itemView;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        WishListSettingsHolder holder = (WishListSettingsHolder) view.getTag();
        holder.title.setText(cursor.getString(WishlistColumns.TITLE.ordinal()));
        int payingValue = cursor.getInt(WishlistColumns.PAYING.ordinal());
        // A PAYING value of 0 means free; any other value shows the paying text.
        holder.subtitle.setText(payingValue == 0 ? StringResources.wishlist_item_free : StringResources.wishlist_item_paying);
        final String packageName = cursor.getString(WishlistColumns.PACKAGE_NAME.ordinal());
        // The tag is rewritten on every bind because cells are recycled, so the cancel handler
        // always reads the row currently shown.
        holder.cancelButton.setTag(packageName);

        String icon = cursor.getString(WishlistColumns.ICON_URL.ordinal());
        this.imageLoader.display(icon, 0, holder.icon);
    }
}
