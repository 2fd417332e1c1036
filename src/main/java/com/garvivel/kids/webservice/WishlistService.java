/*
 * Sends wishlist changes to "wishlist/applications" in two ways. putWishlist and
 * deleteWishlistItem build a ServiceRequest and hand it to the inherited enqueue. createAddRequest
 * and createFetchRequest instead return Calls whose handlers update WishListStore. Adding marks
 * the package with state 3 before sending, then 1 on success or 0 on an error response. Fetching
 * passes the response body to the store. Both Call builders reset the device and throw IOException
 * when no global id is stored.
 */
package com.garvivel.kids.webservice;

import android.content.Context;
import android.text.TextUtils;

import app.http.HttpRequest;
import app.http.RestResponse;
import app.http.call.Call;
import app.http.call.ResultCall;

import app.json.stream.JsonWriter;

import com.google.common.collect.Iterators;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.data.provider.schema.WishListStore;
import com.garvivel.kids.desktop.DesktopActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.Set;

public class WishlistService extends BackgroundRequestService {
    public static void putWishlist(final Context context, final Set<String> wishlist) {
        sendWishlistRequestIterator(context, HttpRequest.Method.PUT, wishlist.iterator());
    }

    public static void deleteWishlistItem(final Context context, final String item) {
        sendWishlistRequest(context, HttpRequest.Method.DELETE, item);
    }

    private static void sendWishlistRequest(final Context context, final HttpRequest.Method method, final String... items) {
        sendWishlistRequestIterator(context, method, Iterators.forArray(items));
    }

    private static void sendWishlistRequestIterator(final Context context, final HttpRequest.Method method, final Iterator<String> items) {
        // A null or empty iterator sends nothing; for example, putWishlist with an empty set
        // enqueues no request.
        if (items == null || !items.hasNext()) {
            return;
        }
        final ServiceRequest localReq = new ServiceRequest("wishlist/applications", method);
        // Adds locale, product, version and the global id before the items.
        WebServiceHelper.populateParams(context, localReq);
        while (items.hasNext()) {
            // Each item is added under the same "items" name, one put per entry.
            localReq.put("items", items.next());
        }
        enqueue(context, localReq);
    }

    public static Call<?, ?> createAddRequest(final ProviderPreferences settings,
                                              final Context ctx,
                                              final String packageName)
            throws IOException {
        final String duid = settings.getGlobalDuid();
        if (TextUtils.isEmpty(duid)) {
            // The device is reset before the exception is thrown, so the caller receives the
            // IOException after that reset has been triggered.
            DesktopActivity.resetDevice(ctx, true);
            throw new IOException("Auth Token required to syncWhiteList");
        }

        final WishListStore wishListStore = new WishListStore(ctx);
        // The state is set when the Call is built, not when it runs; if the Call is never
        // executed, the package stays at 3.
        wishListStore.setPackageState(packageName, 3);

        final HttpRequest request = HttpRequest.post("wishlist/applications");
        {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final JsonWriter jw = new JsonWriter(new OutputStreamWriter(baos, "UTF-8"));
            jw.beginObject();
            // "items" holds a single string here, not an array.
            jw.name("items");
            jw.value(packageName);
            jw.endObject();
            jw.close();

            request.setBody(baos.toByteArray(), "application/json;charset=UTF-8");
            request.setHeader("X-Software-Token", duid);
        }
        return new ResultCall<Void>(request, new WishlistAddHandler(wishListStore, packageName));
    }

    public static Call<?, ?> createFetchRequest(final Context context) throws IOException {

        final String authToken;
        {
            final ProviderPreferences settings = new ProviderPreferences(context);
            authToken = settings.getGlobalDuid();
            if (TextUtils.isEmpty(authToken)) {
                DesktopActivity.resetDevice(context, true);
                throw new IOException("Auth Token required to syncWhiteList");
            }
        }

        final HttpRequest request = HttpRequest.get("wishlist/applications");
        request.setHeader("X-Software-Token", authToken);

        // The fetched body goes to WishListStore.updateWishList through this handler.
        return new ResultCall<Void>(request, new WishlistDeleteHandler(new WishListStore(context)));
    }

    private static class WishlistDeleteHandler extends ResultCall.ResultHandler<Void> {

        WishListStore store;

        WishlistDeleteHandler(final WishListStore store) {
            this.store = store;
        }

        @Override
        protected Void onSuccess(final RestResponse response) {
            // The raw body is passed on with no status check in this method.
            this.store.updateWishList(response.getBody());
            return null;
        }

        /**
         * Overridden with an empty body, so an error response makes no change to the store here.
         */
        @Override
        protected void throwError(RestResponse response) {
        }
    }

    private static class WishlistAddHandler extends ResultCall.ResultHandler<Void> {

        WishListStore store;
        String packageName;

        WishlistAddHandler(final WishListStore store, final String packageName) {
            this.store = store;
            this.packageName = packageName;
        }

        @Override
        protected void throwError(final RestResponse response) {
            // An error response sets the package to 0, replacing the 3 set in createAddRequest.
            this.store.setPackageState(this.packageName, 0);
        }

        @Override
        protected Void onSuccess(final RestResponse response) {
            // Success sets the package to 1.
            this.store.setPackageState(this.packageName, 1);
            return null;
        }
    }

}
