/*
 * Gallery adapter over the loader's WallpaperItem list, reusing item views through a holder stored
 * in the view's tag. Each cell shows a download badge unless the item is available from the shared
 * IconLoader. Its image comes from the item's drawable, a file path for type 4, a bundled online
 * thumbnail, or an asynchronous load by label.
 */
package com.garvivel.kids.wallpaper;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garvivel.kids.Color2;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.ViewIds;

import image.loader.IconLoader;

import java.util.Collections;
import java.util.List;

public class WallpaperAdapter extends BaseAdapter {

    private WallpaperActivity activity;
    private IconLoader imageLoader;
    private List<WallpaperItem> items;

    public WallpaperAdapter(WallpaperActivity activity, IconLoader imageLoader) {
        this.activity = activity;
        this.imageLoader = imageLoader;
    }

    public void setItems(List<WallpaperItem> items) {
        // Null becomes an empty list, so getCount stays valid after a loader reset; before the
        // first call to setItems the count is 0.
        this.items = items == null ? Collections.emptyList() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public WallpaperItem getItem(int position) {
        // No bounds check: the list's own get throws for positions outside 0 to size-1.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(LayoutIds.wallpaper_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(android.R.id.icon);
            holder.downloadBadge = (ImageView) convertView.findViewById(ViewIds.download);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Position 0, the add entry, gets no background; every other cell gets the kids_primary
        // color.
        convertView.setBackgroundResource(position == 0 ? 0 : Color2.kids_primary);
        WallpaperItem wallpaperItem = getItem(position);
        holder.downloadBadge.setVisibility(wallpaperItem.isAvailable(imageLoader) ? View.GONE : View.VISIBLE);
        int type = wallpaperItem.getType();
        if (wallpaperItem.drawable != null) {
            holder.icon.setImageDrawable(wallpaperItem.drawable);
        } else if (type == 4) {
            holder.icon.setImageDrawable(Drawable.createFromPath(wallpaperItem.label));
        } else if (wallpaperItem.index < activity.onlineThumbIds.length) {
            holder.icon.setImageResource(activity.onlineThumbIds[wallpaperItem.index]);
        } else {
            imageLoader.display(wallpaperItem.label, 0, holder.icon);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        ImageView downloadBadge;
    }

}
