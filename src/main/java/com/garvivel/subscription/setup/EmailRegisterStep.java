/*
 * Sends the registration for the email step and records the outcome. start reads the email,
 * security code and device id that EmailFragment left in the state store, POSTs them with device
 * details to the license endpoint through RegisterRequest, and uses this object as the callback.
 * onSuccess first copies the email and security code to the persistent data store, then parses the
 * body by status code. 202 and 200 supply a registration token for the activation step, and 201
 * supplies the auth token and status directly. 200 also marks the user as known and requiring a
 * password.
 */
package com.garvivel.subscription.setup;

import android.os.AsyncTask;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import app.http.ErrorParsingHandler;
import app.http.HttpRequest;
import app.http.RestResponse;
import app.json.stream.JsonReader;
import app.logging.Logger;
import app.monitor.PreferenceStore;
import app.phone.PhoneUtils;
import app.wizard.WizardFragment;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.ui.UiHelper;
import com.garvivel.kids.R;
import com.garvivel.kids.setup.SetupBaseFragment;
import com.garvivel.kids.tracking.AnalyticsTracker;
import com.garvivel.kids.webservice.StatusRequestService;
import com.garvivel.kids.webservice.WebServiceHelper;

import java.io.IOException;
import java.net.HttpURLConnection;

public class EmailRegisterStep extends SetupBaseFragment<WizardFragment> {
	/**
	 * Read from the state store in start; it chooses the analytics label after registration.
	 */
	protected boolean trustedEmail;

	public EmailRegisterStep(WizardFragment fragment) {
		super(fragment);
	}

  public AsyncTask<?, ?, ?> start(PreferenceStore stateStore) {
    trustedEmail = stateStore.getBoolean("setup.trusted.email", false);

    HttpRequest request = HttpRequest.post("license");
    WebServiceHelper.addUrlParams(getActivity(), request, true);
    request.addBodyParams(
      "email", stateStore.getString("setup.contact.email", null),
      "trusted", Boolean.toString(trustedEmail),
      "code", stateStore.getString("setup.security-code", null),
      "device_id", stateStore.getString("setup.device-id", null),
      "device_name", PhoneUtils.getDeviceModel(),
        "device_family", WebServiceHelper.getDeviceTypeName(UiHelper.getDeviceType(getActivity())),
      "os_version", String.valueOf(Build.VERSION.SDK_INT));
    // Both hooks are empty here and run after the fixed body params, so a subclass can add more.
    addRequestParams(request);
    addOptionalParams(request);
    return new RegisterRequest(this, getActivity(), WebServiceHelper.getBaseUri(getActivity()), null, WebServiceHelper.isHttpSimulated(getActivity()))
      .executeAsync(request, ErrorParsingHandler.INSTANCE2, this);
  }

  @Override protected void onSuccess(RestResponse response) {
		PreferenceStore dataStore = getFragment().getDataStore();
		PreferenceStore stateStore = getFragment().getStateStore();

		// transfer data from state storage to persistent device storage
		dataStore.putString("setup.contact.email", stateStore.getString("setup.contact.email", null));
		dataStore.putString("setup.security-code", stateStore.getString("setup.security-code", null));

		// A parse failure shows the unexpected-error message and leaves the step in place, while
		// the data store copies above remain.
		try {
			handleRegisterResponse(response.getStatusCode(), response.getBodyReader(), stateStore);
			AnalyticsTracker.trackEventWithLabel("setup", "register", trustedEmail ? "default_email" : "other_email");
			getFragment().proceedToNext();
		} catch (IOException exception) {
			Logger.debug(exception, "response parsing exception");
			getFragment().showMessageRes(R.string.error_unexpected_title, R.string.error_unexpected_message);
		}
	}

  protected void addRequestParams(HttpRequest request) {
  }

  protected void addOptionalParams(HttpRequest request) {
  }

  private void handleRegisterResponse(int statusCode, JsonReader response, PreferenceStore stateStore) throws IOException {
    Logger.warn("register response: status %s", statusCode);
    FragmentActivity activity = getActivity();
    ProviderPreferences settings = new ProviderPreferences(activity);
    boolean passwordRequired = false;
    response.beginObject();

    boolean knownUser = false;
    // For any other status code no field is read, so knownUser and passwordRequired stay false.
    switch (statusCode) {
      case HttpURLConnection.HTTP_ACCEPTED: {
        while (response.hasNext()) {
          String fieldName = response.nextName();
          switch (fieldName) {
            case "token":
              // Token that ActivationFragment later sends in the X-Registration-Token header.
              stateStore.putString("setup.token", response.nextString());
              break;
            case "known":
              knownUser = response.nextBoolean();
              break;
            default:
              response.skipValue();
          }
        }
        break;
      }
      case HttpURLConnection.HTTP_CREATED: {
        while (response.hasNext()) {
          String fieldName = response.nextName();
          switch (fieldName) {
            case "known":
              knownUser = response.nextBoolean();
              break;

            case "auth_token":
              // Same handling as the activation response: the auth token becomes the global DUID.
              settings.setGlobalDuid(response.nextString());
              break;

            case "status":
              StatusRequestService.parseStatus(activity, response, false);
              break;

            default:
              response.skipValue();
          }
        }
        break;
      }
      // 200 marks an existing account: the user is known, a password is required, and a token is
      // kept for the next steps.
      case HttpURLConnection.HTTP_OK:
        knownUser = true;
        passwordRequired = true;
        while (response.hasNext()) {
          if ("token".equals(response.nextName())) {
            stateStore.putString("setup.token", response.nextString());
          } else {
            response.skipValue();
          }
        }
        break;
    }
    response.endObject();

    // The known-user flag is kept both in the provider settings and in the wizard state.
    settings.setBoolean("known.user", knownUser);
    stateStore.putBoolean("setup.known.user", knownUser);

    Logger.verbose("password required: %s", passwordRequired);
    stateStore.putBoolean("setup.password.required", passwordRequired);
    // The keyboard is hidden unless a password must be entered next.
    if (!passwordRequired) {
      UiHelper.hideKeyboard(getActivity());
    }
  }

  /**
   * Runs in the background with a refused registration; the step shows the refusal itself.
   */
  protected void showError(String body) {
    Logger.warn("register refused: %s", body);
  }
}
