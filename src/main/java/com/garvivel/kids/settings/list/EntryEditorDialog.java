/*
 * Base dialog for editing one list entry. showEditor stores the entry and the owning list
 * fragment's tag as arguments, and onCreateView restores them, preferring saved state, before
 * building the shared title and OK/Cancel frame around a subclass's content view. OK passes the
 * entry to the list fragment's saveEntry only when isValid accepts it, then dismisses. Any
 * dismissal notifies the list through onEditorDismissed. The list fragment is looked up by tag
 * through the activity's fragment manager and cached.
 */
package com.garvivel.kids.settings.list;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.ViewIds;

public abstract class EntryEditorDialog<Ty extends EntryListFragment.EditableEntry<?>, ListTy extends EntryListFragment<?, Ty>>
        extends DialogFragment {

    private Ty editedEntry;
    private ListTy list;
    private String listTag;

    protected EntryEditorDialog() {
    }

    /**
     * onCreateView reads both keys back, from saved state first and otherwise from this bundle, so the
     * key names must match in both places.
     */
    protected void showEditor(Ty entry, String listTag) {
        Bundle args = new Bundle(2);
        args.putString("list-tag", listTag);
        args.putParcelable("edited-entry", entry);
        setArguments(args);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is written until onCreateView has filled editedEntry, so state saved before that
        // writes no keys.
        if (editedEntry != null) {
            outState.putParcelable("edited-entry", editedEntry);
            outState.putString("list-tag", listTag);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // getList returns null when there is no activity or no fragment has listTag, so the
        // callback is skipped then.
        ListTy l = getList();
        if(l != null) {
            l.onEditorDismissed();
        }
        super.onDismiss(dialog);
    }

    //=========================================================
    // Custom methods
    //=========================================================

    protected abstract boolean isValid(Ty editedEntry);

    protected Ty getEditedEntry() {
        return editedEntry;
    }

    /**
     * Caches the fragment after the first successful lookup; while it stays null, the lookup is
     * repeated on every call.
     */
    protected ListTy getList() {
        if (list == null) {
            FragmentActivity act = getActivity();
            if (act != null) {
                list = (ListTy) act.getSupportFragmentManager().findFragmentByTag(listTag);
            }
        }
        return list;
    }

    protected abstract int getTitleRes(boolean isExisting);

    protected int getIconRes() {
        return 0;
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup rootView = (ViewGroup) inflater.inflate(LayoutIds.list_editor, container, false);

        Bundle parameters = null;
        // Saved state is read first, so a recreated dialog gets the entry as last saved rather
        // than as first passed to showEditor.
        if (savedInstanceState != null) {
            parameters = savedInstanceState;
        } else {
            parameters = getArguments();
        }
        if (parameters != null) {
            listTag = parameters.getString("list-tag");
            editedEntry = parameters.getParcelable("edited-entry");
        }

        TextView title = (TextView) rootView.findViewById(ViewIds.title);
        // Id 0 marks a new entry, so getTitleRes gets false for it and true for any other id; an
        // entry must have come from showEditor or saved state, since it is dereferenced here.
        title.setText(getTitleRes(getEditedEntry().getEntry().getId() != 0L));
        final int defaultIcon = getIconRes();
        if (defaultIcon != 0) {
            title.setCompoundDrawablePadding(12);
            title.setCompoundDrawablesWithIntrinsicBounds(defaultIcon, 0, 0, 0);
        }

        final Button ok = (Button) rootView.findViewById(ViewIds.button_ok);
        ok.setOnClickListener(v -> {
            Ty editedEntry = getEditedEntry();
            // An invalid entry keeps the dialog open; a valid one is saved only if the list
            // fragment is still found, but the dialog closes either way.
            if (isValid(editedEntry)) {
                ListTy fragment = getList();
                if (fragment != null) {
                    fragment.saveEntry(editedEntry);
                }
                dismiss();
            }
        });

        final Button cancel = (Button) rootView.findViewById(ViewIds.button_cancel);
        cancel.setOnClickListener(v -> dismiss());

        final ViewGroup body = (ViewGroup) rootView.findViewById(ViewIds.body);
        // Runs after editedEntry is set, so createContentView can read it through getEditedEntry.
        body.addView(createContentView(inflater, body, savedInstanceState));

        return rootView;
    }
}
