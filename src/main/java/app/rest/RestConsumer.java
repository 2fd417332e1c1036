package app.rest;

import android.content.Context;

import app.http.ApiError;
import app.http.HttpRequest;
import app.http.RestResponse;
import app.json.JsonException;
import app.logging.Logger;
import app.monitor.ResourceText;
import app.resource.ids.StringIds;

/**
 * Receives the outcome of a request that {@link RestClient} runs. A response with an error goes to
 * onErrorResponse, any other to onSuccess; both errors and failed requests end in displayError.
 */
public abstract class RestConsumer {
    protected Context context;

    protected RestConsumer() {
    }

    protected RestConsumer(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The body that a simulated request answers with.
     */
    public String getBody(HttpRequest request) {
        return null;
    }

    /**
     * Runs in the background as soon as the response is read, before onResponse.
     */
    public void onResponseReceived(RestResponse response) {
    }

    /** Called before the request is sent. */
    protected void showDialog() {
    }

    /** Called once the request has ended or was cancelled. */
    protected void dismissDialog() {
    }

    protected void onResponse(RestResponse response) {
        if (!response.isOk()) {
            onErrorResponse(response.getError());
            return;
        }
        try {
            onSuccess(response);
        } catch (JsonException e) {
            Logger.warn(e, "failed to read response");
            onError(ResourceText.fromResIds(StringIds.error_unexpected_title, StringIds.error_unexpected_message));
        }
    }

    protected void onSuccess(RestResponse response) {
    }

    protected void onErrorResponse(ApiError error) {
        onError(error.message != null
            ? ResourceText.fromResIdAndText(StringIds.error_expected_title, error.message)
            : ResourceText.fromResIds(StringIds.error_unexpected_title, StringIds.error_unexpected_message));
    }

    protected void onError(ResourceText error) {
        displayError(error);
    }

    protected void displayError(ResourceText error) {
        Logger.warn("request failed: %s", context != null ? error.getPrimaryText(context.getResources()) : error);
    }
}
