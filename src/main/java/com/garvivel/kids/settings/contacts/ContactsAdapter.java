/*
 * Extends the library contact chooser adapter so that each row shows whether its contact is
 * selected. getItemView reuses the parent's row view and sets its checked state from the item, and
 * getItems hands the parent's item list to ContactsFragment.
 */
package com.garvivel.kids.settings.contacts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import contact.chooser.ContactChooserAdapter;
import contact.chooser.PhoneContactItem;

import java.util.List;

public class ContactsAdapter extends ContactChooserAdapter
{
    public ContactsAdapter(Context context)
    {
        super(context);
    }

    @Override
    protected View getItemView(PhoneContactItem item, View convertView, ViewGroup parent)
    {
        // The parent's row view is cast to Checkable, so the row layout must implement Checkable.
        // Setting the state on every bind keeps recycled rows from showing the checkmark of the
        // contact they showed before.
        View view = super.getItemView(item, convertView, parent);
        ((android.widget.Checkable)view).setChecked(item.isSelected());
        return view;
    }
    
    @Override
    public List<PhoneContactItem> getItems()
    {
        return super.getItems();
    }
}
