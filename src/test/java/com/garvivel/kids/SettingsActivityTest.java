package com.garvivel.kids;

import static com.garvivel.kids.MainLooper.waitFor;
import static com.garvivel.kids.desktop.DesktopActivityTest.monitorStarted;
import static com.garvivel.kids.desktop.DesktopActivityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.schedule.Day;
import app.schedule.TimeSettings;
import app.update.UrlRule;

import com.android.vending.billing.IInAppBillingService;
import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.settings.contract.IdentifiedRecord;
import com.garvivel.android.ui.apps.ListItem;
import com.garvivel.kids.garvivel.AdvancedSettingsFragment;
import com.garvivel.kids.data.provider.ContactsHelper;
import com.garvivel.kids.data.provider.schema.PhotoDao;
import com.garvivel.kids.medias.DeviceMedia;
import com.garvivel.kids.medias.photo.AlbumListFragment;
import com.garvivel.kids.service.AutoStartService;
import com.garvivel.kids.settings.PackageSettingsFragment2;
import com.garvivel.kids.settings.TimeSettingsFragment;
import com.garvivel.kids.settings.uri.UriListFragment;
import com.garvivel.kids.video.VideoFragment;
import com.garvivel.kids.wishlist.WishListSettingsFragment;
import com.garvivel.ui.AppKidsTimeRangeEditor;

import contact.chooser.ContactUri;
import contact.chooser.PhoneContactItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * The parent's settings, opened by their action as the passcode gate does once the code is right.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ProviderPreferences settings = new ProviderPreferences(app);

    @Before
    public void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
    }

    @After
    public void clearPremium() {
        IInAppBillingService.clearPurchases();
    }

    private ActivityController<SettingsActivity> open(int panelId) throws Exception {
        Intent intent = new Intent("com.garvivel.action.SETTINGS").setPackage(app.getPackageName());
        if (panelId != 0)
            intent.putExtra("panel.id", panelId);
        ActivityController<SettingsActivity> controller = MainLooper.<SettingsActivity>buildActivity(intent).setup();
        idle();
        return controller;
    }

    /** The next frame's layout. */
    private static final Duration FRAME = Duration.ofMillis(20);

    /** Runs what the main thread has due, the next frame's layout included. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(FRAME);
    }

    private static Fragment shown(SettingsActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(ViewIds.master);
    }

    @Test
    public void showsThePanelsTheFlagsAllow() throws Exception {
        SettingsActivity activity = open(0).get();
        // browse and phone need premium, which this device has not
        assertEquals(View.GONE, activity.findViewById(ViewIds.btn_browse).getVisibility());
        assertEquals(View.GONE, activity.findViewById(ViewIds.btn_phone).getVisibility());

        int[] buttons = {ViewIds.btn_app, ViewIds.btn_wishlist, ViewIds.btn_time, ViewIds.btn_video, ViewIds.btn_photo, ViewIds.btn_advance};
        Class<?>[] panels = {PackageSettingsFragment2.class, WishListSettingsFragment.class, TimeSettingsFragment.class,
                VideoFragment.class, AlbumListFragment.class, AdvancedSettingsFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            View button = activity.findViewById(buttons[i]);
            assertEquals(View.VISIBLE, button.getVisibility());
            button.performClick();
            assertEquals(panels[i], shown(activity).getClass());
            activity.onBackPressed();
            idle();
            assertTrue(shown(activity) instanceof SettingsActivity.SettingsMenuFragment);
        }
    }

    @Test
    public void twoChosenAppsAndTheTickedModulesAreAllowedAndTheOpenDesktopFollows() throws Exception {
        for (String pkg : new String[] {"com.example.chess", "com.example.paint", "com.example.piano"}) {
            LaunchableApps.install(app, pkg, pkg.substring(12));
        }
        // the modules as the setup's apps page stores them, and paint
        for (String pkg : new String[] {"com.garvivel.web.browser", "com.garvivel.wishlist", "com.garvivel.media.video",
                "com.garvivel.media.photo", "com.garvivel.background", "com.example.paint"}) {
            settings.addPackage(pkg);
        }
        settings.setSecurityCode("1234");
        Activity desktop = MainLooper.buildActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        ActivityController<SettingsActivity> controller = open(ViewIds.btn_app);
        ListView list = ((PackageSettingsFragment2) shown(controller.get())).getListView();
        waitFor(FRAME, () -> labels(list).contains("com.example.piano"));

        List<String> labels = labels(list);
        for (String pkg : new String[] {"com.example.chess", "com.example.paint", "com.example.piano", "com.garvivel.background"}) {
            int position = labels.indexOf(pkg);
            list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        }
        controller.pause();

        Set<String> allowed = settings.getPackageNames();
        assertTrue(allowed.contains("com.example.chess"));
        assertTrue(allowed.contains("com.example.piano"));
        assertFalse(allowed.contains("com.example.paint"));
        // the open desktop follows: the ticked modules stay, the unticked wallpaper goes
        waitFor(FRAME, () -> titles(desktop.findViewById(ViewIds.gridview)).contains("chess"));
        assertEquals("[Browser, Wish list, Videos, Photos, chess, piano]", titles(desktop.findViewById(ViewIds.gridview)));
    }

    @Test
    public void theInstallButtonOpensThePlayStoreAndAnAppInstalledThenIsAllowed() throws Exception {
        LaunchableApps.install(app, "com.android.vending", "Play Store");
        ActivityController<SettingsActivity> controller = open(ViewIds.btn_app);
        ListView list = ((PackageSettingsFragment2) shown(controller.get())).getListView();
        list.findViewById(ViewIds.install_button).performClick();
        assertEquals("com.android.vending", shadowOf(controller.get()).getNextStartedActivity().getComponent().getPackageName());
        controller.pause();

        // the parent installs an app from the store: the package manager announces it
        LaunchableApps.announceInstall(app, "com.example.chess", 10078);
        idle();
        assertTrue(settings.hasPackage("com.example.chess"));
    }

    private static List<String> labels(ListView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            labels.add(item instanceof ListItem ? ((ListItem) item).getLabel() : null);
        }
        return labels;
    }

    @Test
    public void aDailyQuotaAndAnHourRangeAreStored() throws Exception {
        ActivityController<SettingsActivity> controller = open(ViewIds.btn_time);
        View panel = shown(controller.get()).getView();

        // the quota switch needs premium: without it the premium dialog opens instead
        CompoundButton quotaSwitch = panel.findViewById(ViewIds.quota_switch);
        quotaSwitch.performClick();
        assertFalse(quotaSwitch.isChecked());
        assertEquals("com.garvivel.action.PREMIUM_DIALOG", shadowOf(controller.get()).getNextStartedActivity().getAction());

        // the first day's spinner, after the "all days" one: 45 minutes
        AppKidsTimeRangeEditor editor = panel.findViewById(ViewIds.time_range_editor);
        Day day = editor.getDays()[0];
        ViewGroup spinners = panel.findViewById(ViewIds.quota_spinners);
        ((Spinner) spinners.getChildAt(1).findViewById(ViewIds.spinner)).setSelection(9);
        idle();

        // blocked hours: 9:00 to 10:00 on that day
        ((CompoundButton) panel.findViewById(ViewIds.time_range_switch)).performClick();
        idle();
        RecyclerView grid = editor.findViewById(ViewIds.range_view);
        grid.findViewHolderForAdapterPosition(3 * 7).itemView.performClick();
        controller.pause();

        TimeSettings stored = settings.getTimeSettings();
        assertEquals(45, stored.getQuota(day));
        assertTrue(stored.getSlotsEnabled());
        assertTrue(stored.getSlots().hasSlot(day, 9, 30));
        assertFalse(stored.getSlots().hasSlot(day, 10, 30));
    }

    @Test
    @Config(application = KidsBrowserActivityTest.PremiumApp.class)
    public void aDenyRuleForADomainIsStoredAndAnEmptyUrlRefused() throws Exception {
        // with premium the web sites panel shows
        SettingsActivity activity = open(0).get();
        activity.findViewById(ViewIds.btn_browse).performClick();
        UriListFragment panel = (UriListFragment) shown(activity);

        panel.onAddClick(null);
        idle();
        DialogFragment editor = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("com.garvivel.android.list.editor");
        EditText url = editor.getView().findViewById(ViewIds.url);
        editor.getView().findViewById(ViewIds.button_ok).performClick();
        idle();
        assertNotNull(url.getError());
        assertTrue(settings.getUrlRules().isEmpty());

        url.setText("www.example.com");
        editor.getView().findViewById(ViewIds.button_ok).performClick();
        idle();
        Set<IdentifiedRecord> rules = settings.getUrlRules();
        assertEquals(1, rules.size());
        IdentifiedRecord rule = rules.iterator().next();
        assertEquals("www.example.com", rule.getType().text);
        assertEquals(UrlRule.PatternType.DOMAIN, rule.getType().type);
        assertFalse(rule.isAllowed());
        assertEquals(1, ((ListView) panel.getView().findViewById(android.R.id.list)).getCount());
    }

    @Test
    public void exitAfterConfirmingQuitsAndTurnsProtectionOff() throws Exception {
        settings.setGlobalEnabled(true);
        List<Intent> quits = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                quits.add(intent);
            }
        }, new IntentFilter(QuitAwareActivity.ACTION_QUIT));
        SettingsActivity activity = open(0).get();
        shadowOf(app).clearStartedServices();

        activity.onOptionsItemSelected(new RoboMenuItem(ViewIds.menu_exit));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(1, quits.size());
        assertFalse(settings.isGlobalEnabled());
        assertTrue(activity.isFinishing());
        // nothing starts the monitor again
        assertFalse(monitorStarted(app));
    }

    @Test
    @Config(application = KidsBrowserActivityTest.PremiumApp.class)
    public void theAutoStartSwitchStartsAndStopsTheService() throws Exception {
        CompoundButton autoStart = open(ViewIds.btn_advance).get().findViewById(ViewIds.switch_auto_start);
        ComponentName service = new ComponentName(app, AutoStartService.class);
        shadowOf(app).clearStartedServices();
        autoStart.performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals(service, shadowOf(app).getNextStartedService().getComponent());

        while (shadowOf(app).getNextStoppedService() != null) {
            // the restart's stop
        }
        autoStart.performClick();
        assertEquals(service, shadowOf(app).getNextStoppedService().getComponent());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void backFromTheBackgroundRestartsTheAppUnlessFromAPageItOpened() throws Exception {
        ActivityController<SettingsActivity> controller = open(0);
        controller.pause().stop().restart().start().resume();
        idle();
        assertTrue(controller.get().isFinishing());
        Intent restart = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), restart.getComponent());

        // the premium dialog, opened from the settings and left within five minutes
        controller = open(0);
        controller.get().findViewById(R.id.premium_button).performClick();
        controller.pause().stop().restart().start().resume();
        idle();
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void photosSharedFromADeviceAlbumAreTheOnesTheKidsBrowse() throws Exception {
        DeviceMedia.install();
        for (long id = 11; id <= 13; id++) {
            DeviceMedia.addPhoto(app, id, "Holidays", id * 100);
        }
        SettingsActivity activity = open(ViewIds.btn_photo).get();
        ListView albums = shown(activity).getView().findViewById(android.R.id.list);
        waitFor(FRAME, () -> albums.getCount() == 1);
        albums.performItemClick(null, 0, 0);
        GridView grid = shown(activity).getView().findViewById(ViewIds.gridView);
        waitFor(FRAME, () -> grid.getCount() == 3);

        // newest first: a tap on the first shares photo 13, a second tap takes it back
        grid.performItemClick(null, 0, grid.getItemIdAtPosition(0));
        grid.performItemClick(null, 0, grid.getItemIdAtPosition(0));
        grid.performItemClick(null, 1, grid.getItemIdAtPosition(1));
        assertEquals(Set.of(12L), new PhotoDao(app).getPhotosInBucket("Holidays").keySet());
    }

    @Test
    public void theContactsPanelKeepsTheAllowedContactsUntilItHasReadThemAndReadsThemOnceGranted() throws Exception {
        new ContactsHelper(app).saveContacts(List.of(new PhoneContactItem(1, new ContactUri(1, "ann"), "Ann", "0612345678", "Mobile", true)));
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        ActivityController<SettingsActivity> controller = open(ViewIds.btn_phone);
        controller.pause().stop();
        assertEquals(Set.of("0612345678"), new ContactsHelper(app).getPhoneNumbers());

        SettingsActivity activity = open(ViewIds.btn_phone).get();
        View list = shown(activity).getView().findViewById(ViewIds.listContainer);
        assertEquals(View.GONE, list.getVisibility());
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.READ_CONTACTS}, new int[] {PackageManager.PERMISSION_GRANTED});
        waitFor(FRAME, () -> list.getVisibility() == View.VISIBLE);
    }
}
