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

import androidx.appcompat.view.menu.l;
import androidx.appcompat.widget.AppCompatTextView;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.ui.TintUtils;
import com.garvivel.android.ui.layout.MultiPanelFragment;
import com.garvivel.kids.data.provider.schema.WishListStore;
import com.garvivel.kids.desktop.DesktopActivity;
import com.garvivel.kids.settings.AutoStartSettingsFragment;
import com.garvivel.kids.settings.PackageSettingsFragment;
import com.garvivel.kids.settings.TimeSettingsFragment;
import com.garvivel.kids.settings.uri.UriListFragment;
import com.garvivel.kids.settings.contacts.ContactsFragment;
import com.garvivel.kids.medias.photo.AlbumListFragment;
import com.garvivel.kids.medias.photo.PhotoGridFragment;
import com.garvivel.kids.tracking.AnalyticsTracker;
import com.garvivel.kids.video.VideoFragment;
import com.garvivel.kids.wishlist.WishListSettingsFragment;

import java.util.Arrays;
import java.util.Collection;

/**
 * Activity showing the settings menu and its panels.
 */
public class SettingsActivity extends com.garvivel.kids.settings.SettingsActivity<SettingsActivity.SettingsMenuFragment> {

    protected ProviderPreferences settings;
    protected int wishlistCount;

    /**
     * Static, so the value outlives the activity instance and is shared by every instance in the
     * process.
     */
    protected static long lastPauseTime;

    /**
     * The global enabled flag is cleared before b.b.a.i.i.d runs.
     */
    @Override public void onClose(int closeMode) {

        settings.setGlobalEnabled(false);

        b.b.a.i.i.d(this);
    }

    /**
     * Stores the count for the menu fragment to read when its view is built, and updates the label
     * at once.
     */
    public void setWishlistCount(int count) {
        wishlistCount = count;

        getMasterFragment().updateWishlistLabel(count);
    }

    /**
     * Back from the photo grid returns to the album list instead of leaving the activity.
     */
    @Override public void onBackPressed() {
        MultiPanelFragment panel = getMasterFragment();
        if (panel.getSelectedItem()!=null && panel.getSelectedItem().getId() == ViewIds.gridView)
            showPanel(panel.getItemById(ViewIds.btn_photo), true);
        else
            super.onBackPressed();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so it is already in place while the base class creates
        // the activity.
        titleResId = StringResources.menu_settings;
        super.onCreate(savedInstanceState);

        IntentHelper.configureActionBarStatic(this, 0, 0, true, true);
        settings = new ProviderPreferences(this);
        // Read here, before the menu fragment builds its view, because that view takes
        // wishlistCount from this activity.
        wishlistCount = new WishListStore(this).countTargetedItems(settings);

        AnalyticsTracker.trackScreen(this);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(MenuIds.settings, menu);
        TintUtils.tintMenuIcon(this, menu, ViewIds.menu_exit, android.R.color.white);
        // Any exception from the cast or the call is caught and logged, and the menu is still
        // shown.
        try {
            l mr = (l)menu;
            mr.c(true);
        } catch (Exception ex) {
            h.a.b_2.c(ex, "setOptionalIconsVisible hack broken");
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        MultiPanelFragment panel = getMasterFragment();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home && !isTwoPane() && panel.getSelectedItem()!=null && panel.getSelectedItem().getId() == ViewIds.gridView) {

            // Up in single-pane mode on the photo grid behaves like Back and returns to the album
            // list.
            showPanel(panel.getItemById(ViewIds.btn_photo), true);

            return true;
        }
        else if (id == ViewIds.menu_exit) {

            // Quitting needs confirmation. Only Yes calls resetAndQuit; No just closes the dialog.
            androidx.appcompat.app.n.a_2 builder = new androidx.appcompat.app.n.a_2(this);
            builder.a(true);
            builder.b(StringResources.settings_about_to_quit);
            builder.a(StringResources.settings_quit_confirmation);
            builder.b(StringResources.yes, (dialog, which) -> DesktopActivity.resetAndQuit(this, null, settings, true));
            builder.a(StringResources.no, null);
            builder.a().show();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Refresh the detail panel when coming back within five minutes
        if (System.currentTimeMillis()-lastPauseTime<300000L) {

            b.b.a.a.e_2 detail = getDetailFragment();
            if (detail!=null)
                detail.k(true);
        }

        // lastPauseTime is zero unless recordPauseTime ran, which makes the elapsed time far above
        // five minutes and skips the refresh. It is cleared here so a later start without a new
        // pause does not refresh again.
        lastPauseTime = 0;
    }

    /**
     * Only set when a caller invokes it. onStart reads the value and clears it.
     */
    public void recordPauseTime() {
        lastPauseTime = System.currentTimeMillis();
    }

    /**
     * In single-pane mode the title comes from the "bucket.name" extra of the launching intent.
     */
    public void showGridPanel() {

        showPanel(getMasterFragment().getItemById(ViewIds.gridView));
        if (!isTwoPane()) {
            setActionBarTitle(getDetailItem(), getIntent().getStringExtra("bucket.name"));
        }
    }

    @Override protected SettingsMenuFragment createMasterFragment() {
        return new SettingsMenuFragment();
    }

    public static class SettingsMenuFragment extends MultiPanelFragment {

        protected ProviderPreferences settings;
        private TextView wishlistView;

        @Override public void a(View view, Bundle savedInstanceState) {
            super.a(view, savedInstanceState);

            // The elevation view is made visible only below Lollipop. On later versions it keeps
            // the visibility set by the layout.
            View v = g().findViewById(ViewIds.elevationView);

            if (v!=null && Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
                v.setVisibility(View.VISIBLE);
            }
        }

        public void tintIcon(int id, int color) {

            // Only the left compound drawable (index 0) is tinted. The other three are put back
            // unchanged.
            AppCompatTextView v = (AppCompatTextView) g().findViewById(id);
            if (v != null) {
                Drawable[] drawables = v.getCompoundDrawables();

                Drawable wrapped = androidx.core.graphics.drawable.a_2.i(drawables[0]);
                androidx.core.graphics.drawable.a_2.b(wrapped, a.f.a.b_2.a(g(), color));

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

            if (J()) {

                // A count of zero shows the plain label; any other count shows the label formatted
                // with the number.
                if (count==0)
                    wishlistView.setText(StringResources.settings_wishlist);
                else
                    wishlistView.setText(a(StringResources.settings_wishlist_size, count));
            }
        }

        protected Class<? extends a.j.a.h_2> getAdvancedFragmentClass() {
            return AutoStartSettingsFragment.class;
        }

        /**
         * The gridView entry reuses the photo title and is left through Back or Up to the
         * btn_photo entry. The browse and time entries carry an extra string key.
         */
        public PanelItem[] getMenuItems() {

            return new PanelItem[] {
                    new PanelItem(ViewIds.btn_app,      PackageSettingsFragment.class, StringResources.settings_applications),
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

        /**
         * Entries are hidden as follows. Wishlist is hidden unless supported. Browse needs the web
         * filter, browser support and premium access. Phone needs premium access and telephony.
         * Video and photo each depend on their own resource flag.
         */
        @Override public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = super.a(inflater, container, savedInstanceState);

            settings = new ProviderPreferences(g());

            boolean premium = settings.hasPremiumAccess();

            // The cast requires this fragment to be hosted by SettingsActivity.
            wishlistView = (TextView) v.findViewById(ViewIds.btn_wishlist);
            if (!A()
                    .getBoolean(BoolResources.wishlist_support))
                wishlistView.setVisibility(View.GONE);
            else
                updateWishlistLabel(((SettingsActivity)g()).wishlistCount);

            View u = v.findViewById(ViewIds.btn_browse);

            if (!A()
                    .getBoolean(BoolResources.webfilter_activated) || !A()
                    .getBoolean(BoolResources.browser_support) || !premium)
                u.setVisibility(View.GONE);

            u = v.findViewById(ViewIds.btn_phone);
            if (!premium || !IntentHelper.hasPhoneFeature(g()))
                u.setVisibility(View.GONE);

            u = v.findViewById(ViewIds.btn_video);
            if (!A()
                    .getBoolean(BoolResources.video_activated))
                u.setVisibility(View.GONE);

            u = v.findViewById(ViewIds.btn_photo);
            if (!A()
                    .getBoolean(BoolResources.photo_activated))
                u.setVisibility(View.GONE);

            return v;
        }
    }
}
