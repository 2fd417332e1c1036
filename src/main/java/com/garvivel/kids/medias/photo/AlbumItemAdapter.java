/*
 * Binds a list of AlbumItem to grid or list rows. setItems replaces the list and notifies the
 * view. getView inflates the given layout only for rows that are not recycled, keeps the image and
 * two text views in a holder, then fills in the bucket name, the photo count and the cover
 * thumbnail through the shared ThumbnailLoader. Each row's id is its album's cover photo id.
 */
package com.garvivel.kids.medias.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import image.loader.ThumbnailLoader;

import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.ViewIds;

import java.util.Collections;
import java.util.List;

/**
 * Adapter showing albums with their cover, name and photo count.
 */
public class AlbumItemAdapter extends BaseAdapter {
    private List<AlbumItem> items;
    private Context context;
    private int layoutResId;
    private ThumbnailLoader imageLoader;

    public AlbumItemAdapter(Context context, int viewResId, ThumbnailLoader loader) {
        this.context = context;
        layoutResId = viewResId;
        // Starts empty, so getCount returns 0 before the first setItems.
        items = Collections.emptyList();
        imageLoader = loader;
    }

    public void setItems(List<AlbumItem> newItems) {
        // Null, as passed on loader reset, falls back to the empty list, so getCount and getView
        // never see null.
        if (newItems == null)
            items = Collections.emptyList();
        else
            items = newItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).coverPhotoId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumItemViewHolder holder;

        // A recycled row already carries its holder in its tag, so the view lookups run only when
        // a row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            holder = new AlbumItemViewHolder();
            holder.thumbnail = convertView.findViewById(ViewIds.photo);

            holder.titleView = convertView.findViewById(android.R.id.text1);
            holder.countView = convertView.findViewById(android.R.id.text2);

            convertView.setTag(holder);
        } else {
            holder = (AlbumItemViewHolder) convertView.getTag();
        }

        AlbumItem item = items.get(position);
        holder.titleView.setText(item.bucketName);
        // The list layout shows a formatted count string; any other layout, such as the album grid
        // item, shows the bare number, e.g. 12.
        if (layoutResId == LayoutIds.album_list_item)
            holder.countView.setText(context.getString(StringResources.photo_album_count, item.photoCount));
        else
            holder.countView.setText(String.valueOf(item.photoCount));

        // Runs on every bind, including recycled rows, so the thumbnail view is pointed at this
        // row's cover.
        imageLoader.display(item.coverPhotoId, item.orientation, holder.thumbnail);
        return convertView;
    }

    private static class AlbumItemViewHolder {
        ImageView thumbnail;
        TextView titleView;
        TextView countView;
    }
}
