package com.garvivel.kids.wishlist;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ToggleButton;

import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.ui.RetainFragment;
import com.garvivel.kids.KidsApplication;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.ViewIds;
import com.garvivel.kids.data.provider.KidsContract;
import com.garvivel.kids.settings.SettingsActivity;
import com.garvivel.kids.webservice.WishlistService;

import lib.core.android.app.ActivityHelper;
import image.loader.IconLoader;

import java.util.HashSet;
import java.util.Set;

/**
 * Wishlist settings screen. Gender and age toggles hold bit masks that filter the provider's
 * wishlist rows; packages passed to addPendingPackage are held until onPause() sends them.
 */
public class WishListSettingsFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>, CompoundButton.OnCheckedChangeListener {

   String lastPackage;
   /**
    * Time of the last openMarketPage call in milliseconds; zero means no market page is pending.
    */
   private long lastMarketTime;

   private View progressView;
   private View listContainerView;
   private ProviderPreferences settings;
   private int targetGender;
   private int targetAge;
   /**
    * Null until onActivityCreated() creates it, so addPendingPackage before that throws a NullPointerException.
    */
   private Set<String> pendingPackages;
   /**
    * The same instance is passed in onActivityCreated() with the filter and again in onDestroy(), so this field must not
    * be replaced.
    */
   private BroadcastReceiver packageChangedReceiver = new PackageNameReceiver(this);

   @Override
   public void onDestroy() {
      super.onDestroy();
      LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.packageChangedReceiver);
   }

   @Override
   public void onPause() {
      super.onPause();
      // Cleared after sending so the same packages are not sent again on the next call.
      WishlistService.putWishlist(getActivity(), pendingPackages);
      this.pendingPackages.clear();
   }

   @Override
   public void onStart() {
      super.onStart();
      // Back from a market page opened less than two minutes ago
      if ((System.currentTimeMillis() - lastMarketTime) < 120000) {
         ActivityHelper detailFragment = ((SettingsActivity) getActivity()).getActivityHelper();
         if (detailFragment != null) {
            detailFragment.setDetailVisible(true);
         }
      }
      // After this reset, now minus zero is far above 120000, so the check stays false until
      // openMarketPage runs again.
      lastPackage = null;
      lastMarketTime = 0;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);

      // The icon loader lives in the retained fragment and is built only when none is stored, so
      // later runs of onActivityCreated() reuse it.
      RetainFragment retainFragment = RetainFragment.obtain(getFragmentManager());
      IconLoader iconLoader = retainFragment.releasable;
      if (iconLoader == null) {
         retainFragment.releasable = iconLoader = new IconLoader(getActivity());
      }

      LayoutInflater layoutInflater = getActivity().getLayoutInflater();
      ListView listView = getListView();
      View headerView = layoutInflater.inflate(LayoutIds.wish_list_settings_header, listView, false);
      listView.addHeaderView(headerView);

      settings = new ProviderPreferences(getActivity());
      // Zero means no bit is set; onCreateLoader treats zero as "match every value".
      targetAge = settings.getInt("target.age", 0);
      targetGender = settings.getInt("target.gender", 0);

      // Gender bits are 1 for boy and 2 for girl. Age bits are 1, 2 and 4 for button1 to button3.
      bindToggle(headerView, ViewIds.boy, targetGender, 1);
      bindToggle(headerView, ViewIds.girl, targetGender, 2);

      bindToggle(headerView, android.R.id.button1, targetAge, 1);
      bindToggle(headerView, android.R.id.button2, targetAge, 2);
      bindToggle(headerView, android.R.id.button3, targetAge, 4);

      setListAdapter(new WishListSettingsAdapter(this, iconLoader));

      // setListShown(false) shows the progress view and hides the list; the load callback below
      // calls setListShown(true).
      setListShown(false);
      getLoaderManager().initLoader(0, null, this);

      pendingPackages = new HashSet<String>();

      IntentFilter filter = new IntentFilter("com.garvivel.action.PACKAGE_CHANGED");
      LocalBroadcastManager.getInstance(getActivity()).registerReceiver(packageChangedReceiver, filter);

   }

   /**
    * Records the package and time so onStart() can tell that a market page was opened less than two
    * minutes ago.
    */
   public void openMarketPage(String packageName) {
      Uri uri = Uri.parse("market://details?id=" + packageName);
      startActivity(new Intent(Intent.ACTION_VIEW, uri));
      lastPackage = packageName;
      lastMarketTime = System.currentTimeMillis();
   }

   @Override
   public void setListShown(boolean enabled) {
      // Needs progressView and listContainerView from the onCreateView() override, or it throws
      // a NullPointerException.
      if (enabled) {
         progressView.setVisibility(View.GONE);
         listContainerView.setVisibility(View.VISIBLE);
      } else {
         progressView.setVisibility(View.VISIBLE);
         listContainerView.setVisibility(View.GONE);
      }
   }

   /**
    * Each toggle sets or clears one bit and stores it at once.
    */
   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      final int id = buttonView.getId();
      if (id == ViewIds.boy) {
         targetGender = saveFlag(isChecked, "target.gender", targetGender, 1);
      } else if (id == ViewIds.girl) {
         targetGender = saveFlag(isChecked, "target.gender", targetGender, 2);
      } else if (id == android.R.id.button1) {
         targetAge = saveFlag(isChecked, "target.age", targetAge, 1);
      } else if (id == android.R.id.button2) {
         // 1 << 1 is 2, matching the mask bound to button2 in onActivityCreated().
         targetAge = saveFlag(isChecked, "target.age", targetAge, 1 << 1);
      } else if (id == android.R.id.button3) {
         targetAge = saveFlag(isChecked, "target.age", targetAge, 1 << 2);
      }
      getLoaderManager().restartLoader(0, null, this);
   }

   @Override
   public Loader<Cursor> onCreateLoader(int id, Bundle args) {
      // Keeps rows with state 1 whose age and gender masks share at least one bit with the target.
      // A target of 0 becomes 7 (1|2|4) for age and 3 (1|2) for gender, so every row matches. A
      // target age of 2 matches row ages 2, 3, 6 and 7.
      StringBuilder where = new StringBuilder();
      where.append(KidsContract.WishlistTable.WishlistColumns.STATE.getColumnName() + "=1");
      where.append(" AND ");
      where.append(KidsContract.WishlistTable.WishlistColumns.AGE.getColumnName()
            + " & ? > 0");
      where.append(" AND ");
      where.append(KidsContract.WishlistTable.WishlistColumns.GENDER.getColumnName()
            + " & ? > 0");
      String[] whereArgs = new String[] {
            String.valueOf(targetAge == 0 ? 7 : targetAge),
            String.valueOf(targetGender == 0 ? 3 : targetGender) };
      Loader<Cursor> loader = new CursorLoader(getActivity(), // context
            KidsContract.WishlistTable.CONTENT_URI, // content uri
            KidsContract.WishlistTable.PROJECTION, // projection
            where.toString(), // select
            whereArgs, // select args
            KidsContract.WishlistTable.WishlistColumns.RANK.getColumnName() // sort
                                                                            // order
            );
      return loader;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View rootView = inflater.inflate(LayoutIds.wish_list_settings, container, false);
      progressView = rootView.findViewById(android.R.id.progress);
      listContainerView = rootView.findViewById(ViewIds.listContainer);
      return rootView;
   }

   /**
    * age is the current mask, either gender or age. The view must exist in the header, or a
    * NullPointerException is thrown.
    */
   private void bindToggle(View headerView, int id, int age, int mask) {
      final ToggleButton toggleButton = (ToggleButton) headerView.findViewById(id);
      // The listener is attached after setChecked, so setting the initial state does not call
      // saveFlag.
      toggleButton.setChecked((age & mask) > 0 ? true : false);
      toggleButton.setOnCheckedChangeListener(this);
   }

   /**
    * Swaps in the new cursor and shows the list. The row count is reported only when the host is a
    * com.garvivel.kids.SettingsActivity.
    */
   @Override
   public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
      ((WishListSettingsAdapter) getListAdapter()).swapCursor(data);
      setListShown(true);
      getListView().setVisibility(View.VISIBLE);
      if (getActivity() instanceof com.garvivel.kids.SettingsActivity) {
         ((com.garvivel.kids.SettingsActivity) getActivity()).setWishlistCount(data.getCount());
      }
   }

   @Override
   public void onLoaderReset(Loader<Cursor> loader) {
      ((WishListSettingsAdapter) getListAdapter()).swapCursor(null);
   }

   /**
    * Sets or clears mask in target, stores the result under namespace, and returns it. For
    * example, target 3 with mask 2 and value false gives 1.
    */
   private int saveFlag(boolean value, String namespace, int target, int mask) {
      if (value) {
         target |= mask;
      } else {
         target = target & (~mask);
      }
      settings.setInt(namespace, target);
      return target;
   }

   /**
    * The header view was added without data, so its position yields null and is skipped.
    */
   @Override
   public void onListItemClick(ListView l, View v, int position, long id) {
      Cursor cur = (Cursor) getListView().getItemAtPosition(position);
      if (cur != null) {
         // The column is read by enum ordinal, so PROJECTION must list columns in WishlistColumns
         // declaration order.
         String packageName = cur.getString(KidsContract.WishlistTable.WishlistColumns.PACKAGE_NAME.ordinal());
         openMarketPage(packageName);
      }
   }

   public void addPendingPackage(String packageName) {
      pendingPackages.add(packageName);
   }

}
