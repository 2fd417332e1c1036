package app.billing;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-app billing (subscriptions) through the store's billing service: setup, then the inventory
 * of the purchases the store holds for this app.
 */
public class BillingHelper {
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_SUBS = "subs";

    private final Context context;
    private IInAppBillingService service;

    public interface OnSetupFinishedListener {
        void onSetupFinished(Result result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(Result result, Inventory inventory);
    }

    /** A billing response code (0 is success) and its message. */
    public static class Result {
        private final int response;
        private final String message;

        Result(int response, String message) {
            this.response = response;
            this.message = message;
        }

        public boolean isSuccess() {
            return response == IInAppBillingService.BILLING_RESPONSE_RESULT_OK;
        }

        public boolean isFailure() {
            return !isSuccess();
        }

        @Override
        public String toString() {
            return message + " (response " + response + ")";
        }
    }

    /** The purchases by product id. */
    public static class Inventory {
        private final Map<String, Purchase> purchases = new HashMap<>();

        public Purchase getPurchase(String sku) {
            return purchases.get(sku);
        }
    }

    public BillingHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
    }

    public void startSetup(OnSetupFinishedListener listener) {
        service = IInAppBillingService.get();
        int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_SUBS);
        listener.onSetupFinished(new Result(response, response == 0 ? "Setup successful." : "Subscriptions not available."));
    }

    /** Reads the store's purchases off the main thread and answers on it. */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        new AsyncTask<Void, Void, Inventory>() {
            private Result result;

            @Override
            protected Inventory doInBackground(Void... params) {
                Inventory inventory = new Inventory();
                Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_SUBS, null);
                int response = owned.getInt("RESPONSE_CODE");
                result = new Result(response, "Inventory refresh");
                if (result.isSuccess()) {
                    List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    try {
                        for (String json : data) {
                            Purchase purchase = new Purchase(json);
                            inventory.purchases.put(purchase.getSku(), purchase);
                        }
                    } catch (JSONException e) {
                        result = new Result(-1002, "Bad purchase data: " + e.getMessage());
                    }
                }
                return inventory;
            }

            @Override
            protected void onPostExecute(Inventory inventory) {
                listener.onQueryInventoryFinished(result, inventory);
            }
        }.execute();
    }
}
