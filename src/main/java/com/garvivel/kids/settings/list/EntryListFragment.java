/*
 * Shows a subclass's adapter in the layout's list view and routes changes to it. Row clicks and
 * the add menu item open one editor at a time, the editor calls saveEntry on OK, and the adapter's
 * delete callback reaches removeEntry. A saved entry with a positive id replaces its row when
 * isExisting agrees; otherwise toEntry builds a new entry to add. A row is removed only after
 * deleteFromStorage succeeds.
 */
package com.garvivel.kids.settings.list;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.settings.contract.Identifiable;
import com.garvivel.android.ui.UiHelper;
import com.garvivel.kids.ViewIds;

/**
 * Shows entries through an EntryListAdapter and opens an editor dialog tagged
 * "com.garvivel.android.list.editor" to add or change them.
 */
public abstract class EntryListFragment<T extends Identifiable, EditableTy extends EntryListFragment.EditableEntry<T>> extends Fragment {

    /**
     * Parcelable so the editor dialog can keep it in its arguments and saved state.
     */
    public interface EditableEntry<T extends Identifiable> extends Parcelable {

        T getEntry();
    }

    private EntryListAdapter<T, ?> adapter;

    /**
     * Created anew in each onCreateView from the activity.
     */
    protected ProviderPreferences settings;

    //=========================================================
    // Private methods
    //=========================================================

    private void showEditor(EditableTy entry) {
        createEditor(entry).show(getActivity().getSupportFragmentManager(), "com.garvivel.android.list.editor");
    }

    /**
     * The fixed tag used by showEditor lets this detect an open editor, so repeated clicks do not
     * stack dialogs.
     */
    private boolean isEditorShowing() {
        return getActivity().getSupportFragmentManager().findFragmentByTag("com.garvivel.android.list.editor") != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);

        settings = new ProviderPreferences(getActivity());

        adapter = createAdapter();
        // Delete clicks arrive here with the entry tagged on the row's delete view.
        adapter.setListener(entry -> removeEntry(entry));
        final ListView listView = (ListView) view.findViewById(android.R.id.list);
        UiHelper.clearCacheColorHint(listView);
        listView.setClickable(true);
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(false);
        listView.setSmoothScrollbarEnabled(true);
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listView.setEmptyView(view.findViewById(android.R.id.empty));
        listView.setOnItemClickListener((adapterView, view1, position, id) -> {
            if(!isEditorShowing()) {
                showEditor(toEditable(adapter.getEntry(position)));
            }
        });

        return view;
    }

    //=========================================================
    // Public methods
    //=========================================================

    public void removeEntry(T entry) {
        // When isDeletable is false, the last row is kept: with a count of 1 nothing happens,
        // while with 2 one row can still go.
        if(isDeletable() || adapter.getCount() > 1) {
            final long id = entry.getId();
            // Ids of zero or below are never passed to storage or removed.
            if (id > 0) {
                if (deleteFromStorage(id)) {
                    adapter.removeById(id);
                }
            }
        }
    }

    /**
     * Hook called by EntryEditorDialog on each dismissal; it does nothing here.
     */
    public void onEditorDismissed() {}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == ViewIds.menu_add) {
            onAddClick(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onAddClick(View view) {
        if(!isEditorShowing()) {
            // toEditable receives null to produce the editable form of a new entry.
            showEditor(toEditable(null));
        }
    }

    public void saveEntry(EditableTy entry) {
        // A positive id marks a stored entry; if isExisting returns false, the adapter is left
        // unchanged.
        if(entry.getEntry().getId() > 0) {
            if(isExisting(entry)) {
                adapter.replace(entry.getEntry());
            }
        } else {
            final T e = toEntry(entry);
            // A null from toEntry leaves the adapter unchanged.
            if(e != null) {
                adapter.add(e);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        final int res = getMenuRes();
        // 0 from getMenuRes means no menu is added.
        if(res != 0) {
            inflater.inflate(res, menu);
        }
    }

    //=========================================================
    // Custom methods
    //=========================================================

    protected abstract int getMenuRes();

    protected abstract int getLayoutRes();

    protected abstract EntryListAdapter<T, ?> createAdapter();

    protected boolean isDeletable() {
        return true;
    }

    protected abstract DialogFragment createEditor(EditableTy entry);

    protected abstract EditableTy toEditable(T entry);

    protected abstract T toEntry(EditableTy entry);

    protected abstract boolean isExisting(EditableTy entry);

    protected abstract boolean deleteFromStorage(long id);
}
