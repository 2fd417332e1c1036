/*
 * Renders each ListItem as a single text row showing the item's title with its icon on the left.
 * Recycled row views are reused through a holder stored in the view's tag.
 */
package com.garvivel.android.ui.apps;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.android.resource.LayoutIds;

import com.garvivel.android.ui.UiHelper;
import com.garvivel.android.ui.sections.IndexedListAdapter;
import com.garvivel.android.ui.sections.SectionHelper;

public class AppListAdapter extends IndexedListAdapter<ListItem> {

    public AppListAdapter(Context context, SectionHelper sectionHelper) {
        super(context, sectionHelper);
    }

    @Override
    protected View getItemView(ListItem item, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only fresh views are inflated; a recycled view already carries its holder in the tag,
        // which saves the findViewById lookup.
        if (convertView == null) {
            convertView = getInflater().inflate(LayoutIds.pkg_list_item, parent, false);
            holder = new ViewHolder();
            holder.text = (TextView)convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.text.setText(item.getTitle());
        Drawable icon = item.getIcon();
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to 56 dp
        // first; a drawable with empty bounds would draw nothing.
        UiHelper.setDpBounds(icon, 56.0F, getContext());
        holder.text.setCompoundDrawables(icon, null, null, null);
        return convertView;
    }

    private static class ViewHolder {
        TextView text;
    }

}
