// Stand-in for the Play Store's in-app billing service (a store's billing service, not rebuilt):
// it answers unpaid. It holds no purchase until a test's own call to addPurchase sets one.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class IInAppBillingService {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final IInAppBillingService instance = new IInAppBillingService();
    /** purchase data (JSON) by product id */
    private final Map<String, String> purchases = new LinkedHashMap<>();

    /** In place of binding to the store's service. */
    public static IInAppBillingService get() {
        return instance;
    }

    /** For tests only: the store then holds a purchase of this product. */
    public static synchronized void addPurchase(String productId, String purchaseData) {
        instance.purchases.put(productId, purchaseData);
    }

    /** For tests only: the store holds no purchase again. */
    public static synchronized void clearPurchases() {
        instance.purchases.clear();
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return BILLING_RESPONSE_RESULT_OK;
    }

    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        synchronized (IInAppBillingService.class) {
            result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(purchases.values()));
        }
        return result;
    }
}
