/*
 * Application startup that sends a one-time install-referrer broadcast to the app's own
 * ReferrerReceiver and, when Play services are installed, sets up in-app billing. Billing setup
 * runs asynchronously, and only a successful setup leads to refreshPurchases querying the
 * inventory. refreshPurchases turns the owned subscription products into the global.premium and
 * subs.vod flags in the shared settings. When a flag goes from true to false, it starts a
 * subscription request naming what was lost.
 */
package com.garvivel.kids.garvivel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.billing.BillingHelper;
import app.billing.Purchase;

import com.garvivel.kids.KidsApplication;
import com.garvivel.kids.cloud.PlayServicesHelper;
import com.garvivel.kids.tracking.ReferrerReceiver;
import com.garvivel.subscription.SubscriptionProducts;
import com.garvivel.subscription.service.SubscriptionRequestService;

import app.logging.Logger;

public class GarvivelAppKids extends KidsApplication {

    /**
     * Created once in onCreate, and only when Play services report INSTALLED; otherwise it stays
     * null, so refreshPurchases is reached only through the setup callback.
     */
    private BillingHelper billing;

    private void refreshPurchases() {
        billing.queryInventoryAsync((result, inventory) -> {
            if (result.isFailure()) {
                Logger.error("Failed to query inventory: %s", result);
                return;
            }
            // The earlier flags are read before they are overwritten so that a lapse can be
            // detected; absent keys count as false, so a first run never reports a loss.
            boolean wasPremium = settings.getBoolean("global.premium", false);
            boolean wasVod = settings.getBoolean("subs.vod", false);

            Purchase premium1 = inventory.getPurchase("com.garvivel.kids.premium.monthly");
            Purchase premium2 = inventory.getPurchase("premium.monthly");
            Purchase vod1 = inventory.getPurchase("vod.monthly");
            Purchase promo4 = inventory.getPurchase("premium.vod.4.monthly");
            Purchase promo3 = inventory.getPurchase("premium.vod.3.monthly");
            Purchase promo25 = inventory.getPurchase("premium.vod.25.monthly");

            // Owning any of the three promotional bundles grants both premium and VOD at once.
            boolean anyPromo = SubscriptionProducts.isPurchased(this, promo4) || SubscriptionProducts.isPurchased(this, promo3)
                    || SubscriptionProducts.isPurchased(this, promo25);

            boolean premium = anyPromo || SubscriptionProducts.isPurchased(this, premium1) || SubscriptionProducts.isPurchased(this, premium2);
            settings.setBoolean("global.premium", premium);
            boolean vod = anyPromo || SubscriptionProducts.isPurchased(this, vod1);
            settings.setBoolean("subs.vod", vod);

            // Example: premium was true and only vod.monthly is still owned, so premiumLost is
            // true, vodLost is false, and the request named premium is started; losing both sends
            // a single premium-vod request instead of two.
            boolean premiumLost = wasPremium && !premium;
            boolean vodLost = wasVod && !vod;
            if (premiumLost && vodLost)
                SubscriptionRequestService.startRequest(this, "premium-vod");
            else if (premiumLost)
                SubscriptionRequestService.startRequest(this, "premium");
            else if (vodLost)
                SubscriptionRequestService.startRequest(this, "vod");
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences config = getSharedPreferences("config", Context.MODE_PRIVATE);
        // The marker defaults to true, so a fresh install sends the broadcast once; the marker is
        // cleared afterwards so later launches skip it, and an already set has-already-sent-utm
        // flag prevents it entirely.
        if (config.getBoolean("mock-utm-preloaded", true) && !config.getBoolean("has-already-sent-utm", false)) {
            Intent mockReferrer = new Intent();
            // The explicit component limits delivery to this app's own ReferrerReceiver.
            mockReferrer.setComponent(new ComponentName(getPackageName(), ReferrerReceiver.class.getCanonicalName()));
            mockReferrer.setAction("com.android.vending.INSTALL_REFERRER");
            mockReferrer.putExtra("referrer", "");
            sendBroadcast(mockReferrer);
            config.edit().putBoolean("mock-utm-preloaded", false).apply();
        }
        // The null check keeps a repeated onCreate from creating a second helper.
        if (billing == null && PlayServicesHelper.checkPlayServices(this) == PlayServicesHelper.PlayServicesStatus.INSTALLED) {
            billing = new BillingHelper(GarvivelAppKids.this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
            // The inventory is queried only from this callback after a successful setup; a failure
            // is just logged, with no retry.
            billing.startSetup(result -> {
                    if (!result.isSuccess()) {
                        Logger.error("Problem setting up in-app billing: %s", result);
                        return;
                    }
                    Logger.verbose("Setup successful. Querying inventory.");
                    refreshPurchases();
            });
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
