package app.rest;

import android.content.Context;
import android.os.AsyncTask;

import app.http.HttpExecutorImpl;
import app.http.HttpRequest;
import app.http.ResponseHandler;
import app.http.RestResponse;
import app.logging.Logger;
import app.monitor.NetworkUtils;
import app.monitor.ResourceText;
import app.resource.ids.StringIds;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URI;

/**
 * Runs requests against the web service in the background and hands the outcome to a
 * {@link RestConsumer} on the main thread. A simulated client sends nothing: each request answers
 * 200 with the consumer's own body.
 */
public class RestClient {
    private final Context context;
    private final URI baseUri;
    private final Proxy proxy;
    private final boolean simulate;

    public RestClient(Context context, URI baseUri, Proxy proxy, boolean simulate) {
        this.context = context;
        this.baseUri = baseUri;
        this.proxy = proxy;
        this.simulate = simulate;
    }

    public AsyncTask<?, ?, ?> executeAsync(HttpRequest request, ResponseHandler<RestResponse> handler, RestConsumer consumer) {
        return new RequestTask(request, handler, consumer).execute();
    }

    /**
     * Runs in the background; a failed request gives a result without a response.
     */
    protected Result fetch(HttpRequest request, ResponseHandler<RestResponse> handler, RestConsumer consumer) {
        final Result result = new Result();
        try {
            result.response = simulate
                ? RestResponse.fromBody(HttpURLConnection.HTTP_OK, consumer.getBody(request))
                : new HttpExecutorImpl(baseUri, -1, -1, proxy).execute(request, handler);
            if (result.response != null) {
                consumer.onResponseReceived(result.response);
            }
        } catch (IOException e) {
            Logger.warn(e, "request %s failed", request.getUrl());
        }
        return result;
    }

    public static class Result {
        public RestResponse response;
    }

    private class RequestTask extends AsyncTask<Void, Void, Result> {
        private final HttpRequest request;
        private final ResponseHandler<RestResponse> handler;
        private final RestConsumer consumer;

        RequestTask(HttpRequest request, ResponseHandler<RestResponse> handler, RestConsumer consumer) {
            this.request = request;
            this.handler = handler;
            this.consumer = consumer;
        }

        @Override
        protected void onPreExecute() {
            consumer.showDialog();
        }

        @Override
        protected Result doInBackground(Void... params) {
            return fetch(request, handler, consumer);
        }

        @Override
        protected void onPostExecute(Result result) {
            consumer.dismissDialog();
            if (result != null && result.response != null) {
                consumer.onResponse(result.response);
            } else if (NetworkUtils.isNetworkConnected(context)) {
                consumer.onError(ResourceText.fromResIds(StringIds.error_unexpected_title, StringIds.error_unexpected_message));
            } else {
                consumer.onError(ResourceText.fromResIds(StringIds.error_network_off_title, StringIds.error_network_off_message));
            }
        }

        @Override
        protected void onCancelled(Result result) {
            consumer.dismissDialog();
        }
    }
}
