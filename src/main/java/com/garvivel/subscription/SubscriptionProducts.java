/*
 * Static price lists per plan, read by SubscriptionState at its fixed index, plus the test that
 * refreshPurchases uses to decide whether a store purchase counts.
 */
package com.garvivel.subscription;

import android.content.Context;

import app.billing.Purchase;

public final class SubscriptionProducts {
    public static final String[] PREMIUM_PRICES = new String[] { "2,99 €", "£2.99", "$2.99", "CND$ 3.99" };
    public static final String[] VOD_PRICES = PREMIUM_PRICES;
    public static final String[] PROMO_PRICES = new String[] { "2,99 €", "£2.99", "$3.99", "CND$ 4.99" };

    /**
     * A purchase counts only when it exists and its state is 0; null means the product is not
     * owned.
     */
    public static boolean isPurchased(Context context, Purchase purchase) {
        if (purchase == null)
            return false;
        if (purchase.getPurchaseState() != 0)
            return false;
        purchase.getOrderId();
        return true;
    }

}
