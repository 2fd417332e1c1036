package com.garvivel.subscription.setup;

import static com.garvivel.kids.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.http.RestResponse;
import com.google.android.gms.auth.api.credentials.HintPickerActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.ui.EditCode;
import com.garvivel.android.ui.apps.ListItem;
import com.garvivel.kids.LaunchableApps;
import com.garvivel.kids.MainLooper;
import com.garvivel.kids.R;
import com.garvivel.kids.SetupActivity;
import com.garvivel.kids.cloud.AppKidsCloudListenerService;
import com.garvivel.kids.cloud.CloudMessagingTest;
import com.garvivel.kids.garvivel.AppKidsDesktopActivity;
import com.garvivel.kids.settings.PackageSettingsFragment;
import com.garvivel.kids.setup.AccessibilitySetupFragment;
import com.garvivel.kids.setup.ApplicationsSetupFragment;
import com.garvivel.kids.setup.LoginSetupFragment;
import com.garvivel.kids.setup.OverlayPermissionFragment;
import com.garvivel.kids.setup.PasscodeSetupFragment;
import com.garvivel.kids.setup.SetupLauncherActivity;

import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import server.WebService;

/**
 * The setup wizard as the desktop opens it on a device without a passcode, against the stand-in
 * web service.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ProviderPreferences settings = new ProviderPreferences(app);
    private WebService server;
    private ActivityController<SetupActivity> controller;
    private SetupActivity wizard;

    @Before
    public void startSetup() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the requests, in step
        server = new WebService(WebService.PORT, new File("src/test/resources/server"));
        server.start();
        shadowOf(app.getPackageManager()).addPackage("com.google.android.gms");

        controller = MainLooper.<SetupActivity>buildActivity(SetupActivity.createSetupIntent(app)).setup();
        wizard = controller.get();
        idle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private Fragment page() {
        idle();
        wizard.getSupportFragmentManager().executePendingTransactions();
        return wizard.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The title of the message the wizard shows, or null. */
    private String message() {
        page();
        DialogFragment dialog = (DialogFragment) wizard.getSupportFragmentManager().findFragmentByTag("wizard.message");
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog.getArguments().getString("title") : null;
    }

    private void typePasscodes(String code, String confirmation) {
        View view = page().getView();
        for (int field = 0; field < 2; field++) {
            view.findViewById(field == 0 ? R.id.pin : R.id.pin_valid).requestFocus();
            for (char digit : (field == 0 ? code : confirmation).toCharArray())
                view.findViewById(R.id.keyboard).findViewWithTag(String.valueOf(digit)).performClick();
        }
    }

    private void acceptTerms() {
        ((CheckBox) page().getView().findViewById(R.id.cb_accept_tos)).setChecked(true);
    }

    /** The user comes back from a screen the wizard opened (the system settings). */
    private void returnFrom(ShadowActivity.IntentForResult started) {
        controller.pause().stop();
        shadowOf(wizard).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        controller.restart().resume();
        idle();
    }

    @Test
    public void aNewParentSetsTheDeviceUp() throws Exception {
        installThreeApps();
        shadowOf(AccountManager.get(app)).addAccount(new Account("parent@example.org", "com.google"));

        assertTrue(page() instanceof PasscodeSetupFragment);
        typePasscodes("1234", "1234");

        // the e-mail: the parent accepts the terms and picks the device's account in the hint picker
        assertTrue(page() instanceof EmailFragment);
        acceptTerms();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        wizard.onRequestPermissionsResult(0, new String[] {Manifest.permission.READ_PHONE_STATE}, new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
        ShadowActivity.IntentForResult hint = shadowOf(wizard).getNextStartedActivityForResult();
        ActivityController<HintPickerActivity> pickerController = Robolectric.buildActivity(HintPickerActivity.class, hint.intent).setup();
        ((ListView) ((ViewGroup) pickerController.get().findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        shadowOf(wizard).receiveResult(hint.intent, Activity.RESULT_OK, shadowOf(pickerController.get()).getResultIntent());

        // registered: the activation waits for the link of the mail
        assertTrue(page() instanceof ActivationFragment);
        assertEquals(1, server.mails.size());
        assertTrue(server.mails.get(0).startsWith("parent@example.org: "));
        page().getView().findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals(app.getString(R.string.setup_activation_not_validated_title), message());
        assertTrue(page() instanceof ActivationFragment);
        String link = server.mails.get(0).substring(server.mails.get(0).indexOf("http://"));
        new URL(link).openStream().close();
        page().getView().findViewById(R.id.btn_next).performClick();

        chooseTwoOfThreeApps();

        // the app blocker, turned on in the accessibility settings
        assertTrue(page() instanceof AccessibilitySetupFragment);
        page().getView().findViewById(R.id.btn_next).performClick();
        ShadowActivity.IntentForResult accessibility = shadowOf(wizard).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS, accessibility.intent.getAction());
        turnOnTheBlocker();
        returnFrom(accessibility);

        // drawing over other apps, allowed in the system settings: the setup ends
        assertTrue(page() instanceof OverlayPermissionFragment);
        page().getView().findViewById(R.id.btn_next).performClick();
        ShadowActivity.IntentForResult overlay = shadowOf(wizard).getNextStartedActivityForResult();
        ShadowSettings.setCanDrawOverlays(true);
        returnFrom(overlay);

        assertEquals("parent@example.org", settings.getContactMail());
        assertEquals("1234", settings.getSecurityCode());
        assertTrue(settings.isGlobalEnabled());
        WebService.Device device = server.device(settings.getGlobalDuid());
        assertEquals("parent@example.org", device.email);
        assertEquals("1234", device.kept.get("code"));
        assertTheTwoAppsAreAllowedAndTheDesktopOpens();
    }

    private void installThreeApps() {
        for (String pkg : new String[] {"com.example.chess", "com.example.paint", "com.example.piano"}) {
            LaunchableApps.install(app, pkg, pkg.substring(12));
        }
    }

    /** On the apps page: two of the three apps, then next. */
    private void chooseTwoOfThreeApps() throws Exception {
        assertTrue(page() instanceof ApplicationsSetupFragment);
        ListView list = ((PackageSettingsFragment) page().getChildFragmentManager().findFragmentById(R.id.body)).getListView();
        View next = page().getView().findViewById(R.id.btn_next);
        waitFor(Duration.ofMillis(20), () -> next.getVisibility() == View.VISIBLE);
        for (int position = 0; position < list.getCount(); position++) {
            Object item = list.getItemAtPosition(position);
            if (item instanceof ListItem && Arrays.asList("com.example.chess", "com.example.piano").contains(((ListItem) item).getLabel()))
                list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        }
        next.performClick();
    }

    private void assertTheTwoAppsAreAllowedAndTheDesktopOpens() throws Exception {
        Set<String> allowed = settings.getPackageNames();
        assertTrue(allowed.contains("com.example.chess"));
        assertTrue(allowed.contains("com.example.piano"));
        assertFalse(allowed.contains("com.example.paint"));

        Intent home = shadowOf(wizard).getNextStartedActivity();
        assertTrue(wizard.isFinishing());
        Activity desktop = MainLooper.buildActivity(home).setup().get();
        assertTrue(desktop instanceof AppKidsDesktopActivity);
        assertFalse(desktop.isFinishing());
    }

    /** The app blocker, on in the accessibility settings. */
    private void turnOnTheBlocker() {
        AccessibilityServiceInfo service = new AccessibilityServiceInfo();
        ResolveInfo resolved = new ResolveInfo();
        resolved.serviceInfo = new ServiceInfo();
        resolved.serviceInfo.packageName = app.getPackageName();
        ReflectionHelpers.setField(service, "mResolveInfo", resolved);
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabledAccessibilityServiceList(Collections.singletonList(service));
    }

    @Test
    public void aParentWithAnAccountLogsInAndTheSetupEndsOnTheAppsPage() throws Exception {
        installThreeApps();
        // the blocker on and drawing over apps allowed before the setup: the apps page is the last
        turnOnTheBlocker();
        ShadowSettings.setCanDrawOverlays(true);
        controller = MainLooper.<SetupActivity>buildActivity(SetupActivity.createSetupIntent(app)).setup();
        wizard = controller.get();

        typePasscodes("1234", "1234");
        acceptTerms();
        ((EditText) page().getView().findViewById(R.id.email)).setText("family@example.org");
        page().getView().findViewById(R.id.btn_next).performClick();

        // the address has an account: its password, a wrong one first
        assertTrue(page() instanceof LoginSetupFragment);
        ((EditText) page().getView().findViewById(R.id.password)).setText("secret");
        page().getView().findViewById(R.id.btn_next).performClick();
        assertEquals(app.getString(R.string.error_expected_title), message());
        assertTrue(page() instanceof LoginSetupFragment);
        // the wizard keeps the password's hash, not the password
        Bundle state = wizard.getStateStore().toBundle();
        for (String key : state.keySet())
            assertNotEquals("secret", state.get(key));
        ((EditText) page().getView().findViewById(R.id.password)).setText("s3cret");
        page().getView().findViewById(R.id.btn_next).performClick();

        chooseTwoOfThreeApps();
        controller.pause();
        assertEquals("family@example.org", settings.getContactMail());
        assertEquals("1234", settings.getSecurityCode());
        assertEquals("family@example.org", server.device(settings.getGlobalDuid()).email);
        assertTheTwoAppsAreAllowedAndTheDesktopOpens();
    }

    @Test
    public void theSetupEndsOnTheHomeScreenStepWhileAnotherAppIsTheDefaultHome() throws Exception {
        ComponentName otherHome = new ComponentName("com.example.home", "com.example.home.Home");
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        home.setPriority(1);
        LaunchableApps.addActivity(app, otherHome, home);
        settings.setSecurityCode("1234");
        controller.pause().resume();

        Intent step = shadowOf(wizard).getNextStartedActivity();
        assertEquals(SetupLauncherActivity.class.getName(), step.getComponent().getClassName());
        ActivityController<SetupLauncherActivity> launcher = Robolectric.buildActivity(SetupLauncherActivity.class, step).setup();
        assertFalse(launcher.get().isFinishing());
        // the button opens the other home app's details, where its defaults are cleared
        launcher.get().findViewById(R.id.btn_next).performClick();
        ShadowActivity.IntentForResult details = shadowOf(launcher.get()).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.intent.getAction());
        assertEquals("package:com.example.home", details.intent.getData().toString());
        assertEquals(1, details.requestCode);

        shadowOf(app.getPackageManager()).removeActivity(otherHome);
        launcher.pause().resume();
        assertEquals(Intent.CATEGORY_HOME, shadowOf(launcher.get()).getNextStartedActivity().getCategories().iterator().next());
        assertTrue(launcher.get().isFinishing());
    }

    @Test
    public void differentPasscodesAndAnAddressWithoutAtAreRefused() throws Exception {
        typePasscodes("1234", "1243");
        assertEquals(app.getString(R.string.setup_passcode_not_matching_title), message());
        assertTrue(page() instanceof PasscodeSetupFragment);
        assertFalse(((EditCode) page().getView().findViewById(R.id.pin)).isFull());

        typePasscodes("1234", "1234");
        acceptTerms();
        ((EditText) page().getView().findViewById(R.id.email)).setText("parent.example.org");
        page().getView().findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals(app.getString(R.string.setup_email_error_format_title), message());
        assertTrue(page() instanceof EmailFragment);
        assertTrue(server.mails.isEmpty());
    }

    @Test
    public void theValidatedPushEndsTheActivation() throws Exception {
        typePasscodes("1234", "1234");
        acceptTerms();
        ((EditText) page().getView().findViewById(R.id.email)).setText("parent@example.org");
        page().getView().findViewById(R.id.btn_next).performClick();
        assertTrue(page() instanceof ActivationFragment);

        RemoteMessage push = CloudMessagingTest.message("type", "validated", "data", "{\"auth_token\":\"device-1\",\"status\":{}}");
        Robolectric.buildService(AppKidsCloudListenerService.class).create().get().onMessageReceived(push);
        assertTrue(page() instanceof ApplicationsSetupFragment);
        assertEquals("device-1", settings.getGlobalDuid());
    }
}
