/*
 * RestClient used by EmailRegisterStep for the license request. Before each fetch it adds the Play
 * Services registration id as push_id. After the fetch it passes the body of an OK response to the
 * step's showError, which logs it.
 */
package com.garvivel.subscription.setup;

import android.content.Context;
import android.text.TextUtils;

import app.http.HttpRequest;
import app.http.ResponseHandler;
import app.http.RestResponse;
import app.rest.RestClient;
import app.rest.RestConsumer;

import com.garvivel.kids.cloud.PlayServicesHelper;

import java.net.Proxy;
import java.net.URI;

class RegisterRequest extends RestClient {
  final EmailRegisterStep step;

  RegisterRequest(EmailRegisterStep registerStep, Context context, URI baseUri, Proxy proxy, boolean isTestServer) {
    super(context, baseUri, proxy, isTestServer);
    step = registerStep;
  }

  @Override
  protected Result fetch(HttpRequest request, ResponseHandler<RestResponse> handler, RestConsumer consumer) {
    String registrationId = PlayServicesHelper.getRegistrationId(step.getActivity());
    // push_id is left out when no registration id is available.
    if (!TextUtils.isEmpty(registrationId)) {
      request.addBodyParam("push_id", registrationId);
    }

    Result result = super.fetch(request, handler, consumer);
    if (result != null && result.response != null && result.response.isOk()) {
      step.showError(result.response.getBody());
    }
    return result;
  }
}
