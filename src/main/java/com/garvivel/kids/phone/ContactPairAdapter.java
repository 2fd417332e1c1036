/*
 * Lists a contact's number-label pairs in the number picker dialog, with the label on the first
 * text line and the number on the second.
 */
package com.garvivel.kids.phone;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garvivel.kids.LayoutIds;

import java.util.List;

class ContactPairAdapter extends ArrayAdapter<Pair<String, String>> {

    final DialerFragment fragment;

    ContactPairAdapter(DialerFragment fragment, Context context, int layout, List<Pair<String, String>> items) {
        super(context, layout, items);
        this.fragment = fragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Pair<String, String> item = getItem(position);
        // New rows are inflated through the fragment's activity, while recycled rows are reused
        // and only rebound.
        if (convertView == null) {
            convertView = fragment.getActivity().getLayoutInflater().inflate(LayoutIds.contact_picker_item, parent, false);

        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.second);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.first);
        return convertView;
    }
}
