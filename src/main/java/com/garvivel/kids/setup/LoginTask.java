package com.garvivel.kids.setup;

import android.os.AsyncTask;
import android.util.Base64;

import app.http.HttpRequest;
import app.http.RestResponse;
import app.json.JsonException;
import app.json.stream.JsonReader;
import app.monitor.PreferenceStore;
import app.resource.ids.StringIds;

import com.garvivel.subscription.setup.ActivationFragment;
import com.garvivel.kids.webservice.WebServiceHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Joins the device to the parent's existing account (a registration answered 200): GET login with
 * the registration token and the account's e-mail and password. As with the activation, a 200
 * answer holds the device's token and status; the step then moves on and marks the login done
 * (setup.login.success).
 */
class LoginTask extends SetupBaseFragment<LoginSetupFragment> {
    private final String password;
    private PreferenceStore stateStore;

    LoginTask(LoginSetupFragment fragment, String password) {
        super(fragment);
        this.password = password;
    }

    AsyncTask<?, ?, ?> execute(PreferenceStore stateStore) {
        this.stateStore = stateStore;
        HttpRequest request = HttpRequest.get("login");
        request.addHeader("X-Registration-Token", stateStore.getString("setup.token", null));
        String credentials = stateStore.getString("setup.contact.email", null) + ":" + password;
        request.addHeader("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        return WebServiceHelper.executeRequest(getActivity(), request, this);
    }

    @Override
    protected void onSuccess(RestResponse response) {
        JsonReader reader = response.getBodyReader();
        if (response.getStatusCode() != HttpURLConnection.HTTP_OK || reader == null) {
            getFragment().showMessageRes(StringIds.error_unexpected_title, StringIds.error_unexpected_message);
            return;
        }
        try {
            ActivationFragment.handleActivateResponse(context, reader);
        } catch (IOException e) {
            throw new JsonException(e);
        }
        stateStore.putBoolean("setup.login.success", true);
        getFragment().proceedToNext();
    }
}
