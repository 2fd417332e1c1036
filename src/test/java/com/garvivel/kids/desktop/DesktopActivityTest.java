package com.garvivel.kids.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

import app.monitor.MonitorService;

import com.google.android.material.navigation.NavigationView;
import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.ui.apps.ListItem;
import com.garvivel.kids.LaunchableApps;
import com.garvivel.kids.KidsAuthActivity;
import com.garvivel.kids.MainLooper;
import com.garvivel.kids.ViewIds;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DesktopActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ProviderPreferences settings = new ProviderPreferences(app);

    @Before
    public void allowApps() {
        for (String pkg : new String[] {"com.example.chess", "com.example.paint"}) {
            LaunchableApps.install(app, pkg, pkg.substring(12));
            settings.addPackage(pkg);
        }
        settings.addPackage("com.garvivel.web.browser");
        settings.addPackage("com.garvivel.media.video");
    }

    /** The launcher activity, as the package manager resolves it. */
    private DesktopActivity startDesktop() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        DesktopActivity desktop = (DesktopActivity) MainLooper.buildActivity(launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(desktop).getNextStartedActivity() != null) {
            // the first start's welcome dialog
        }
        return desktop;
    }

    @Test
    public void showsTheAllowedAppsBesideTheModulesAndLaunchesThem() throws Exception {
        settings.setSecurityCode("1234");
        DesktopActivity desktop = startDesktop();

        GridView grid = desktop.findViewById(ViewIds.gridview);
        assertEquals("[Browser, Videos, chess, paint]", titles(grid));

        grid.performItemClick(null, 2, 0);
        Intent started = shadowOf(desktop).getNextStartedActivity();
        assertEquals("com.example.chess", started.getComponent().getPackageName());
    }

    @Test
    public void withoutPasscodeStartsTheSetup() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity desktop = MainLooper.buildActivity(launch).setup().get();
        assertEquals("com.garvivel.action.SETUP", shadowOf(desktop).getNextStartedActivity().getAction());
        assertTrue(desktop.isFinishing());
    }

    @Test
    public void settingsGoThroughThePasscodeGate() throws Exception {
        settings.setSecurityCode("1234");
        DesktopActivity desktop = startDesktop();
        NavigationView navigation = desktop.findViewById(ViewIds.left_drawer);
        navigation.getMenu().performIdentifierAction(ViewIds.nav_settings, 0);
        ShadowActivity.IntentForResult gate = shadowOf(desktop).getNextStartedActivityForResult();

        KidsAuthActivity auth = Robolectric.buildActivity(KidsAuthActivity.class, new Intent(gate.intent)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) auth.getSupportFragmentManager().findFragmentByTag("auth")).getDialog().findViewById(ViewIds.keyboard);
        type(dialog, "9999");
        assertEquals("Wrong code", ShadowToast.getTextOfLatestToast());
        assertFalse(auth.isFinishing());
        type(dialog, "1234");
        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());

        shadowOf(desktop).receiveResult(gate.intent, Activity.RESULT_OK, null);
        assertEquals("com.garvivel.action.SETTINGS", shadowOf(desktop).getNextStartedActivity().getAction());
    }

    @Test
    public void withTheOptionOnSettingsOpenWithoutThePasscode() throws Exception {
        settings.setSecurityCode("1234");
        settings.setBoolean("log_without_password", true);
        DesktopActivity desktop = startDesktop();
        ((NavigationView) desktop.findViewById(ViewIds.left_drawer)).getMenu().performIdentifierAction(ViewIds.nav_settings, 0);
        assertEquals("com.garvivel.action.SETTINGS", shadowOf(desktop).getNextStartedActivity().getAction());
    }

    @Test
    public void theDesktopStartsTheMonitorAndQuittingFinishesTheKidsActivities() throws Exception {
        settings.setSecurityCode("1234");
        DesktopActivity desktop = startDesktop();
        assertTrue(monitorStarted(app));

        DesktopActivity.resetAndQuit(app, null, settings, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(desktop.isFinishing());
        assertFalse(settings.isGlobalEnabled());
    }

    /** The titles of the desktop page's tiles. */
    public static String titles(GridView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++)
            titles.add(((ListItem) grid.getItemAtPosition(i)).getTitle().toString());
        return titles.toString();
    }

    /** Whether the services started since the last look include the monitor. */
    public static boolean monitorStarted(Application app) {
        boolean monitorStarted = false;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; )
            monitorStarted |= MonitorService.monitorIntent(app).filterEquals(started);
        return monitorStarted;
    }

    private static void type(View keyboard, String code) {
        for (char digit : code.toCharArray())
            keyboard.findViewWithTag(String.valueOf(digit)).performClick();
    }
}
