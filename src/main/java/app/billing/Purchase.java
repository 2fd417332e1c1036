package app.billing;

import org.json.JSONException;
import org.json.JSONObject;

/** One purchase as the store's billing service reports it (its purchase data, JSON). */
public class Purchase {
    private final String sku;
    private final String orderId;
    private final int purchaseState;

    Purchase(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        sku = o.optString("productId");
        orderId = o.optString("orderId");
        purchaseState = o.optInt("purchaseState");
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    /** 0 purchased, 1 cancelled, 2 refunded */
    public int getPurchaseState() {
        return purchaseState;
    }
}
