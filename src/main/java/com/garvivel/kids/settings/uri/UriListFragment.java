package com.garvivel.kids.settings.uri;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.update.UrlRule;

import com.garvivel.android.settings.contract.IdentifiedRecord;
import com.garvivel.kids.DrawableResources;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.OtherIds;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.ViewIds;
import com.garvivel.kids.settings.list.EntryEditorDialog;
import com.garvivel.kids.settings.list.EntryListAdapter;
import com.garvivel.kids.settings.list.EntryListFragment;

import java.util.Comparator;
import java.util.Set;

/**
 * The browse panel: the parent's allow and deny rules for a domain, a site or a page, kept by the
 * settings provider.
 */
public class UriListFragment extends EntryListFragment<IdentifiedRecord, UriListFragment.EditableRule> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((ImageView) view.findViewById(android.R.id.icon)).setImageResource(DrawableResources.ic_noweb);
        ((TextView) view.findViewById(android.R.id.title)).setText(StringResources.settings_webfilter_empty_title);
        ((TextView) view.findViewById(android.R.id.text1)).setText(StringResources.settings_webfilter_empty_message);
        return view;
    }

    @Override
    protected int getMenuRes() {
        return OtherIds.list_uri;
    }

    @Override
    protected int getLayoutRes() {
        return LayoutIds.kids_list;
    }

    @Override
    protected EntryListAdapter<IdentifiedRecord, ?> createAdapter() {
        return new UriListAdapter(getActivity(), settings.getUrlRules());
    }

    @Override
    protected DialogFragment createEditor(EditableRule entry) {
        return UriEditorDialog.create(entry, getTag());
    }

    @Override
    protected EditableRule toEditable(IdentifiedRecord entry) {
        return new EditableRule(entry == null ? new IdentifiedRecord() : entry);
    }

    @Override
    protected IdentifiedRecord toEntry(EditableRule entry) {
        return settings.saveRule(entry.getEntry());
    }

    @Override
    protected boolean isExisting(EditableRule entry) {
        return settings.updateUrlRule(entry.getEntry());
    }

    @Override
    protected boolean deleteFromStorage(long id) {
        return settings.deleteUrlRule(id);
    }

    /** A rule carried to and from the editor. */
    public static class EditableRule implements EntryListFragment.EditableEntry<IdentifiedRecord> {
        private final IdentifiedRecord rule;

        EditableRule(IdentifiedRecord rule) {
            this.rule = rule;
        }

        @Override
        public IdentifiedRecord getEntry() {
            return rule;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(rule.getId());
            dest.writeString(rule.getType().text);
            dest.writeInt(rule.getType().type.code());
            dest.writeInt(rule.isAllowed() ? 1 : 0);
        }

        public static final Parcelable.Creator<EditableRule> CREATOR = new Parcelable.Creator<EditableRule>() {
            @Override
            public EditableRule createFromParcel(Parcel in) {
                long id = in.readLong();
                UrlRule.UrlPattern pattern = new UrlRule.UrlPattern(in.readString(), UrlRule.PatternType.fromCode(in.readInt()));
                return new EditableRule(new IdentifiedRecord(id, pattern, in.readInt() != 0));
            }

            @Override
            public EditableRule[] newArray(int size) {
                return new EditableRule[size];
            }
        };
    }

    /** The URL and whether it is denied or allowed; a URL that makes no pattern is refused. */
    public static class UriEditorDialog extends EntryEditorDialog<EditableRule, UriListFragment> {
        private EditText urlView;
        private Spinner modeView;

        static UriEditorDialog create(EditableRule entry, String listTag) {
            UriEditorDialog dialog = new UriEditorDialog();
            dialog.showEditor(entry, listTag);
            return dialog;
        }

        @Override
        protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(LayoutIds.uri_editor, container, false);
            IdentifiedRecord rule = getEditedEntry().getEntry();
            urlView = (EditText) view.findViewById(ViewIds.url);
            urlView.setText(rule.getType().text);
            // deny_allow: deny first, then allow
            modeView = (Spinner) view.findViewById(ViewIds.spinner);
            modeView.setSelection(rule.isAllowed() ? 1 : 0);
            return view;
        }

        @Override
        protected boolean isValid(EditableRule editedEntry) {
            UrlRule.UrlPattern pattern = UrlRule.UrlPattern.parse(urlView.getText().toString());
            if (pattern == null) {
                urlView.setError(getString(StringResources.uri_invalid));
                return false;
            }
            editedEntry.getEntry().setType(pattern);
            editedEntry.getEntry().setAllowed(modeView.getSelectedItemPosition() == 1);
            return true;
        }

        @Override
        protected int getTitleRes(boolean isExisting) {
            return isExisting ? StringResources.uri_title_update : StringResources.uri_title_add;
        }
    }

    /** One row a rule: its pattern and whether it allows or denies, sorted by pattern. */
    static class UriListAdapter extends EntryListAdapter<IdentifiedRecord, UriListAdapter.Holder> {

        static class Holder extends EntryListAdapter.ViewHolder {
            TextView pattern;
            TextView mode;
        }

        UriListAdapter(Context context, Set<IdentifiedRecord> rules) {
            super(context, rules);
        }

        @Override
        protected View createView(LayoutInflater inflater, IdentifiedRecord entry) {
            return inflater.inflate(LayoutIds.uri_list_item, null);
        }

        @Override
        protected Holder createHolder(View view, IdentifiedRecord entry) {
            Holder holder = new Holder();
            holder.pattern = (TextView) view.findViewById(android.R.id.text1);
            holder.mode = (TextView) view.findViewById(android.R.id.text2);
            return holder;
        }

        @Override
        protected Comparator<IdentifiedRecord> createComparator() {
            return (a, b) -> a.getType().text.compareTo(b.getType().text);
        }

        @Override
        protected void bindView(View view, Holder holder, IdentifiedRecord entry) {
            holder.pattern.setText(entry.getType().toString());
            holder.mode.setText(entry.isAllowed() ? StringResources.uri_allow : StringResources.uri_deny);
        }
    }
}
