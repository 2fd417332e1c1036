/*
 * Adapts a set of Identifiable entries to a ListView, copying them into a list kept in the
 * subclass comparator's order, or in insertion order when createComparator returns null.
 * Subclasses create and bind row views and holders. getView wires each row's delete view to one
 * shared DeleteClickListener, which reports through the package-level listener field. Entries with
 * ids of zero or below get view type 1, are disabled and carry no delete tag. add, replace and
 * removeById change the list and notify observers.
 */
package com.garvivel.kids.settings.list;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garvivel.android.settings.contract.Identifiable;
import com.garvivel.kids.ViewIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public abstract class EntryListAdapter<T extends Identifiable, Holder extends EntryListAdapter.ViewHolder> extends BaseAdapter {

    public static class ViewHolder {
        View deleteButton;
    }

    interface DeleteListener<T> {

        void onDelete(T entry);
    }

    protected final Resources resources;

    /**
     * Read directly by DeleteClickListener; while null, delete clicks are ignored.
     */
    DeleteListener<T> listener;
    private final LayoutInflater inflater;
    private final List<T> items;
    private Comparator<T> comparator;

    /**
     * One instance serves every row, because the entry to delete travels in each delete view's
     * tag.
     */
    private View.OnClickListener deleteClickListener = new DeleteClickListener(this);

    //=========================================================
    // c'tor
    //=========================================================

    protected EntryListAdapter(Context context, Set<T> items) {

        // initialize inflater
        this.inflater = LayoutInflater.from(context);

        // initialize data
        this.items = new ArrayList<>();
        this.items.addAll(items);

        // Called from the constructor before subclass fields are initialized, so the comparator
        // must not depend on them.
        comparator = createComparator();
        if(comparator != null) {
            Collections.sort(this.items, comparator);
        }

        // initialize resources
        this.resources = context.getResources();
    }

    /**
     * Linear scan returning the first position whose id matches, or -1 when none does.
     */
    private int indexOfId(long id) {
        final int size = items.size();
        for(int i=0; i<size; i++) {
            if(items.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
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
        return items.get(position).getId();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Type 1 for rows with id zero or below and type 0 otherwise, within getViewTypeCount's 2, so
     * recycled views never cross between the two kinds.
     */
    @Override
    public int getItemViewType(int position) {
        //noinspection ConstantConditions
        return items.get(position).getId() <= 0 ? 1 : 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final T entry = getEntry(position);

        final Holder holder;
        // createView and createHolder see the entry of whichever position first needs a new view;
        // recycled rows reuse the holder stored in the view tag.
        if (convertView == null) {
            convertView = createView(inflater, entry);
            holder = createHolder(convertView, entry);
            holder.deleteButton = convertView.findViewById(ViewIds.delete);
            if(holder.deleteButton != null) {
                holder.deleteButton.setOnClickListener(deleteClickListener);
            }
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if(holder.deleteButton != null) {
            // Set on every bind because views are recycled: a row whose id is zero or below must
            // clear an entry that an earlier row left in the tag.
            holder.deleteButton.setTag(entry.getId() > 0 ? entry : null);
        }
        bindView(convertView, holder, entry);

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).getId()>0;
    }

    //=========================================================
    // Custom methods
    //=========================================================

    /**
     * Set the delete click listener.
     *
     * @param listener  the listener
     */
    public void setListener(DeleteListener<T> listener) {
        this.listener = listener;
    }

    protected abstract View createView(LayoutInflater inflater, T entry);

    protected abstract Holder createHolder(View view, T entry);

    protected abstract Comparator<T> createComparator();

    protected abstract void bindView(View view, Holder holder, T entry);

    public T getEntry(int position) {
        return items.get(position);
    }

    public void add(T entry) {
        // -1 requests no position, so without a comparator the entry is appended.
        insert(entry, -1);
        notifyDataSetChanged();
    }

    /**
     * Does nothing when no entry has this id; otherwise the old entry is removed and the new one
     * goes to its sorted place, or back into the same slot without a comparator.
     */
    public void replace(T entry) {
        final int index = indexOfId(entry.getId());
        if(index >= 0) {
            items.remove(index);
            insert(entry, index);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes at most the first match; the break also stops the loop from running on with the
     * stale size after removal.
     */
    public void removeById(long id) {
        final int size = items.size();
        for(int i=0; i<size; i++) {
            if(items.get(i).getId() == id) {
                items.remove(i);
                notifyDataSetChanged();
                break;
            }
        }
    }

    protected void insert(T entry, int keepInsertionOrderAt) {
        if(items.size() > 0) {
            if (comparator != null) {
                // With no equal element, binarySearch returns -(insertion point) - 1, so -3 gives
                // index 2; when an equal element is found at p, the new entry is inserted before
                // it.
                int position = Collections.binarySearch(items, entry, comparator);
                if (position < 0) {
                    items.add(-position - 1, entry);
                } else {
                    items.add(position, entry);
                }
            } else if (keepInsertionOrderAt >= 0 && keepInsertionOrderAt <= items.size()) {
                items.add(keepInsertionOrderAt, entry);
            } else {
                items.add(entry);
            }
        } else {
            items.add(entry);
        }
    }
}
