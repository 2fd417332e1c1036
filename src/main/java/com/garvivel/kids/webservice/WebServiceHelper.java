/*
 * Static helpers for the web-service calls. The base URI and the HTTP simulation flag come from
 * app resources, and getLocale plus the package name and version code form the common parameters.
 * The "X-Software-Token" value is the stored global id. createHttpClient and createTaskRunner both
 * target getBaseUri, and executeRequest runs a request asynchronously through a new RestClient.
 * Parameters reach a request either through the RequestParams callback or directly as query or
 * body parameters.
 */
package com.garvivel.kids.webservice;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.http.HttpExecutorImpl;
import app.http.HttpRequest;
import app.http.RestResponseHandler;
import app.core.DeviceType;
import app.monitor.PackageUtils;
import app.rest.RestClient;
import app.rest.RestConsumer;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.BoolResources;
import com.garvivel.kids.StringResources;

import java.net.URI;
import java.util.Locale;

public final class WebServiceHelper {

    /**
     * For example, language "en" with country "US" gives "en_US"; a locale with no country gives
     * just "en".
     */
    public static String getLocale() {
        final Locale locale = Locale.getDefault();
        final String country = locale.getCountry();
        return TextUtils.isEmpty(country) ?
                locale.getLanguage() :
                locale.getLanguage() + '_' + country;
    }

    public static HttpExecutorImpl createHttpClient(final Context ctx) {
        return new HttpExecutorImpl(getBaseUri(ctx));
    }

    public static URI getBaseUri(final Context ctx) {
        return URI.create(ctx.getString(StringResources.webservice_base_uri));
    }

    public static boolean isHttpSimulated(final Context ctx) {
        return ctx.getResources().getBoolean(BoolResources.debug_http_simulate);
    }

    /**
     * The common parameters go in first, then the global id through the single-argument put. The
     * id is not checked here and may be null or empty.
     */
    public static void populateParams(final Context ctx, final RequestParams params) {
        addCommonParams(ctx, params);
        final ProviderPreferences settings = new ProviderPreferences(ctx);
        params.put(settings.getGlobalDuid());
    }

    public static RestClient createTaskRunner(final Context ctx) {
        return new RestClient(ctx, getBaseUri(ctx), null, isHttpSimulated(ctx));
    }

    /**
     * Any value other than PHONE and TABLET gives null.
     */
    public static String getDeviceTypeName(final DeviceType dt) {
        switch (dt) {
            case PHONE:
                return "phone";
            case TABLET:
                return "tablet";
            default:
                return null;
        }
    }

    /**
     * Each call builds its own RestClient, so base URI and simulation flag are reread from
     * resources every time.
     */
    public static AsyncTask<?, ?, ?> executeRequest(final Context ctx, final HttpRequest request, final RestConsumer consumer) {
        final RestClient runner = createTaskRunner(ctx);
        return runner.executeAsync(request, RestResponseHandler.INSTANCE, consumer);
    }

    /**
     * "product" here is the raw package name, whereas addUrlParams strips ".debug" from it.
     */
    public static void addCommonParams(final Context ctx, final RequestParams params) {
        params.put("locale", getLocale());
        params.put("product", ctx.getPackageName());
        params.put("version", String.valueOf(PackageUtils.getVersionCode(ctx)));
    }

    public static void addUrlParams(final Context ctx, final HttpRequest request, final boolean body) {
        // Every ".debug" is removed, so "com.garvivel.kids.debug" is reported as "com.garvivel.kids".
        final String pkg = ctx.getPackageName().replace(".debug","");
        // A flat array alternating names and values: locale, product and version pairs.
        final String[] cmns = {
                "locale",
                getLocale(),
                "product",
                pkg,
                "version",
                String.valueOf(PackageUtils.getVersionCode(ctx))
        };
        if (body) {
            request.addBodyParams(cmns);
        } else {
            request.addQueryParams(cmns);
        }
    }

    public static void addAuthHeader(final Context ctx, final HttpRequest request) {
        final ProviderPreferences settings = new ProviderPreferences(ctx);
        // The header is set even when the stored id is null or empty.
        request.setHeader("X-Software-Token", settings.getGlobalDuid());
    }

    /**
     * Callback used by populateParams and addCommonParams; ServiceRequest in WishlistService is
     * passed to it. The single-argument put receives the global id.
     */
    public interface RequestParams {
        void put(final String name, final String value);

        void put(final String token);
    }
}
