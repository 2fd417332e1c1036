/*
 * Shows a searchable, multi-choice list of apps. Items come from a SettingsAppListAdapter loader,
 * and check marks are restored from the package names stored in ProviderPreferences. The order is:
 * onAttach creates settings and sets dirty, onActivityCreated sets the choice mode and starts the
 * loader, and onLoadFinished restores the selection and sets loaded. On pause, if the list was
 * loaded and is dirty, the default packages plus the checked labels are saved, the settings are
 * marked changed, and a whitelist sync is started. Menu items check all apps or none, and a local
 * broadcast receiver is registered only while the fragment is resumed.
 */
package com.garvivel.kids.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.loader.content.Loader;

import app.logging.Logger;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.ui.TintUtils;
import com.garvivel.android.ui.apps.AppListAdapter;
import com.garvivel.android.ui.apps.ListItem;
import com.garvivel.android.ui.sections.SearchableListFragment;
import com.garvivel.android.ui.sections.SortableItem;
import com.garvivel.kids.BoolResources;
import com.garvivel.kids.Color2;
import com.garvivel.kids.IntentHelper;
import com.garvivel.kids.KidsApplication;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.OtherIds;
import com.garvivel.kids.SettingsActivity;
import com.garvivel.kids.ViewIds;
import com.garvivel.kids.cloud.SyncService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PackageSettingsFragment extends SearchableListFragment<List<ListItem>, AppListAdapter> {
	protected View progressView;
	protected View listContainer;
	protected ProviderPreferences settings;
	/**
	 * Becomes true after the first onLoadFinished. Until then onPause saves nothing, so an empty
	 * list cannot overwrite the stored packages.
	 */
	protected boolean loaded;
	/**
	 * Set by clicks, select all and select none. onPause checks it together with loaded before
	 * saving.
	 */
	protected boolean dirty;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// progressView and listContainer are looked up here; setListShown() dereferences both, so it
		// must not run before this.
		setHasOptionsMenu(true);
		
		View view = inflater.inflate(LayoutIds.kids_list, container, false);
		progressView = view.findViewById(android.R.id.progress);
		listContainer = view.findViewById(ViewIds.listContainer);

		setupView(view);

		return view;
	}

	/**
	 * A hook for subclasses to adjust the inflated layout. The base version only removes the
	 * background.
	 */
	protected void setupView(View root) {
		root.setBackgroundResource(0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == ViewIds.menu_all) {
			selectAll();
			return true;
		} else if (id == ViewIds.menu_none) {
			selectNone();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Add an empty 88dp footer to the list view
		TextView footer = new TextView(getContext());
		
		Resources res = Resources.getSystem();
		DisplayMetrics dMetrics = res.getDisplayMetrics();
		int densityDpi = dMetrics.densityDpi;
		
		// Converts 88dp to pixels using the system density. At 480 dpi this gives 480 / 160 * 88 =
		// 264 px.
		int dp = Math.round(densityDpi / 160.0f * 88.0f);
		footer.setHeight(dp);
		getListView().addFooterView(footer);
	}

	protected Context context;
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		// dirty starts true, so the first onPause() after a load writes the selection even if the user
		// changed nothing.
		settings = new ProviderPreferences(context);
		loaded = false;
		dirty = true;
	}

	@Override
	public void onDetach() {
		// settings is checked for null in onPause() and restoreSelection because it is cleared here.
		settings = null;
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregisters the receiver registered in onResume(); the two calls must stay paired.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(packagesReceiver);

		if (loaded && dirty) {
			List<String> packages = new ArrayList<String>();
			addDefaultPackages(packages);
			
			// Loops over ListView positions, including the footer. The footer has no data object,
			// so the instanceof check skips it. The index is also the checked-state position, so
			// no header offset is needed, unlike in restoreSelection.
			ListView listView = getListView();
			for (int i = 0; i < listView.getCount(); i++) {
				SortableItem item = (SortableItem)listView.getItemAtPosition(i);
				if (item instanceof ListItem) {
					String label = ((ListItem)item).getLabel();
					boolean checked = listView.isItemChecked(i);

					// Subclasses get this call for every app row, whether checked or not, before
					// the list is saved.
					onItemChecked(label, checked);
					
					if (checked)
						packages.add(label);
				}
			}
			
			if (settings != null)
				settings.replacePackages(packages, -1L);
			
			// The settings are marked changed and a sync is started even when settings is null and
			// nothing was saved.
			markSettingsChanged();

			SyncService.syncWhiteList(getActivity());
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		IntentFilter filter = new IntentFilter();
		filter.addAction("new.packages.selection.set");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(packagesReceiver, filter);
	}
	
	/**
	 * Re-applies the stored selection and marks the settings changed. It does not change dirty.
	 */
	final void refresh() {
		restoreSelection();
		markSettingsChanged();
	}
	
	protected void addDefaultPackages(List<String> packages) {
		// The defaults are always saved ahead of the checked apps. The browser is skipped when
		// browser_support is false, and the phone package is skipped on devices without telephony.
		String[] defaults = new String[] {
				"com.garvivel.web.browser",
				"com.garvivel.media.video",
				"com.garvivel.media.photo",
				"com.garvivel.phone",
				"com.garvivel.background",
				"com.garvivel.wishlist"
		};
		for (String packageName : defaults) {
			if ("com.garvivel.web.browser".equals(packageName) && !getResources().getBoolean(BoolResources.browser_support))
				continue;

			// In the case the device doesn't support phone calls, 
			// we don't add the phone package
			if ("com.garvivel.phone".equals(packageName)
					&& !IntentHelper.hasPhoneFeature(getActivity()))
				continue;

			packages.add(packageName);
		}
	}

	private void markSettingsChanged() {
		// The connected and premium flags on the application are set only when the host activity
		// is SettingsActivity.
		if (getActivity() instanceof SettingsActivity) {
			KidsApplication app = KidsApplication.getInstance();
			app.setConnected(true);
			app.setPremium(true);
		}
	}

	protected void onItemChecked(String packageName, boolean checked) {
		// nothing to do
	}
	
	/**
	 * Only app rows are checked, so the footer is left alone. selectNone clears every position.
	 */
	private void selectAll() {
		ListView listView = getListView();
		for (int i = 0; i < listView.getCount(); i++) {
			if (listView.getItemAtPosition(i) instanceof ListItem)
				listView.setItemChecked(i, true);
		}
		dirty = true;
	}
	
	private void selectNone() {
		ListView listView = getListView();
		for (int i = 0; i < listView.getCount(); i++) {
			listView.setItemChecked(i, false);
		}
		dirty = true;
	}
	
	/**
	 * Notified after every finished load, once the selection has been restored.
	 */
	public static interface SelectionListener {
		public void onLoaded();
	}
	
	private SelectionListener listener;
	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Multiple choice mode must be set before the loader finishes, because restoreSelection's
		// setItemChecked calls have no effect in other modes.
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The click has already toggled the row's check state through the choice mode. This line
		// only flags the selection so it is saved.
		dirty = true;
	}

	/**
	 * Replaces the base show and hide with plain visibility changes on the two views found in
	 * onCreateView. The no-animation variant below uses this too.
	 */
	@Override
	public void setListShown(boolean shown) {
		if (shown) {
			progressView.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
		} else {
			progressView.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void setListShownNoAnimation(boolean shown) {
		setListShown(shown);
	}

	@Override
	public Loader<List<ListItem>> onCreateLoader(int id, Bundle args) {
		return new SettingsAppListAdapter(getActivity());
	}
	
	@Override
	public void onLoadFinished(Loader<List<ListItem>> loader, List<ListItem> items) {
		super.onLoadFinished(loader, items);

		// loaded is set even when the selection is not restored, so onPause() may then write whatever is
		// currently checked.
		if (isAdded())
			restoreSelection();
		
		loaded = true;
		
		if (listener != null)
			listener.onLoaded();
	}
	
	/**
	 * Adapter index i is shown at ListView position i plus the header count. For example, with one
	 * header, adapter item 0 is position 1. Rows whose label is not stored are unchecked.
	 */
	protected void restoreSelection() {
		if (settings != null) {
			Set<String> packages = settings.getPackageNames();
			
			AppListAdapter adapter = getAdapter();
			ListView listView = getListView();
	
			// Restore list selection
			int count = listView.getHeaderViewsCount();
			for (int i = 0; i < adapter.getCount(); i++) {
				SortableItem item = adapter.getItem(i);
				if (item instanceof ListItem)
					listView.setItemChecked(i + count, packages.contains(((ListItem)item).getLabel()));
			}
		}
	}
	
	@Override
	protected AppListAdapter createAdapter() {
		return new AppListAdapter(getActivity(), new TypedListAdapter());
	}
	
	@Override
	public void populate(AppListAdapter adapter, List<ListItem> items) {
		adapter.setItems(items, false);
	}
	
	/**
	 * One receiver per fragment. It is registered in onResume and unregistered in onPause.
	 */
	private final BroadcastReceiver packagesReceiver = new PackageChangeReceiver(this);
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		
		inflater.inflate(OtherIds.chooser, menu);
		
		TintUtils.tintMenuIcon(getActivity(), menu, ViewIds.menu_all, Color2.menu_icon_color);
		TintUtils.tintMenuIcon(getActivity(), menu, ViewIds.menu_none, Color2.menu_icon_color);
		
		// Allow the drawables to be displayed in the options drop down menu
		if("MenuBuilder".equals(menu.getClass().getSimpleName())){ 
		    try { 
		        Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE); 
		        method.setAccessible(true);     
		        method.invoke(menu, true); 
		    } catch (NoSuchMethodException e) { 
		        Logger.debug(e, "NoSuchMethodException: onPrepareOptionsPanel");
		    } catch (IllegalAccessException | InvocationTargetException | RuntimeException e) {
		        Logger.debug(e, "Exception: onPrepareOptionsPanel");
		    }
		}
	}
}
