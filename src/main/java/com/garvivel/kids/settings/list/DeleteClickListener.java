/*
 * Forwards a delete-button click to the adapter's listener with the entry held in the view's tag;
 * a null tag or null listener makes the click do nothing.
 */
package com.garvivel.kids.settings.list;

import android.view.View;

import com.garvivel.android.settings.contract.Identifiable;

class DeleteClickListener implements View.OnClickListener {

    final EntryListAdapter adapter;

    DeleteClickListener(EntryListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        final Identifiable item = (Identifiable) view.getTag();
        if (item != null && adapter.listener != null) {
            adapter.listener.onDelete(item);
        }
    }
}
