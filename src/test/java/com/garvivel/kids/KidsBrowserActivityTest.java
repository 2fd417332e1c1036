package com.garvivel.kids;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import app.update.UrlRule;
import com.android.vending.billing.IInAppBillingService;
import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.settings.contract.IdentifiedRecord;
import com.garvivel.kids.garvivel.GarvivelAppKids;
import java.io.File;
import net.garvivel.xol.XOLoader;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import server.WebService;

@RunWith(RobolectricTestRunner.class)
public class KidsBrowserActivityTest {
    private final ProviderPreferences settings = new ProviderPreferences(RuntimeEnvironment.getApplication());
    private WebService server;

    @After
    public void stop() {
        IInAppBillingService.clearPurchases();
        if (server != null) {
            server.stop();
        }
    }

    /**
     * The manifest's Application on a device with Play services, whose store holds a premium
     * subscription (the billing stand-in's test call) when the Application starts.
     */
    public static class PremiumApp extends GarvivelAppKids {
        @Override
        public void onCreate() {
            shadowOf(getPackageManager()).addPackage("com.google.android.gms");
            IInAppBillingService.addPurchase("premium.monthly", "{\"productId\":\"premium.monthly\",\"purchaseState\":0}");
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            super.onCreate();
        }
    }

    private WebView open() {
        shadowOf(Looper.getMainLooper()).idle();
        KidsBrowserActivity activity = Robolectric.buildActivity(KidsBrowserActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        return activity.findViewById(ViewIds.webView);
    }

    /** What the browser's WebView client decides for a link the child follows. */
    private static boolean loads(WebView view, String url) {
        return !shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    @Test
    @Config(application = PremiumApp.class)
    public void listedHostLoads() {
        WebView view = open();
        assertTrue(loads(view, "https://en.wikipedia.org/wiki/Cat"));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    @Config(application = PremiumApp.class)
    public void unlistedHostIsRefusedWithTheToast() {
        WebView view = open();
        assertFalse(loads(view, "https://games.example.net/"));
        TextView title = ShadowToast.getLatestToast().getView().findViewById(android.R.id.text1);
        assertEquals("Page blocked", title.getText().toString());
    }

    @Test
    @Config(application = PremiumApp.class)
    public void parentDenyRuleRefusesAListedHost() {
        settings.saveRule(new IdentifiedRecord(0, UrlRule.UrlPattern.parse("wikipedia.org"), false));
        WebView view = open();
        assertFalse(loads(view, "https://en.wikipedia.org/wiki/Cat"));
        assertTrue(loads(view, "https://www.example.org/"));
    }

    @Test
    @Config(application = PremiumApp.class)
    public void hostAddedByAnUpdateThenLoads() throws Exception {
        server = new WebService(WebService.PORT, new File("src/main/assets"));
        server.hosts.add("new.example.net");
        server.start();
        WebView view = open();
        assertFalse(loads(view, "http://new.example.net/"));
        assertEquals(Boolean.TRUE,
                XOLoader.createUpdater(KidsApplication.getInstance().getWhiteList()).schedule().get(10, SECONDS));
        assertTrue(loads(view, "http://new.example.net/"));
    }

    @Test
    public void withoutPremiumTheBrowserCloses() {
        assertTrue(Robolectric.buildActivity(KidsBrowserActivity.class).setup().get().isFinishing());
    }
}
