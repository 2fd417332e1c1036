/*
 * Binds phone contact items to list rows. A row layout is inflated only when no recycled view is
 * offered, and its child views are looked up once and kept in a holder stored as the view's tag.
 * Each bind then fills the title, the thumbnail and a label-plus-number line.
 */
package contact.chooser;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

public class ContactChooserAdapter extends ContactAdapterBase<PhoneContactItem>
{
    public ContactChooserAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getItemView(PhoneContactItem item, View convertView, ViewGroup parent)
    {
        View view = convertView;
        ViewHolder holder;

        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // lookups are cached in the tag; a reused row takes its holder back from the tag instead.
        if(view == null) {
            view = getInflater().inflate(LayoutIds.contact_chooser_row, parent, false);
            holder = new ViewHolder();
            holder.iconView = (ImageView)view.findViewById(ViewIds.phone_icon);
            holder.nameView = (TextView)view.findViewById(android.R.id.text1);
            holder.numberView = (TextView)view.findViewById(ViewIds.phone_number);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder)view.getTag();
        }

        if(holder.nameView != null) {
            holder.nameView.setText(item.getTitle());

            // The item keeps the drawable after its first load, so rebinding the same item does
            // not query the contacts provider again.
            Drawable icon = item.loadThumbnail(getContext());
            holder.iconView.setImageDrawable(icon);
        }

        if(holder.numberView != null) {
            // For a label of Mobile and a number of 555 0100 this shows "Mobile: 555 0100".
            holder.numberView.setText(item.getLabel() + ": " + item.getNumber());
        }

        return view;
    }

    //--- ViewHolder --------------------

    private static class ViewHolder
    {
        ImageView iconView;
        TextView nameView;
        TextView numberView;
    }

}
