/*
 * Shows one page of app icons as a grid whose column count depends on orientation (4 in portrait,
 * 7 otherwise) and whose row count is the available height divided by icon height plus minimum
 * gap. The static sizing helpers are shared by getItemsPerPage and onCreateView, so the pager's
 * page slices match what the grid can show. onCreateView creates the adapter, and onResume later
 * fills it with the slice the hosting DesktopActivity returns for this page index. Tapping a
 * ListItem asks that activity to launch it.
 */
package com.garvivel.kids.desktop;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.ui.UiHelper;
import com.garvivel.android.ui.apps.ListItem;
import com.garvivel.android.ui.sections.FilterableListAdapter;
import com.garvivel.android.ui.sections.SortableItem;
import com.garvivel.kids.DimenRes;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.ViewIds;

import java.util.List;

public class DesktopPageFragment extends Fragment {


    private PageGridAdapter adapter;

    /**
     * Must use the same column count and row formula as the grid built in onCreateView, so that
     * each page slice fills exactly one grid. Example: portrait, 4 rows gives 16 items.
     */
    public static int getItemsPerPage(Context context) {
        int cols = 7;
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            cols = 4;
        }
        int iconMinGap = context.getResources().getDimensionPixelSize(DimenRes.desktop_min_vertical_spacing);
        // Integer division drops any partial row, e.g. 1000px available with a 20px gap and 180px
        // icon gives 1000 / 200 = 5 rows.
        int rows = DesktopPageFragment.getAvailableHeight(context) / (iconMinGap + DesktopPageFragment.getIconHeight(context));
        return rows*cols;

    }

    private static int getIconHeight(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The icon is inflated without a parent, so no parent layout params affect the measured
        // height.
        View icon = inflater.inflate(LayoutIds.desktop_icon, null, false);
        // A measure spec of 0 is UNSPECIFIED mode with size 0, so the icon reports its natural
        // unconstrained height.
        icon.measure(0,0);
        return icon.getMeasuredHeight();
    }

    private static int getAvailableHeight(Context c) {

        DisplayMetrics dm = c.getResources().getDisplayMetrics();

        // Starts from the full display height and removes the action bar and pager indicator, the
        // parts of the screen the grid cannot use.
        int height = dm.heightPixels;
        height -= UiHelper.getActionBarHeight(c);
        height -= c.getResources().getDimensionPixelSize(DimenRes.viewpager_indicator_height);

        return height;

    }

    public static DesktopPageFragment newInstance(int position) {
        DesktopPageFragment fragment = new DesktopPageFragment();
        Bundle args = new Bundle();
        // The "index" key is read back in onResume to pick this page's slice.
        args.putInt("index", position);
        fragment.setArguments(args);
        return fragment;
    }

    // Fills the grid with the items of this page
    @Override
    public void onResume() {

        super.onResume();
        // Relies on the fragment having been built through newInstance, which is what sets these
        // arguments.
        int index = getArguments().getInt("index");
        // The cast requires the hosting activity to be a DesktopActivity.
        DesktopActivity a = (DesktopActivity) getActivity();
        List<ListItem> objs = a.getPageItems(index);
        adapter.setItems(objs);
    }

    // Builds the icon grid, spreading the rows evenly over the available height
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Keeps this fragment instance across configuration changes instead of recreating it.
        setRetainInstance(true);
        ViewGroup root = (ViewGroup) inflater.inflate(LayoutIds.desktop_page, container, false);
        GridView mGridView = (GridView) root.findViewById(ViewIds.gridview);
        int cols = 7;
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            cols = 4;
        }
        mGridView.setNumColumns(cols);

        int rootHeight = getAvailableHeight(getActivity());
        int iconHeight = getIconHeight(getActivity());
        int minGap = getResources().getDimensionPixelSize(DimenRes.desktop_min_vertical_spacing);

        // Example: rootHeight 1000, iconHeight 180, minGap 20 gives rows 5 and gaps 6, leftSpace
        // 100 and vSpacing 16, so every gap, including the one above the first row, is 16px.
        int rows = rootHeight / (minGap + iconHeight);
        int gaps = rows+1;
        int leftSpace = rootHeight-(iconHeight*rows);
        int vSpacing = leftSpace / gaps;

        // The top padding supplies the first gap, and setVerticalSpacing supplies the gaps between
        // rows.
        mGridView.setPadding(0, vSpacing, 0, 0);
        mGridView.setVerticalSpacing(vSpacing);
        adapter = new PageGridAdapter(getActivity());
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            DesktopActivity a = (DesktopActivity) getActivity();

            SortableItem item = (SortableItem) parent.getAdapter().getItem(position);
            // Only ListItem entries are launched, and a click on any other SortableItem does
            // nothing.
            if(item instanceof ListItem) {
                a.launchApp((ListItem) item);
            }
        });

        return root;
    }

    private static class PageGridAdapter extends FilterableListAdapter<ListItem> {

        /**
         * Read once from ProviderPreferences when the adapter is built, so a later change in
         * premium access is not picked up by this adapter.
         */
        private boolean showPremium;
        @Override
        protected View getItemView(ListItem item, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // A new view gets its child lookups cached in a holder tag, and a recycled view reuses
            // that holder.
            if(convertView == null) {
                convertView = getInflater().inflate(LayoutIds.desktop_icon, parent, false);
                holder = new ItemViewHolder();
                convertView.setTag(holder);
                holder.label = (TextView) convertView.findViewById(ViewIds.text);
                holder.icon = (ImageView) convertView.findViewById(ViewIds.icon);
                holder.premiumBadge = convertView.findViewById(ViewIds.premium);
            } else {
                holder = (ItemViewHolder)convertView.getTag();
            }


            Drawable icon = item.getIcon();
            holder.icon.setImageDrawable(icon);
            holder.label.setText(item.getTitle());

            // With premium access the badge's visibility is never set here and keeps whatever the
            // layout or a previous binding gave it, while without access it is shown only for
            // selectable items.
            if(!showPremium) {
                holder.premiumBadge.setVisibility(item.isSelectable()?View.VISIBLE:View.GONE);
            }

            return convertView;
        }

        private PageGridAdapter(Activity a) {
            super(a);
            ProviderPreferences s = new ProviderPreferences(a);
            showPremium = s.hasPremiumAccess();
        }

        private static class ItemViewHolder {
            public TextView label;
            public ImageView icon;
            public View premiumBadge;
        }

    }
}
