/*
 * Shows a list of rows on the about screen. onCreateView gets the rows from collectItems, which
 * relies on buildItems to fill a new list, so a subclass must override buildItems. ItemAdapter
 * copies the rows and picks a one-line or two-line layout depending on whether the subtitle is
 * empty. Only rows that report themselves clickable are enabled. A tap passes the hosting activity
 * to that row's onClick. Subclasses can call addAppInfo from buildItems to add rows for the
 * application name and its version.
 */
package com.garvivel.kids.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garvivel.android.ui.UiHelper;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.StringResources;

import java.util.ArrayList;
import java.util.List;

public class AboutFragmentBase extends Fragment {
	/**
	 * A row with an optional title, subtitle and left icon. A plain row does nothing when tapped
	 * and reports isClickable false, so the adapter shows it disabled.
	 */
	public static class AboutItem {
		public final String title;
		public final String subtitle;
		public final int iconRes;

		/**
		 * Creates an icon-only row with a null title and subtitle. The adapter then uses the
		 * one-line layout, and text1 shows only the drawable.
		 */
		public AboutItem(int iconRes) {
			this(null, null, iconRes);
		}

		public AboutItem(String title) {
			this(title, null);
		}

		public AboutItem(String title, String subtitle) {
			this(title, subtitle, 0);
		}

		public AboutItem(String title, String subtitle, int iconRes) {
			this.title = title;
			this.subtitle = subtitle;
			this.iconRes = iconRes;
		}

		public void onClick(Context context) {
		}

		public boolean isClickable() {
			return false;
		}
	}

	/**
	 * A row that starts a stored intent when tapped. It counts as clickable only when that intent
	 * is non-null, and ItemAdapter.isEnabled uses that to enable it.
	 */
	public static class AboutIntentItem extends AboutItem {
		protected final Intent intent;

		public AboutIntentItem(int iconRes, Intent intent) {
			super(iconRes);
			this.intent = intent;
		}

		public AboutIntentItem(String title, Intent intent) {
			super(title);
			this.intent = intent;
		}

		@Override
		public void onClick(Context context) {
			if (intent != null)
				context.startActivity(intent);
		}

		@Override
		public boolean isClickable() {
			return intent != null;
		}
	}
	
    /**
     * Uses the hosting activity as the context passed to buildItems. The returned list belongs to
     * the caller, and ItemAdapter copies it.
     */
    private List<AboutItem> collectItems() {
    	ArrayList<AboutItem> items = new ArrayList<AboutFragmentBase.AboutItem>();
    	buildItems(getActivity(), items);
    	return items;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(LayoutIds.about, container, false);
		
		final ItemAdapter adapter = new ItemAdapter(inflater, collectItems());
		ListView list = (ListView) root.findViewById(android.R.id.list);
		UiHelper.clearCacheColorHint(list);
		list.setAdapter(adapter);
	    // The clicked position is an index into the adapter's list, so the matching row handles
	    // its own click. Disabled rows come from isEnabled returning false.
	    list.setOnItemClickListener((parent, view, position, id) -> {
	        AboutItem item = (AboutItem) adapter.getItem(position);
	        item.onClick(getActivity());
	    });
		
		return root;
	}
	
	/**
	 * Subclasses must override this method. The base body uses throw null, which in Java raises a
	 * NullPointerException, so onCreateView would fail.
	 */
	protected void buildItems(Context context, List<AboutItem> items) {
		throw null;
	}
	
	/**
	 * Always adds the application label row. The version name and version code rows are added only
	 * if the package lookup succeeds. If it throws NameNotFoundException, only the first row is
	 * added.
	 */
	protected void addAppInfo(Context context, List<AboutItem> items) {
		// Application name, version name and version code
		items.add(new AboutItem(context.getString(StringResources.about_application), context.getString(context.getApplicationInfo().labelRes)));
		try {
			final PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			items.add(new AboutItem(context.getString(StringResources.about_version_name), pi.versionName));
			items.add(new AboutItem(context.getString(StringResources.about_version_code), Integer.toString(pi.versionCode)));
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	/**
	 * Adapts the row list to the ListView. View recycling depends on getItemViewType and getView
	 * choosing the layout by the same rule.
	 */
	private static class ItemAdapter extends BaseAdapter {
		private final List<AboutItem> items = new ArrayList<AboutItem>();
		private LayoutInflater inflater;

		private ItemAdapter(LayoutInflater inflater, List<AboutItem> items) {
			this.inflater = inflater;
			// The rows are copied into the adapter's own list, so later changes to the caller's
			// list do not change what is shown.
			this.items.addAll(items);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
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
		public int getViewTypeCount() {
			// There are two types, matching the two layouts in getView: 1 for rows without a
			// subtitle (one line) and 0 for rows with one (two lines). Because of this, a recycled
			// convertView always has the right layout for its row.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return TextUtils.isEmpty(items.get(position).subtitle) ? 1 : 0;
		}

		@Override
		public boolean isEnabled(int position) {
			return items.get(position).isClickable();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AboutItem item = items.get(position);

			// A new layout is inflated only when there is nothing to recycle. A reused view is
			// known to match because the view types keep one-line and two-line rows apart.
			if (convertView == null) {
				int layout = TextUtils.isEmpty(item.subtitle) ? LayoutIds.about_item_1_line : LayoutIds.about_item_2_lines;
				convertView = inflater.inflate(layout, parent, false);
			}

			TextView text;

			text = (TextView) convertView.findViewById(android.R.id.text1);
			// Passing an iconRes of 0 removes any left drawable, so a recycled view does not keep
			// an icon from another row.
			text.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
			if (!TextUtils.isEmpty(item.title))
				text.setText(item.title);

			// A subtitle is only written for two-line rows, since only the two-line layout is used
			// for rows that have one.
			if (!TextUtils.isEmpty(item.subtitle))
				((TextView) convertView.findViewById(android.R.id.text2)).setText(item.subtitle);

			return convertView;
		}
	}
}
