/*
 * Builds a POST to "reports" that sends today's date and a duration as JSON, with the stored
 * global DUID as the X-Software-Token header.
 */
package com.garvivel.kids.webservice;

import android.content.Context;
import android.text.TextUtils;

import app.http.HttpRequest;
import app.http.RestResponse;
import app.http.WebUtils;
import app.http.call.Call;
import app.http.call.ResultCall;
import app.json.stream.JsonWriter;

import com.garvivel.android.settings.ProviderPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public final class ReportRequests {

    public static Call<?, ?> createReportRequest(Context context, long duration) throws IOException {
        final ProviderPreferences prefs = new ProviderPreferences(context);
        final String duid = prefs.getGlobalDuid();
        // With no DUID there is nothing to put in the header, so null is returned instead of a
        // call, and callers must check for it.
        if (TextUtils.isEmpty(duid)) {
            return null;
        }
        final HttpRequest request = HttpRequest.post("reports");
        request.setHeader("X-Software-Token", duid);

        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final JsonWriter writer = new JsonWriter(new OutputStreamWriter(baos, "UTF-8"));
        writer.beginDocument();
        writer.beginObject();
        writer.name("date");
        final String today = WebUtils.formatDate(System.currentTimeMillis());
        writer.value(today);
        writer.name("duration");
        writer.value(duration);
        writer.endObject();
        writer.endDocument();
        // Closing the writer flushes the buffered OutputStreamWriter into baos, so it must happen
        // before toByteArray. For a duration of 120 the body is {"date": <formatted today>,
        // "duration": 120}.
        writer.close();

        request.setBody(baos.toByteArray(), "application/json;charset=UTF-8");

        return new ResultCall<>(request, new ReportResponseHandler());
    }

    public static class ReportResponseHandler extends ResultCall.ResultHandler<Object> {

        @Override
        protected Object onSuccess(RestResponse response) {
            response.hasBody();
            return null;
        }
    }
}
