package com.garvivel.kids.webservice;

import android.content.Context;

import app.http.HttpExecutorImpl;
import app.http.HttpRequest;
import app.http.RestResponseHandler;
import app.json.JsonObject;

import com.garvivel.android.settings.ProviderPreferences;

import java.io.IOException;

/** A device that a parent registers by e-mail on the stand-in web service, as the setup does it. */
public final class RegisteredDevice {
    private RegisteredDevice() {
    }

    /** Registers the device, stores its token and the parent's address in the settings, returns the token. */
    public static String register(Context context) throws IOException {
        HttpExecutorImpl client = WebServiceHelper.createHttpClient(context);
        HttpRequest register = HttpRequest.post("license");
        WebServiceHelper.addUrlParams(context, register, true);
        register.addBodyParams("email", "parent@example.com", "code", "1234");
        String token = new JsonObject(client.execute(register, RestResponseHandler.INSTANCE).getBody()).getString("token");
        HttpRequest validate = HttpRequest.get("validate");
        validate.addQueryParam("token", token);
        client.execute(validate, RestResponseHandler.INSTANCE);
        HttpRequest login = HttpRequest.get("login");
        login.addHeader("X-Registration-Token", token);
        String duid = new JsonObject(client.execute(login, RestResponseHandler.INSTANCE).getBody()).getString("auth_token");
        ProviderPreferences settings = new ProviderPreferences(context);
        settings.setGlobalDuid(duid);
        settings.setContactMail("parent@example.com");
        return duid;
    }
}
