package com.garvivel.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.IntentHelper;
import com.garvivel.kids.KidsBrowserActivityTest;
import com.garvivel.kids.MainLooper;
import com.garvivel.kids.R;
import com.garvivel.kids.garvivel.GarvivelAppKids;
import com.garvivel.kids.garvivel.WelcomeDialogActivity;
import com.garvivel.kids.setup.WebActivity;
import com.garvivel.kids.webservice.RegisteredDevice;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.WebService;

/** Premium: the dialog and page the app opens by their actions, the store's purchases, the licence. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ProviderPreferences settings = new ProviderPreferences(app);

    /** A device with Play services whose store holds a premium subscription that was cancelled. */
    public static class LapsedApp extends GarvivelAppKids {
        @Override
        public void onCreate() {
            shadowOf(getPackageManager()).addPackage("com.google.android.gms");
            new ProviderPreferences(this).setBoolean("global.premium", true);
            IInAppBillingService.addPurchase("premium.monthly", "{\"productId\":\"premium.monthly\",\"purchaseState\":1}");
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            super.onCreate();
        }
    }

    @After
    public void clearStore() {
        IInAppBillingService.clearPurchases();
    }

    /** The activity that the intent resolves to in the manifest, started with it. */
    private static Activity start(Intent intent) throws Exception {
        return MainLooper.buildActivity(intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Presses the button, then gives the right passcode to the gate it opens. */
    private static void pressBehindTheGate(Activity activity, int button) {
        activity.findViewById(button).performClick();
        ShadowActivity.IntentForResult gate = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.garvivel.action.AUTH", gate.intent.getAction());
        shadowOf(activity).receiveResult(gate.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void aFreeDeviceIsOfferedTheSubscriptionAndStaysFreeWithoutTheCheckout() throws Exception {
        settings.setContactMail("parent@example.com");
        Activity dialog = start(IntentHelper.createPremiumDialogIntent(app));
        assertEquals("This is a premium feature", text(dialog, android.R.id.title));
        assertEquals("Premium unlocks the safe browser, the kids' phone, daily time limits and every setting.", text(dialog, android.R.id.text1));
        assertEquals("2,99 € a month", text(dialog, R.id.price));

        pressBehindTheGate(dialog, android.R.id.button1);
        ShadowActivity.IntentForResult checkout = shadowOf(dialog).getNextStartedActivityForResult();
        assertEquals(WebActivity.class.getName(), checkout.intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/subscribe?email=parent%40example.com&sts=true", checkout.intent.getStringExtra("url"));
        shadowOf(dialog).receiveResult(checkout.intent, Activity.RESULT_CANCELED, null);
        assertTrue(dialog.isFinishing());
        assertFalse(settings.hasPremiumAccess());

        Activity page = start(IntentHelper.createPremiumDescriptionIntent(app));
        assertEquals("Go premium", text(page, android.R.id.title));
        assertEquals("Subscribe for 2,99 € a month", text(page, R.id.button_subscribe));
        assertTrue(Robolectric.buildActivity(WelcomeDialogActivity.class).setup().get().isFinishing());

        // the settings' premium frame offers it too
        Activity settingsScreen = start(new Intent("com.garvivel.action.SETTINGS").setPackage(app.getPackageName()));
        assertEquals(View.VISIBLE, settingsScreen.findViewById(R.id.premium_unactivated).getVisibility());
        settingsScreen.findViewById(R.id.premium_button).performClick();
        Activity fromSettings = start(shadowOf(settingsScreen).getNextStartedActivity());
        assertEquals("Unlock every setting with premium", text(fromSettings, android.R.id.title));
    }

    @Test
    public void usingTheLicenceIsRefusedByTheServerWithItsMessage() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WebService server = new WebService(WebService.PORT, null);
        server.start();
        try {
            RegisteredDevice.register(app);
            settings.setBoolean("license.available", true);
            Activity dialog = start(IntentHelper.createPremiumDialogIntent(app).putExtra("dialog.case", 4));
            assertEquals("Use the licence", text(dialog, android.R.id.button1));

            pressBehindTheGate(dialog, android.R.id.button1);
            shadowOf(Looper.getMainLooper()).idle();
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals("No licence available", message.getText().toString());
            assertFalse(settings.hasPremiumAccess());
        } finally {
            server.stop();
        }
    }

    @Test
    @Config(application = KidsBrowserActivityTest.PremiumApp.class)
    public void aSubscriptionInTheStoreGivesPremium() throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // the store's answer
        assertTrue(settings.hasPremiumAccess());
        Activity page = start(IntentHelper.createPremiumDescriptionIntent(app));
        assertEquals("Premium is on", text(page, android.R.id.title));
        assertEquals(View.GONE, page.findViewById(R.id.button_subscribe).getVisibility());
        Activity settingsScreen = start(new Intent("com.garvivel.action.SETTINGS").setPackage(app.getPackageName()));
        assertEquals(View.GONE, settingsScreen.findViewById(R.id.premium_unactivated).getVisibility());
        assertEquals("Premium is on", text(settingsScreen, R.id.premium_activated));
        Activity welcome = Robolectric.buildActivity(WelcomeDialogActivity.class).setup().get();
        assertEquals("Welcome, premium subscriber!", text(welcome, android.R.id.title));
    }

    @Test
    @Config(application = LapsedApp.class)
    public void aLostSubscriptionPostsItsNotification() {
        shadowOf(Looper.getMainLooper()).idle(); // the store's answer
        assertFalse(settings.hasPremiumAccess());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Subscription ended", shadowOf(notification).getContentTitle().toString());
        assertEquals("Your premium subscription has ended: the premium features are locked.", shadowOf(notification).getContentText().toString());
        assertEquals("com.garvivel.action.PREMIUM_DESCRIPTION", shadowOf(notification.contentIntent).getSavedIntent().getAction());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the logo
    public void theOperatorsPopupShowsItsBrandingAndLogo() throws Exception {
        settings.setString("branding.json", "{\"popups\":{\"setup\":{\"title\":\"<b>Hello</b>\",\"message\":\"Offered by your operator\"}}}");
        File logo = new File(app.getFilesDir(), "logo.png");
        Files.copy(getClass().getResourceAsStream("/server/icons/app.png"), logo.toPath());
        settings.setString("branding.operator.logo.path", logo.getPath());
        BrandingDialogActivity popup = Robolectric.buildActivity(BrandingDialogActivity.class).setup().get();
        assertEquals("Hello", text(popup, android.R.id.title));
        assertEquals("Offered by your operator", text(popup, android.R.id.text1));
        assertNotNull(((ImageView) popup.findViewById(android.R.id.icon1)).getDrawable());
        popup.onClosePressed(null);
        assertTrue(popup.isFinishing());
    }
}
