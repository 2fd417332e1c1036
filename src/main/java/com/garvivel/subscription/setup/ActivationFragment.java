/*
 * Runs the activation step of the setup wizard. getResult sends a GET to the login endpoint with
 * the registration token from the state store, and ActivationCallback advances the wizard on 200
 * or shows a not-validated message on 204. While the fragment is resumed, an
 * EmailValidatedReceiver listens for the local EMAIL_VALIDATED broadcast and can advance the
 * wizard from a push payload instead. The resend button sends the same request with resend=true
 * through ResendCodeTask. The HTTP body and the push payload are both parsed by the static
 * handleActivateResponse, which stores the auth token as the global DUID and hands the status to
 * StatusRequestService.
 */
package com.garvivel.subscription.setup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.http.ApiError;
import app.http.HttpRequest;
import app.http.RestResponse;
import app.json.JsonException;
import app.json.stream.JsonReader;
import app.logging.Logger;
import app.monitor.PreferenceStore;
import app.wizard.WizardFragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.R;
import com.garvivel.kids.setup.SetupBaseFragment;
import com.garvivel.kids.tracking.AnalyticsTracker;
import com.garvivel.kids.webservice.RequestFragment;
import com.garvivel.kids.webservice.StatusRequestService;
import com.garvivel.kids.webservice.WebServiceHelper;
import com.garvivel.subscription.BrandingDialogActivity;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Setup step that activates the account: it sends the registration token to
 * the login service and reads the auth token and status from the response.
 * 
 */
public class ActivationFragment extends WizardFragment implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
  /**
   * Activation request started by getResult, kept so that onDestroy can cancel it.
   */
  private AsyncTask<?, ?, ?> task;
  /**
   * A new receiver is created on each onResume and unregistered in onPause.
   */
  private BroadcastReceiver receiver;
  /**
   * Set in onCreateView, which runs before onActivityCreated reads it.
   */
  private ProviderPreferences settings;
  /**
   * Pending resend-code request, replaced on each click of the resend button.
   */
  private RequestFragment resendTask;

  /**
   * Cancels both pending requests so neither result arrives after the fragment is destroyed, then
   * drops the references.
   */
  @Override public void onDestroy() {
    if (resendTask != null) {
      resendTask.cancelRequest();
      resendTask = null;
    }
    if (task != null) {
      task.cancel(true);
      task = null;
    }
    super.onDestroy();
  }

  @Override public void onConnected(Bundle connectionHint) {
  }

  @Override public void onConnectionFailed(ConnectionResult result) {
  }

  @Override public void onConnectionSuspended(int cause) {
  }

  @Override protected void onLoadState(PreferenceStore stateStore) {
  }

  @Override public void onPause() {
    // Pairs with onResume, so the push-driven advance can only happen while this step is in the
    // foreground.
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    super.onPause();
  }

  @Override public void onResume() {
    super.onResume();
    // A fresh receiver each time, so the instance unregistered in onPause is never registered
    // again.
    receiver = new EmailValidatedReceiver(this);
    IntentFilter intentFilter = new IntentFilter("com.garvivel.action.EMAIL_VALIDATED");
    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    TextView emailText = (TextView) findView(R.id.email);
    if (emailText != null) {
      // Shows the address entered in the email step, read from the wizard state store; null when
      // none was saved.
      emailText.setText(getStateStore().getString("setup.contact.email", null));
    }
    // The branding dialog is shown at most once: the flag is removed before the activity starts,
    // so later calls read the default false.
    if (settings.getBoolean("show.branding.dialog", false)) {
      settings.removeSetting("show.branding.dialog");
      startActivity(new Intent(getActivity(), BrandingDialogActivity.class));
    }
  }
  
  @Override public void onSaveState(PreferenceStore stateStore) {
  }
  
  /**
   * Nothing is decided synchronously. The request runs in the background, and the returned "later"
   * result shows the activation progress text until ActivationCallback or the push receiver moves
   * the wizard on.
   */
  @Override public StepResult getResult() {
    HttpRequest request = HttpRequest.get("login");
    // The token was written to the state store by EmailRegisterStep from a 200 or 202 register
    // response.
    request.addHeader("X-Registration-Token", getStateStore().getString("setup.token", null));
    task = WebServiceHelper.executeRequest(getActivity(), request, new ActivationCallback(this));
    return StepResult.laterWithMessage(R.string.setup_progress_activate, R.string.progress_wait);
  }
  
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View viewRoot = inflater.inflate(R.layout.setup_activation, container, false);
    settings = new ProviderPreferences(getActivity());

		// Resend sends the same login request plus resend=true, and ResendCodeTask ignores the
		// response.
		viewRoot.findViewById(R.id.resendCode).setOnClickListener(v -> {
      HttpRequest request = HttpRequest.get("login");
      request.addHeader("X-Registration-Token", getStateStore().getString("setup.token", null));
      request.addQueryParam("resend", "true");
      resendTask = new ResendCodeTask(ActivationFragment.this, getActivity(), R.string.setup_progress_subscribe, R.string.progress_wait);
      resendTask.sendRequest(request);
    });
		return viewRoot;
	}

  /**
   * Instance form used by the callback and the receiver; it supplies the fragment's activity as
   * the context.
   */
  protected void handleActivateResponse(JsonReader reader) throws IOException {
    handleActivateResponse(getActivity(), reader);
  }

  /**
   * Shared by the HTTP callback, the push receiver and the login. The auth token becomes the global
   * DUID, and unknown fields are skipped so endObject matches.
   */
  public static void handleActivateResponse(Context context, JsonReader reader) throws IOException {
    Logger.warn("activate response");
    reader.beginObject();
    while(reader.hasNext()) {
      switch (reader.nextName()) {
        case "auth_token":
          new ProviderPreferences(context).setGlobalDuid(reader.nextString());
          break;

        case "status":
          StatusRequestService.parseStatus(context, reader, false);
          break;

        default:
          reader.skipValue();
      }
    }
    // Reached only after every field has been consumed or skipped, so the end of the object is the
    // next token.
    reader.endObject();
  }

  /**
   * Handles the activation response for the fragment passed to its constructor.
   */
  private static class ActivationCallback extends SetupBaseFragment<ActivationFragment> {
    protected ActivationCallback(ActivationFragment fragment) {
      super(fragment);
    }

    /**
     * 200 means activated: the body is parsed, an analytics event is sent and the wizard proceeds.
     * 204 means the email is not yet validated, so a message is shown and the step stays. Any
     * other success code changes nothing.
     */
    @Override protected void onSuccess(RestResponse response) throws JsonException {
      int code = response.getStatusCode();
      switch(code) {
        case HttpURLConnection.HTTP_OK:
          try {
            getFragment().handleActivateResponse(response.getBodyReader());
          } catch (IOException e) {
            throw new JsonException(e);
          }
          AnalyticsTracker.trackEvent("setup", "activate");
          getFragment().proceedToNext();
          break;
        case HttpURLConnection.HTTP_NO_CONTENT:
          AnalyticsTracker.trackEventWithLabel("setup", "activate.error", String.valueOf(HttpURLConnection.HTTP_NO_CONTENT));
          getFragment().showMessageRes(R.string.setup_activation_not_validated_title, R.string.setup_activation_not_validated_message);
          break;
      }
    }

    @Override protected void onErrorResponse(ApiError errors) {
      // Records the error text under the setup category before the base class handles it.
      AnalyticsTracker.trackEventWithLabel("setup", "error", errors.toString());
      super.onErrorResponse(errors);
    }
  }
}
