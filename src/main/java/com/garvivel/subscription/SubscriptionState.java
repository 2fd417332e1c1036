/*
 * Snapshot of the subscription status, built once from stored settings, resources and branding
 * JSON. Nothing changes after construction, so callers create a new instance to see updated
 * values. It decides whether premium is active and how many days remain. It also picks which
 * product to offer next, with its price list, and whether a branding promotion applies to that
 * product.
 */
package com.garvivel.subscription;

import android.content.Context;
import android.text.TextUtils;

import app.json.JsonException;
import app.json.JsonObject;
import app.logging.Logger;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.settings.SubscriptionType;
import com.garvivel.kids.IntentHelper;
import com.garvivel.kids.R;

import java.util.Calendar;

public class SubscriptionState {

    /**
     * Set only while provisioning, and true only when a nonzero end date is stored.
     */
    private boolean endDateSet;
    private int daysRemaining;
    private SubscriptionType plan;
    private boolean premiumActive;
    private boolean licenseAvailable;
    private boolean browserSupported;
    private boolean phoneSupported;
    private JsonObject brandingJson;
    private boolean promoActive;
    /**
     * Always 0 after construction, so getPrice returns the first entry of the chosen list.
     */
    private int priceIndex;

    private String productId;
    private String[] prices;
    private String productType;
    /**
     * Settings flag keys paired with the chosen product: subs.vod when VOD is offered,
     * global.premium when premium is offered.
     */
    private String[] flagKeys;

    /**
     * Counts whole days from today's local midnight, truncating; past dates and a 0 timestamp
     * clamp to 0. Example: midnight plus 216000000 ms gives 216000000 / 86400000 = 2.5, truncated
     * to 2.
     */
    public static int daysUntil(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return Math.max(0, (int) ((date - calendar.getTimeInMillis()) / 86400000L));
    }

    public SubscriptionState(Context aContext, ProviderPreferences aSettings) {
        if (aSettings == null)
            aSettings = new ProviderPreferences(aContext);
        // Provisioning alone counts as premium, even before the billing refresh sets
        // global.premium.
        boolean provisioning = aSettings.getBoolean("premium.garvivel.provisioning", false);
        plan = aSettings.getSubscriptionTypeOrNone();
        if (provisioning) {
            long timestamp = aSettings.getLong("subscription.end.date", 0);
            endDateSet = timestamp != 0;
            daysRemaining = daysUntil(timestamp);
        }

        boolean globalPremium = aSettings.getBoolean("global.premium", false);
        premiumActive = globalPremium || provisioning;
        licenseAvailable = aSettings.getBoolean("license.available", false);

        browserSupported = aContext.getResources().getBoolean(R.bool.browser_support);
        phoneSupported = IntentHelper.hasPhoneFeature(aContext);

        // A premium owner is offered VOD next, and the plan is forced to PREMIUM whatever type is
        // stored; everyone else is offered premium and keeps the stored plan.
        if (globalPremium) {
            plan = SubscriptionType.PREMIUM;
            productId = "vod.monthly";
            prices = SubscriptionProducts.VOD_PRICES;
            productType = "vod";
            flagKeys = new String[] { "subs.vod" };
        }
        else {
            productId = "premium.monthly";
            prices = SubscriptionProducts.PREMIUM_PRICES;
            productType = "premium";
            flagKeys = new String[] { "global.premium" };
        }

        try {
            String brandingJsonText = aSettings.getString("branding.json", null);
            if (!TextUtils.isEmpty(brandingJsonText)) {
                brandingJson = new JsonObject(brandingJsonText);
                // The promotion applies only when the branding product code equals the product
                // type chosen above, for example vod for a premium owner.
                if (productType.equals(brandingJson.getString("product_code"))) {
                    promoActive = true;
                    String promoId = brandingJson.getString("promotional_package_uid");
                    if (!TextUtils.isEmpty(promoId)) {
                        // A promotional package id replaces the product; for any other package the
                        // price list becomes null, so getPrice returns null.
                        productId = promoId;
                        // only this promotional package has known prices
                        if ("premium.vod.25.monthly".equals(productId))
                            prices = SubscriptionProducts.PROMO_PRICES;
                        else
                            prices = null;
                    }
                }
            }
        }
        catch (JsonException e) {
            // A parse failure keeps the defaults chosen above; brandingJson is null only if the
            // text itself did not parse, because it is assigned before product_code is read.
            Logger.debug(e, "Error parsing branding JSON");
        }

        priceIndex = 0;
    }

    public int getDaysRemaining() {
        return daysRemaining;
    }

    public String getPrice() {
        // Returns null when no price list applies; priceIndex is never -1 here, since the
        // constructor sets it to 0.
        return ((prices != null) && (priceIndex != -1)) ? prices[priceIndex] : null;
    }

    public SubscriptionType getPlan() {
        return plan;
    }

    public boolean isLicenseAvailable() {
        return licenseAvailable;
    }

    public boolean hasEndDate() {
        return endDateSet;
    }

    public boolean isBrowserSupported() {
        return browserSupported;
    }

    public boolean isPromoActive() {
        return promoActive;
    }

    public boolean isPhoneSupported() {
        return phoneSupported;
    }

    public boolean isPremiumActive() {
        return premiumActive;
    }

    public JsonObject getBranding() {
        return brandingJson;
    }

}
