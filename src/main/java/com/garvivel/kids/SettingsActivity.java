/*
 * Shows settings as a master list of panels next to, or in place of, a detail fragment, on a
 * generic base activity typed by its menu fragment. The activity counts targeted wish-list items
 * when it is created and passes that count to the menu fragment. The menu fragment hides entries
 * whose resource flags, premium access or phone support are missing. From the photo grid, back,
 * and in single-pane mode the home button, return to the album list. The exit item asks for
 * confirmation before calling DesktopActivity.resetAndQuit, and a static pause time lets onStart
 * reopen the detail panel after a short absence.
 */
package com.garvivel.kids;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.AppCompatTextView;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.ui.TintUtils;
import com.garvivel.android.ui.layout.MultiPanelFragment;
import app.logging.Logger;
import app.monitor.MonitorService;
import com.garvivel.kids.data.provider.schema.WishListStore;
import com.garvivel.kids.desktop.DesktopActivity;
import com.garvivel.kids.settings.AutoStartSettingsFragment;
import com.garvivel.kids.settings.PackageSettingsFragment2;
import com.garvivel.kids.settings.TimeSettingsFragment;
import com.garvivel.kids.settings.uri.UriListFragment;
import com.garvivel.kids.settings.contacts.ContactsFragment;
import com.garvivel.kids.medias.photo.AlbumListFragment;
import com.garvivel.kids.medias.photo.PhotoGridFragment;
import com.garvivel.kids.tracking.AnalyticsTracker;
import com.garvivel.kids.video.VideoFragment;
import com.garvivel.kids.wishlist.WishListSettingsFragment;

import lib.core.android.app.ActivityHelper;

import java.util.Arrays;
import java.util.Collection;

/**
 * Activity showing the settings menu and its panels.
 */
public class SettingsActivity extends com.garvivel.kids.settings.SettingsActivity<SettingsActivity.SettingsMenuFragment> {

    protected ProviderPreferences settings;
    /**
     * Holds the latest wish-list count. The menu fragment reads it through its host when building
     * its view, and setWishlistCount refreshes both this field and the label.
     */
    protected int wishlistCount;

    /**
     * Static, so every instance of the activity shares it. recordPauseTime sets it, and onStart
     * reads it and resets it to 0; a value of 0 makes the five-minute check fail.
     */
    protected static long lastPauseTime;

    /**
     * The global enabled flag is cleared before the monitor is stopped.
     */
    @Override public void onClose(int closeMode) {

        settings.setGlobalEnabled(false);

        MonitorService.stopMonitor(this);
    }

    public void setWishlistCount(int count) {
        wishlistCount = count;

        getMasterFragment().updateWishlistLabel(count);
    }

    @Override public void onBackPressed() {
        MultiPanelFragment panel = getMasterFragment();
        // On the photo grid, back shows the album list panel (the btn_photo item) instead of
        // leaving the activity; any other selection falls back to the default behavior.
        if (panel.getSelectedItem()!=null && panel.getSelectedItem().getId() == ViewIds.gridView)
            showPanel(panel.getItemById(ViewIds.btn_photo), true);
        else
            super.onBackPressed();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the title id is already in place while the base class
        // builds the activity.
        titleResId = StringResources.menu_settings;
        super.onCreate(savedInstanceState);

        // Icon id 0 clears the action bar icon and title id 0 leaves the current title, while the
        // title stays shown and the back button is turned on.
        IntentHelper.configureActionBarStatic(this, 0, 0, true, true);
        settings = new ProviderPreferences(this);
        wishlistCount = new WishListStore(this).countTargetedItems(settings);

        AnalyticsTracker.trackScreen(this);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(OtherIds.settings, menu);
        TintUtils.tintMenuIcon(this, menu, ViewIds.menu_exit, android.R.color.white);
        // If the menu is not a MenuBuilder, the cast throws and is logged as a warning, and the
        // menu still shows without optional icons.
        try {
            MenuBuilder mr = (MenuBuilder)menu;
            mr.setOptionalIconsVisible(true);
        } catch (Exception ex) {
            Logger.warn(ex, "setOptionalIconsVisible hack broken");
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        MultiPanelFragment panel = getMasterFragment();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home && !isTwoPane() && panel.getSelectedItem()!=null && panel.getSelectedItem().getId() == ViewIds.gridView) {

            showPanel(panel.getItemById(ViewIds.btn_photo), true);

            return true;
        }
        else if (id == ViewIds.menu_exit) {

            // Yes calls DesktopActivity.resetAndQuit with the current settings; No or cancelling
            // only closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setTitle(StringResources.settings_about_to_quit);
            builder.setMessage(StringResources.settings_quit_confirmation);
            builder.setPositiveButton(StringResources.yes, (dialog, which) -> DesktopActivity.resetAndQuit(this, null, settings, true));
            builder.setNegativeButton(StringResources.no, null);
            builder.create().show();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Refresh the detail panel when coming back within five minutes
        if (System.currentTimeMillis()-lastPauseTime<300000L) {

            ActivityHelper detail = getActivityHelper();
            if (detail!=null)
                detail.setDetailVisible(true);
        }

        lastPauseTime = 0;
    }

    public void recordPauseTime() {
        lastPauseTime = System.currentTimeMillis();
    }

    public void showGridPanel() {

        showPanel(getMasterFragment().getItemById(ViewIds.gridView));
        if (!isTwoPane()) {
            // In single-pane mode the action bar title comes from the bucket.name extra of the
            // launching intent, which may be absent.
            setActionBarTitle(getSupportActionBar(), getIntent().getStringExtra("bucket.name"));
        }
    }

    @Override protected SettingsMenuFragment createMasterFragment() {
        return new SettingsMenuFragment();
    }

    public static class SettingsMenuFragment extends MultiPanelFragment {

        protected ProviderPreferences settings;
        private TextView wishlistView;

        @Override public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // The elevation view is looked up in the activity layout and made visible only below
            // Lollipop; on newer releases it keeps its layout visibility.
            View v = getActivity().findViewById(ViewIds.elevationView);

            if (v!=null && Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
                v.setVisibility(View.VISIBLE);
            }
        }

        public void tintIcon(int id, int color) {

            // The view must be an AppCompatTextView or the cast throws. Only the left compound
            // drawable (index 0) is wrapped and tinted; the other three are put back unchanged.
            AppCompatTextView v = (AppCompatTextView) getActivity().findViewById(id);
            if (v != null) {
                Drawable[] drawables = v.getCompoundDrawables();

                Drawable wrapped = DrawableCompat.wrap(drawables[0]);
                DrawableCompat.setTint(wrapped, ContextCompat.getColor(getActivity(), color));

                v.setCompoundDrawables(wrapped, drawables[1], drawables[2], drawables[3]);
            }
        }

        @Override protected int getLayoutId() {
            return LayoutIds.settings_menu_fragment;
        }

        @Override protected Collection<PanelItem> createItems() {
            return Arrays.asList(getMenuItems());
        }

        public void updateWishlistLabel(int count) {

            if (isAdded()) {

                // Zero shows the plain wish-list label; otherwise the count is formatted in, so a
                // count of 3 gives settings_wishlist_size filled with 3.
                if (count==0)
                    wishlistView.setText(StringResources.settings_wishlist);
                else
                    wishlistView.setText(getString(StringResources.settings_wishlist_size, count));
            }
        }

        protected Class<? extends Fragment> getAdvancedFragmentClass() {
            return AutoStartSettingsFragment.class;
        }

        public PanelItem[] getMenuItems() {

            // The gridView item reuses the photo title. The browse and time items also carry a
            // string key for their panels.
            return new PanelItem[] {
                    new PanelItem(ViewIds.btn_app,      PackageSettingsFragment2.class, StringResources.settings_applications),
                    new PanelItem(ViewIds.btn_wishlist, WishListSettingsFragment.class, StringResources.settings_wishlist),
                    new PanelItem(ViewIds.btn_browse,   UriListFragment.class, "com.garvivel.android.settings.url.list", StringResources.settings_browse),
                    new PanelItem(ViewIds.btn_time,     TimeSettingsFragment.class, "com.garvivel.android.settings.time", StringResources.settings_time),
                    new PanelItem(ViewIds.btn_phone,    ContactsFragment.class, StringResources.settings_contacts),
                    new PanelItem(ViewIds.btn_video,    VideoFragment.class, StringResources.settings_video),
                    new PanelItem(ViewIds.btn_photo,    AlbumListFragment.class, StringResources.settings_photo),
                    new PanelItem(ViewIds.gridView,     PhotoGridFragment.class, StringResources.settings_photo),
                    new PanelItem(ViewIds.btn_advance,  getAdvancedFragmentClass(), StringResources.settings_btn_advance)
            };
        }

        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = super.onCreateView(inflater, container, savedInstanceState);

            settings = new ProviderPreferences(getActivity());

            boolean premium = settings.hasPremiumAccess();

            wishlistView = (TextView) v.findViewById(ViewIds.btn_wishlist);
            // The cast assumes the host is this SettingsActivity. Hiding a button leaves its panel
            // item in the list.
            if (!getResources()
                    .getBoolean(BoolResources.wishlist_support))
                wishlistView.setVisibility(View.GONE);
            else
                updateWishlistLabel(((SettingsActivity)getActivity()).wishlistCount);

            View u = v.findViewById(ViewIds.btn_browse);

            // Browse needs webfilter_activated, browser_support and premium access together; if
            // any one is missing, the button is hidden.
            if (!getResources()
                    .getBoolean(BoolResources.webfilter_activated) || !getResources()
                    .getBoolean(BoolResources.browser_support) || !premium)
                u.setVisibility(View.GONE);

            u = v.findViewById(ViewIds.btn_phone);
            // Contacts needs premium access and hasPhoneFeature, which itself checks telephony and
            // the phone_activated flag.
            if (!premium || !IntentHelper.hasPhoneFeature(getActivity()))
                u.setVisibility(View.GONE);

            u = v.findViewById(ViewIds.btn_video);
            // Video and photo entries depend only on their resource flags, not on premium access.
            if (!getResources()
                    .getBoolean(BoolResources.video_activated))
                u.setVisibility(View.GONE);

            u = v.findViewById(ViewIds.btn_photo);
            if (!getResources()
                    .getBoolean(BoolResources.photo_activated))
                u.setVisibility(View.GONE);

            return v;
        }
    }
}
