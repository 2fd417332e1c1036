/*
 * Posts the locally stored time settings to "settings/time" and writes the server's answer back
 * into the same ProviderPreferences. createRequest always sends the stored version, and adds the
 * full config (quota switch, one quota per Day, time-range switch and ranges) only while the dirty
 * flag is set. TimeSettingsHandler then reads a 200 reply's version and optional config. A config
 * is saved together with the version; without one, only the version is stored and the dirty flag
 * cleared. A 204 reply leaves the preferences untouched.
 */
package com.garvivel.kids.webservice;

import android.text.TextUtils;

import app.http.HttpRequest;
import app.http.RestResponse;
import app.http.call.ApiException;
import app.http.call.Call;
import app.http.call.ResultCall;

import app.schedule.Day;
import app.schedule.TimeRangeSet;
import app.schedule.TimeSettings;
import app.json.stream.JsonReader;
import app.json.stream.JsonWriter;

import app.logging.Logger;

import com.garvivel.android.settings.ProviderPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;

public final class TimeSettingsSync {

    public static Call<?, ?> createRequest(final ProviderPreferences settings) throws IOException {

        final String globalId = settings.getGlobalDuid();

        // TextUtils.isEmpty is true for both null and "", so in either case no request is built
        // and callers must cope with a null Call.
        if (TextUtils.isEmpty(globalId)) {
            return null;
        }

        final HttpRequest request;
        {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final JsonWriter jw = new JsonWriter(new OutputStreamWriter(baos, "UTF-8"));
            jw.beginObject();
            // This is the version the handler below last stored; it is 1 while nothing has been
            // stored yet.
            final long ver = settings.getLong("time.settings.version", 1L);
            jw.name("version").value(ver);
            // The dirty flag defaults to true, so a device that never synced sends its full
            // config; once it is cleared the body is only {"version": n}.
            if (settings.getBoolean("time.settings.dirty", true)) {
                final TimeSettings timeSettings = settings.getTimeSettings();
                jw.name("config");
                jw.beginObject();
                jw.name("quotas_enabled").value(timeSettings.getQuotasEnabled());
                jw.name("quotas");
                jw.beginArray();
                // The quotas are written in Day.values() order, and parseSettings reads them back
                // in that same order, so both loops must keep matching.
                for (final Day day : Day.values()) {
                    jw.value(timeSettings.getQuota(day));
                }
                jw.endArray();
                jw.name("time_ranges_enabled").value(timeSettings.getSlotsEnabled());
                jw.name("time_ranges");
                timeSettings.getSlots().write(jw);
                jw.endObject();
            }
            jw.endObject();
            // Closing flushes the OutputStreamWriter, without which baos could miss buffered
            // characters; closing a ByteArrayOutputStream has no effect, so toByteArray still
            // works.
            jw.close();

            request = HttpRequest.post("settings/time");
            request.setHeader("X-Software-Token", globalId);
            request.setBody(baos.toByteArray(), "application/json;charset=UTF-8");

        }

        return new ResultCall<>(request, new TimeSettingsHandler(settings));
    }

    public static class TimeSettingsHandler extends ResultCall.ResultHandler<Object> {
        private final ProviderPreferences settings;

        public TimeSettingsHandler(final ProviderPreferences settings) {
            this.settings = settings;
        }

        /**
         * Starts from a fresh MutableTimeSettings, so any key missing from the reply keeps that
         * object's default, and unknown keys are skipped.
         */
        private TimeSettings parseSettings(final JsonReader jr) throws IOException {
            final TimeSettings.MutableTimeSettings timeSettings = new TimeSettings.MutableTimeSettings();
            jr.beginObject();
            while (jr.hasNext()) {
                final String name = jr.nextName();
                switch (name) {
                    case "quotas_enabled":
                        timeSettings.setQuotasEnabled(jr.nextBoolean());
                        break;
                    case "quotas": {
                        jr.beginArray();
                        // An empty array keeps the default quotas. A non-empty one must hold
                        // exactly one int per Day: a shorter array fails in nextInt and a longer
                        // one fails in endArray, and either IOException surfaces as ApiException.
                        if (jr.hasNext()) {
                            for (final Day day : Day.values()) {
                                timeSettings.setQuota(day, jr.nextInt());
                            }
                        }
                        jr.endArray();
                        break;
                    }
                    case "time_ranges_enabled":
                        timeSettings.setSlotsEnabled(jr.nextBoolean());
                        break;
                    case "time_ranges":
                        // fromCounts may return null, in which case the default slots stay in
                        // place.
                        final TimeRangeSet slots = TimeRangeSet.fromCounts(jr);
                        if (slots != null) {
                            timeSettings.setSlots(slots);
                        }
                        break;
                    default:
                        jr.skipValue();
                        break;
                }
            }
            jr.endObject();
            return timeSettings;
        }

        @Override
        protected Object onSuccess(final RestResponse response) throws ApiException {
            // Only a 200 reply is parsed; a 204 is just logged, and any other status reaching here
            // returns null with no change.
            if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                try {
                    final JsonReader jr = response.getBodyReader();
                    if (jr == null) {
                        throw new ApiException("body must not be empty");
                    }
                    long version = 0;
                    TimeSettings timeSettings = null;
                    jr.beginObject();
                    while (jr.hasNext()) {
                        final String name = jr.nextName();
                        switch (name) {
                            case "version":
                                version = jr.nextLong();
                                break;
                            case "config":
                                timeSettings = parseSettings(jr);
                                break;
                            default:
                                jr.skipValue();
                                break;
                        }
                    }
                    jr.endObject();
                    // The version is checked only after the whole body is parsed and before any
                    // write, so a reply that is missing it or has zero stores nothing at all.
                    if (version <= 0) {
                        throw new ApiException("version required");
                    }
                    if (timeSettings != null) {
                        settings.saveTimeSettings(timeSettings, version);
                    } else {
                        // A reply without config only advances the stored version and clears the
                        // dirty flag, so the next request carries just the version.
                        settings.setLong("time.settings.version", version);
                        settings.setBooleanValue("time.settings.dirty", false);
                    }
                } catch (IOException e) {
                    // Parse and stream failures are rethrown as ApiException, the only checked
                    // exception onSuccess declares.
                    throw new ApiException(e);
                }
            } else if (response.getStatusCode() == HttpURLConnection.HTTP_NO_CONTENT) {
                Logger.info("No new version available");
            }
            return null;
        }
    }
}
