/*
 * Handles a tap in the number picker dialog by looking up the tapped pair by position in the same
 * list the dialog's adapter shows and passing its number to DialerFragment.tryCall.
 */
package com.garvivel.kids.phone;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class OnContactClickListener implements AdapterView.OnItemClickListener {

    final DialerFragment fragment;
    final List<Pair<String, String>> list;

    OnContactClickListener(DialerFragment fragment, List<Pair<String, String>> list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Pair<String, String> pair = list.get(position);
        fragment.tryCall(pair.first);
    }
}
