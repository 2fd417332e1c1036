package com.garvivel.kids.dinnertime;

import static com.garvivel.kids.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.phone.PhoneMonitor;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.KidsApplication;
import com.garvivel.kids.LaunchableApps;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.ViewIds;
import com.garvivel.kids.WebActivity;
import com.garvivel.kids.cloud.AppKidsCloudListenerService;
import com.garvivel.kids.cloud.CloudMessagingTest;
import com.garvivel.kids.webservice.RegisteredDevice;
import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;

import server.WebService;

/**
 * A break sent from the parent's account: the overlay that locks the device until it ends.
 */
@RunWith(RobolectricTestRunner.class)
public class DinnerTimeServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ProviderPreferences settings = new ProviderPreferences(app);
    private ServiceController<DinnerTimeService> controller;
    private DinnerTimeService service;

    @Before
    public void setUp() {
        // frames take no time, so that the overlay's count-down runs on the looper's clock alone
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        settings.setGlobalEnabled(true);
        settings.setSecurityCode("1234");
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
    }

    /** A "dinnertime" push from the parent's account, handled by the push service. */
    private void push(int remainingSeconds) {
        RemoteMessage push = CloudMessagingTest.message("type", "dinnertime", "remaining", String.valueOf(remainingSeconds), "tag", "0");
        Robolectric.buildService(AppKidsCloudListenerService.class).create().get().onMessageReceived(push);
    }

    /** The break that a push starts, through the service it starts. */
    private void startBreak(int remainingSeconds) {
        long sent = System.currentTimeMillis();
        push(remainingSeconds);
        long end = settings.getDinnerTimeEndTime();
        assertTrue(end >= sent + remainingSeconds * 1000L && end <= System.currentTimeMillis() + remainingSeconds * 1000L);
        List<Intent> services = shadowOf(app).getAllStartedServices();
        Intent started = services.get(services.size() - 1);
        assertEquals(DinnerTimeService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
        controller = Robolectric.buildService(DinnerTimeService.class, started).create().startCommand(0, 1);
        service = controller.get();
        idle(Duration.ZERO);
    }

    /** A break of half an hour, past its minute of warning. */
    private void lock() {
        startBreak(1800);
        idle(Duration.ofSeconds(61));
        assertEquals(1, settings.getDinnerTimeBlockerState());
        assertEquals(View.VISIBLE, service.rootView.getVisibility());
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private View view(int id) {
        return service.rootView.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void dial(String number) {
        view(ViewIds.btn_emergency_call).performClick();
        for (char digit : number.toCharArray())
            view(app.getResources().getIdentifier("btn_dial_" + digit, "id", app.getPackageName())).performClick();
        view(ViewIds.btn_start_call).performClick();
    }

    private static void call(int state) {
        KidsApplication.getInstance().getPhoneMonitor().onCallStateChanged(state, "0612345678");
        idle(Duration.ZERO);
    }

    @Test
    public void theBreakIsAnnouncedThenLocksUntilItsEnd() {
        startBreak(60);
        assertEquals(View.VISIBLE, service.rootView.getVisibility());
        assertEquals("Dinner time", text(ViewIds.tv_dinner_time_label));
        assertEquals(app.getString(StringResources.break_dinner_time_comming_msg), text(ViewIds.tv_message));
        assertEquals("The break starts in 01:00", text(ViewIds.tv_count));
        idle(Duration.ofSeconds(30));
        assertEquals("The break starts in 00:30", text(ViewIds.tv_count));

        idle(Duration.ofSeconds(31));
        assertEquals(1, settings.getDinnerTimeBlockerState());
        assertEquals(app.getString(StringResources.break_dinner_time_info_msg), text(ViewIds.tv_message));
        assertEquals(View.VISIBLE, view(ViewIds.tv_count_2).getVisibility());

        idle(Duration.ofSeconds(60));
        assertEquals(View.GONE, service.rootView.getVisibility());
        assertEquals(-1, settings.getDinnerTimeBlockerState());
        assertEquals(-1L, settings.getDinnerTimeEndTime());
    }

    @Test
    public void theParentsCodeEndsTheBreakAndTellsTheServer() throws Exception {
        WebService server = new WebService(WebService.PORT, null);
        server.start();
        try {
            String duid = RegisteredDevice.register(app);

            lock();
            view(ViewIds.btn_settings).performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(DinnerTimeSettings.class.getName(), opened.getComponent().getClassName());
            DinnerTimeSettings unlock = Robolectric.buildActivity(DinnerTimeSettings.class, opened).setup().get();
            idle(Duration.ZERO);
            // the overlay steps aside for the parent's screens, and locks again once they go
            assertEquals(View.GONE, service.rootView.getVisibility());
            unlock.findViewById(ViewIds.forgot_password).performClick();
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(app.getString(StringResources.password_message_forgot), page.getStringExtra("url"));
            ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, page).setup();
            web.pause();
            idle(Duration.ZERO);
            assertEquals(View.VISIBLE, service.rootView.getVisibility());
            web.resume();
            idle(Duration.ZERO);
            assertEquals(View.GONE, service.rootView.getVisibility());

            TextView code = unlock.findViewById(ViewIds.et_password);
            TextView error = unlock.findViewById(ViewIds.tv_pwd_error);
            unlock.onValidatePassword(null);
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(app.getString(StringResources.blocker_empty_pwd), error.getText().toString());
            code.setText("0000");
            assertEquals(View.GONE, error.getVisibility());
            code.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals(app.getString(StringResources.blocker_incorrect_pwd), error.getText().toString());
            assertNull(shadowOf(app).getNextStoppedService());

            code.setText("1234");
            code.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertTrue(unlock.isFinishing());
            assertEquals("com.garvivel.sfrdigitalcoach.DINNER_TIME", shadowOf(app).getNextStoppedService().getAction());
            controller.destroy();
            controller = null;
            idle(Duration.ZERO);
            assertEquals(View.GONE, service.rootView.getVisibility());
            assertEquals(-1, settings.getDinnerTimeBlockerState());
            assertEquals(-1L, settings.getDinnerTimeEndTime());
            waitFor(Duration.ZERO, () -> server.device(duid).kept.containsKey("dinnertime"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theParentsAccountEndsTheBreak() {
        lock();
        push(0);
        assertEquals("com.garvivel.sfrdigitalcoach.DINNER_TIME", shadowOf(app).getNextStoppedService().getAction());
        controller.destroy();
        controller = null;
        idle(Duration.ZERO);
        assertEquals(View.GONE, service.rootView.getVisibility());
        assertEquals(-1L, settings.getDinnerTimeEndTime());
    }

    @Test
    public void anIncomingCallHidesTheOverlayUntilItEnds() {
        lock();
        call(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(View.GONE, service.rootView.getVisibility());
        call(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(View.VISIBLE, service.rootView.getVisibility());
        assertEquals(1, settings.getDinnerTimeBlockerState());
    }

    @Test
    public void theEmergencyNumberCanBeDialledAndHungUp() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.Call");
        IntentFilter filter = new IntentFilter(Intent.ACTION_CALL);
        filter.addDataScheme("tel");
        LaunchableApps.addActivity(app, dialer, filter);
        settings.setString("emergency_contact_number", "0612345678");
        lock();

        dial("0699999999");
        assertEquals(app.getString(StringResources.dinner_time_dialer_contact), text(ViewIds.tv_dialer_chooser_msg));
        assertNull(shadowOf(app).getNextStartedActivity());

        view(ViewIds.iv_title_bar_icon).performClick();
        dial("0612345678");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, started.getAction());
        assertEquals(dialer, started.getComponent());
        assertTrue(PhoneNumberUtils.compare("0612345678", started.getData().getSchemeSpecificPart()));

        // during the call the overlay comes back with a hang-up button
        call(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(View.VISIBLE, service.rootView.getVisibility());
        view(ViewIds.btn_hangout).performClick();
        assertNull(view(ViewIds.btn_hangout));
        call(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(View.VISIBLE, service.rootView.getVisibility());
        assertEquals(app.getString(StringResources.break_dinner_time_info_msg), text(ViewIds.tv_message));
    }
}
