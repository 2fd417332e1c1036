/*
 * Replaces ListFragment's view with its own layout and keeps the progress indicator, list
 * container and list, so setListShown can toggle between the indicator and the content.
 * setEmptyViewContent fills the empty view's icon, title and text.
 */
package com.garvivel.kids.settings.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.ViewIds;

/**
 * List fragment whose progress view and content container are swapped by setListShown(boolean).
 */
public abstract class ProgressListFragment extends ListFragment {

    protected View progressView;
    protected View contentView;
    protected ListView listView;

    //=========================================================
    // ListFragment methods
    //=========================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.kids_list, container, false);

        progressView = view.findViewById(android.R.id.progress);
        contentView = view.findViewById(ViewIds.listContainer);
        listView = (ListView) view.findViewById(android.R.id.list);
        // setEmptyViewContent reads this empty view back, so it must contain icon, title and text1
        // children.
        listView.setEmptyView(view.findViewById(android.R.id.empty));

        return view;
    }

    //=========================================================
    // Public methods
    //=========================================================

    @Override
    public void setListShown(boolean shown) {
        // Only visibility is switched; both views are set in onCreateView, which must have run
        // first.
        if (shown) {
            progressView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
    }

    //=========================================================
    // Custom methods
    //=========================================================

    protected void setEmptyViewContent(int icon, int title, int text) {
        // getListView finds the android.R.id.list view, the same one given its empty view in
        // onCreateView.
        final View view = getListView().getEmptyView();
        ((ImageView) view.findViewById(android.R.id.icon)).setImageResource(icon);
        ((TextView) view.findViewById(android.R.id.title)).setText(title);
        ((TextView) view.findViewById(android.R.id.text1)).setText(text);
    }
}
