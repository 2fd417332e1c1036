package com.garvivel.kids.webservice;

import static com.garvivel.kids.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;

import app.http.HttpExecutorImpl;
import app.http.HttpRequest;
import app.http.call.DuidNotRegisteredException;
import app.schedule.Day;
import app.schedule.TimeRangeSet;
import app.schedule.TimeSettings;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.settings.SubscriptionType;
import com.garvivel.kids.LaunchableApps;
import com.garvivel.kids.KidsApplication;
import com.garvivel.kids.KidsAuthActivity;
import com.garvivel.kids.cloud.AppKidsCloudListenerService;
import com.garvivel.kids.cloud.SyncExecutorService;
import com.garvivel.kids.cloud.SyncService;
import com.garvivel.kids.data.provider.schema.WishListStore;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.WebService;

/**
 * The request builders against the stand-in web service, for a device that a parent registered
 * by e-mail.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServiceSyncTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final ProviderPreferences settings = new ProviderPreferences(context);
    private final HttpExecutorImpl client = WebServiceHelper.createHttpClient(context);
    private WebService server;
    private String duid;

    @Before
    public void registerDevice() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the monitor's look at the installed apps, in step
        server = new WebService(WebService.PORT, null);
        server.start();
        duid = RegisteredDevice.register(context);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Object kept(String endpoint) {
        return server.device(duid).kept.get(endpoint);
    }

    @Test
    public void allowedAppsAreKeptOnTheServer() throws Exception {
        settings.replacePackages(Arrays.asList("org.chess", "org.paint"), -1);
        WhiteListSync.createWhiteListRequest(context, settings).execute(client);
        JSONArray uids = ((JSONObject) kept("settings/applications")).getJSONArray("uids");
        assertEquals(new HashSet<>(Arrays.asList("org.chess", "org.paint")), new HashSet<>(Arrays.asList(uids.getString(0), uids.getString(1))));
        assertEquals(2, settings.getLong("packages.selection.version", 0));
        assertFalse(settings.getBoolean("package.selection.dirty", true));
    }

    @Test
    public void timeSettingsAreKeptOnTheServerAndItsNewerOnesComeBack() throws Exception {
        TimeSettings.MutableTimeSettings time = new TimeSettings.MutableTimeSettings();
        time.setQuotasEnabled(true);
        time.setQuota(Day.Monday, 60);
        TimeRangeSet slots = new TimeRangeSet();
        slots.addRange(Day.Monday, 8, 0, 18, 0, true);
        time.setSlots(slots);
        time.setSlotsEnabled(true);
        settings.saveTimeSettings(time, -1);
        TimeSettingsSync.createRequest(settings).execute(client);
        JSONObject config = ((JSONObject) kept("settings/time")).getJSONObject("config");
        assertTrue(config.getBoolean("quotas_enabled"));
        assertEquals(60, config.getJSONArray("quotas").getInt(Day.Monday.ordinal()));
        assertEquals(2, settings.getLong("time.settings.version", 0));
        assertFalse(settings.getBoolean("time.settings.dirty", true));

        // a device one version behind gets the server's settings, quotas included
        time.setQuota(Day.Monday, 30);
        settings.saveTimeSettings(time, 1);
        TimeSettingsSync.createRequest(settings).execute(client);
        assertEquals(60, settings.getTimeSettings().getQuota(Day.Monday));
        assertEquals(slots, settings.getTimeSettings().getSlots());
    }

    /** Runs the syncs that were started, as their service would. */
    private void runStartedSyncs() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent started; (started = shadowOf(context).getNextStartedService()) != null; ) {
            if (new ComponentName(context, SyncExecutorService.class).equals(started.getComponent()))
                Robolectric.buildIntentService(SyncExecutorService.class, started).create().handleIntent();
        }
    }

    @Test
    public void aNewDeviceSyncsItsSettingsAndItsInstalledAppsReachTheServer() throws Exception {
        runStartedSyncs(); // those that the new device id started
        assertNotNull(kept("settings/applications"));
        assertNotNull(kept("settings/time"));
        assertTrue(kept("device/applications").toString().contains("{\"uid\":\"com.garvivel.wishlist\",\"name\":\"Wish list\"}"));

        LaunchableApps.install(context, "org.chess", "Chess");
        KidsApplication.getMonitorService().sync(); // as on PACKAGE_ADDED
        runStartedSyncs();
        assertTrue(kept("device/applications").toString().contains("{\"uid\":\"org.chess\",\"name\":\"Chess\"}"));
    }

    @Test
    public void theCatalogueComesDownAndTheKidsWishReachesTheServer() throws Exception {
        server.catalogue.put(new JSONObject().put("uid", "org.chess").put("title", "Chess")
                .put("icon", "http://127.0.0.1:8080/chess.png").put("price", 0).put("featured", true).put("order", 1));
        runStartedSyncs(); // the new device id fetches the wish list
        SyncService.pushWishList(context, "org.chess");
        runStartedSyncs();
        assertFalse(((JSONObject) kept("wishlist/applications")).getBoolean("org.chess"));
        assertTrue(new WishListStore(context).isPackageActive("org.chess"));
    }

    @Test
    public void twoQueuedUsageReportsReachTheServerAsTheirSum() throws Exception {
        SyncService.pushReport(context, 0); // what other tests' monitors left pending goes first
        runStartedSyncs();
        server.device(duid).kept.remove("reports");

        SyncService.pushReport(context, 600);
        SyncService.pushReport(context, 300);
        runStartedSyncs();
        JSONArray reports = (JSONArray) kept("reports");
        assertEquals(1, reports.length());
        assertEquals(900, reports.getJSONObject(0).getLong("duration"));
        assertTrue(reports.getJSONObject(0).getString("date").matches("\\d{4}-\\d\\d-\\d\\dT.*"));
    }

    /** The status request as the app queues it, run by the service that its action resolves to. */
    private void requestStatus() {
        Robolectric.buildService(AppKidsCloudListenerService.class).create().get().onNewToken("push-token");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(context).clearStartedServices();
        StatusRequestService.requestStatus(context);
        Intent request = shadowOf(context).getNextStartedService();
        assertEquals(KidsStatusRequestService.class.getName(), context.getPackageManager().resolveService(request, 0).serviceInfo.name);
        Robolectric.buildIntentService(KidsStatusRequestService.class, request).create().handleIntent();
    }

    @Test
    public void theStatusStoresALicenceThatIsNeverPremium() throws Exception {
        requestStatus();
        assertEquals("push-token", ((JSONObject) kept("status")).getString("push_id"));
        assertEquals(SubscriptionType.FREE, settings.getSubscriptionTypeOrNone());
        assertFalse(settings.hasPremiumAccess());
        assertEquals(duid, settings.getGlobalDuid());
    }

    @Test
    public void aDeviceTheServerNoLongerKnowsGoesBackToSetup() {
        settings.setGlobalDuid("unknown-device");
        requestStatus();
        assertTrue(TextUtils.isEmpty(settings.getGlobalDuid()));
        assertEquals("com.garvivel.action.SETUP", shadowOf(context).getNextStartedActivity().getAction());
    }

    @Test
    public void aForgottenPasscodeIsMailedToTheParent() throws Exception {
        KidsAuthActivity auth = Robolectric.buildActivity(KidsAuthActivity.class).setup().get();
        auth.showAuthDialog("parent@example.com");
        waitFor(() -> auth.getSupportFragmentManager().findFragmentByTag("passcode.sent") != null);
        assertTrue(server.mails.contains("parent@example.com: Your passcode is 1234"));
    }

    @Test
    public void aWrongTokenIsRefused() {
        settings.setGlobalDuid("unknown-device");
        assertThrows(DuidNotRegisteredException.class, () -> WhiteListSync.createWhiteListRequest(context, settings).execute(client));
    }

    @Test
    public void aRequestMadeOfflineIsSentOnceTheNetworkIsBack() throws Exception {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // the parent cancels a wish, queued as WishlistService queues it
        BackgroundRequestService.ServiceRequest request = new BackgroundRequestService.ServiceRequest("wishlist/applications", HttpRequest.Method.PUT);
        WebServiceHelper.populateParams(context, request);
        request.put("items", "org.chess");
        shadowOf(context).clearStartedServices(); // the Application's own starts (monitor, sync)
        BackgroundRequestService.enqueue(context, request);
        Robolectric.buildIntentService(BackgroundRequestService.class, shadowOf(context).getNextStartedService()).create().handleIntent();
        assertNull(kept("wishlist/applications"));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        shadowOf(context).clearStartedServices();
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Intent retry = shadowOf(context).getNextStartedService();
        Robolectric.buildIntentService(BackgroundRequestService.class, retry).create().handleIntent();
        assertTrue(((JSONObject) kept("wishlist/applications")).getBoolean("org.chess"));
    }
}
