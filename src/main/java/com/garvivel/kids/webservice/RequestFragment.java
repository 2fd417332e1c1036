/*
 * Progress-showing REST consumer tied to a FragmentActivity. It shows errors in a MessageDialog,
 * logs error responses and tracks one request task at a time, so a new request or cancelRequest
 * can stop the previous task.
 */
package com.garvivel.kids.webservice;

import androidx.fragment.app.FragmentActivity;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import app.http.ApiError;
import app.http.HttpRequest;
import app.logging.Logger;
import app.monitor.ResourceText;
import app.rest.ProgressConsumer;

import com.garvivel.android.ui.MessageDialog;

public abstract class RequestFragment extends ProgressConsumer {

    protected FragmentActivity activity;
    private AsyncTask<?, ?, ?> requestTask;

    protected RequestFragment(FragmentActivity activity, int titleRes, int messageRes) {
        super(activity, titleRes, messageRes);
        this.activity = activity;
    }

    @Override
    protected void displayError(ResourceText message) {
        final Context context = getContext();
        final Resources resources = context.getResources();
        // The dialog is shown through the activity's support fragment manager under the tag
        // "error.request", with the secondary text passed first.
        MessageDialog.create(message.getSecondaryText(resources), message.getPrimaryText(resources)).show(activity.getSupportFragmentManager(), "error.request");
    }

    @Override
    protected void onErrorResponse(ApiError error) {
        super.onErrorResponse(error);
        Logger.error("Request returned error: %s", error);
    }


    public void sendRequest(HttpRequest request) {
        // Any task still tracked is cancelled before the new one is started and stored in its
        // place.
        if (requestTask != null) {
            requestTask.cancel(true);
        }
        final Context context = getContext();
        requestTask = WebServiceHelper.executeRequest(context, request, this);
    }

    public void cancelRequest() {
        dismissDialog();
        if (requestTask != null) {
            requestTask.cancel(true);
            requestTask = null;
        }
    }
}
