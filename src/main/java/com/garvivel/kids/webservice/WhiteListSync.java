/*
 * Syncs the selected package list with "settings/applications". createWhiteListRequest posts the
 * stored selection version and, while the dirty flag is set, every package from the stored set
 * under "uids". WhiteListHandler, holding the same preferences, reads a 200 reply: a "uids" list
 * replaces the stored packages along with the new version. Otherwise only the version is stored
 * and the dirty flag cleared. A 204 changes nothing.
 */
package com.garvivel.kids.webservice;

import android.content.Context;
import android.text.TextUtils;

import app.http.HttpRequest;
import app.http.RestResponse;
import app.http.call.ApiException;
import app.http.call.Call;
import app.http.call.ResultCall;

import app.logging.Logger;

import app.json.stream.JsonReader;
import app.json.stream.JsonWriter;

import com.garvivel.android.settings.ProviderPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public final class WhiteListSync {

    public static Call<?, ?> createWhiteListRequest(final Context ctx,
                                                    final ProviderPreferences settings)
            throws IOException {

        final String globalId = settings.getGlobalDuid();

        // A null id quietly yields no request, while an empty id throws below; the two cases are
        // handled differently.
        if (globalId == null) {
            return null;
        }

        if (TextUtils.isEmpty(globalId)) {
            throw new IllegalArgumentException("Auth Token required to syncWhiteList");
        }

        final HttpRequest request;
        {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final JsonWriter jw = new JsonWriter(new OutputStreamWriter(baos, "UTF-8"));
            jw.beginObject();
            // These key strings differ ("packages." here, "package." for the dirty flag) and must
            // match the ones the handler writes, or the version and flag would never be read back.
            final long ver = settings.getLong("packages.selection.version", 1L);
            jw.name("version").value(ver);
            // The local package list is only sent when it is marked dirty
            if (settings.getBoolean("package.selection.dirty", true)) {
                jw.name("uids");
                jw.beginArray();
                // The array follows the iteration order of getPackageSet.
                for (final String pkg : settings.getPackageSet()) {
                    jw.value(pkg);
                }
                jw.endArray();
            }
            jw.endObject();
            jw.close();

            request = HttpRequest.post("settings/applications");
            request.setHeader("X-Software-Token", globalId);
            request.setBody(baos.toByteArray(), "application/json;charset=UTF-8");

        }

        return new ResultCall<>(request, new WhiteListHandler(settings));

    }

    public static class WhiteListHandler extends ResultCall.ResultHandler<Object> {
        private final ProviderPreferences settings;

        public WhiteListHandler(final ProviderPreferences settings) {
            this.settings = settings;
        }

        @Override
        protected Object onSuccess(final RestResponse response) throws ApiException {
            if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                // Logged before parsing, so it appears even when the body then proves invalid.
                Logger.info("new white list version received");
                try {
                    final JsonReader jr = response.getBodyReader();
                    if (jr == null) {
                        throw new ApiException("body must not be empty");
                    }
                    long version = 0;
                    List<String> pkgs = null;
                    jr.beginObject();
                    while (jr.hasNext()) {
                        final String name = jr.nextName();
                        switch (name) {
                            case "version":
                                version = jr.nextLong();
                                break;
                            // An empty array still creates a non-null list, so replacePackages is
                            // called with no packages. That differs from a reply with no "uids"
                            // key at all.
                            case "uids":
                                jr.beginArray();
                                pkgs = new ArrayList<>();
                                while (jr.hasNext()) {
                                    pkgs.add(jr.nextString());
                                }
                                jr.endArray();
                                break;
                            default:
                                jr.skipValue();
                                break;
                        }
                    }
                    jr.endObject();
                    // Checked before any write, so a reply without a positive version leaves the
                    // stored packages, version and flag unchanged.
                    if (version <= 0) {
                        throw new ApiException("version required");
                    }
                    if (pkgs != null) {
                        // Packages and version are handed over together in one call.
                        settings.replacePackages(pkgs, version);
                    } else {
                        // Without a list, only the version moves forward and the dirty flag is
                        // cleared, so the next request omits "uids".
                        settings.setLong("packages.selection.version", version);
                        settings.setBooleanValue("package.selection.dirty", false);
                    }
                } catch (IOException e) {
                    throw new ApiException(e);
                }
            } else if (response.getStatusCode() == HttpURLConnection.HTTP_NO_CONTENT) {
                Logger.info("No new version available");
            }
            return null;
        }
    }
}
