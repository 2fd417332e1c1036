/*
 * Collects the contact email and terms-of-service acceptance for setup, and starts registration
 * when the account differs from the one last registered. On attach it asks for the phone-state
 * permission. Once that returns and the Google API client is connected, requestSavedCredentials
 * queries saved credentials. A saved password credential fills suggestedEmail and
 * suggestedPassword and presses Next. A failed query falls back to a resolution or an account hint
 * picker, whose results arrive in onActivityResult. getResult validates the email, writes it and a
 * device id to the state store, and compares the state and data stores to choose between
 * StepResult.OK and running EmailRegisterStep.
 */
package com.garvivel.subscription.setup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.Intent;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.monitor.PreferenceStore;
import app.logging.Logger;
import app.phone.PhoneUtils;
import app.permission.PermissionUtil;
import app.wizard.WizardActivity;
import app.wizard.WizardFragment;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.garvivel.android.ui.UiHelper;
import com.garvivel.kids.R;
import com.garvivel.kids.SetupActivity;
import com.garvivel.kids.cloud.PlayServicesHelper;

import java.util.regex.Pattern;

/**
 * Setup step in which the user enters an email address and accepts the terms
 * of service. Saved Google credentials or an account hint may be used as the
 * email address.
 * 
 */
public class EmailFragment extends WizardFragment implements
		GoogleApiClient.ConnectionCallbacks {
	private static final java.util.regex.Pattern EMAIL_PATTERN = Pattern.compile("^.{0}\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
	private GoogleApiClient apiClient;
  private CredentialRequest credentialRequest;

  /**
   * True while a credential request from requestSavedCredentials is outstanding; cancelling the
   * progress dialog clears it so a late result is ignored.
   */
  private boolean awaitingCredential;
  /**
   * Set in onAttach when the permission call returns true, and cleared by whichever of onStart or
   * onConnected first finds the client connected.
   */
  private boolean credentialsPending;
  private TextView emailField;
  private ProgressDialog progressDialog;
  private AsyncTask<?,?,?> task;
  private CheckBox acceptTosBox;

  /**
   * Email and password taken from a saved credential; getResult uses them when the field is empty
   * or invalid.
   */
  private String suggestedEmail, suggestedPassword;

  /**
   * Compares the wizard state store with the persistent data store, reading a missing key as an
   * empty string, so an unset value and an empty value count as unchanged.
   */
  private boolean isFieldChanged(String key) {
    return !getStateStore().getString(key, "").equals(getDataStore().getString(key, ""));
  }

  /**
   * The data store values are written by EmailRegisterStep after a successful registration, so
   * this stays true until the current email and code have been registered.
   */
  private boolean isAccountChanged() {
    return isFieldChanged("setup.contact.email") ||
           isFieldChanged("setup.security-code");
  }

  private boolean isEmailFieldValid() {
    // Through isValidEmail, an empty field is first filled from its hint before it is checked.
    String email = readText(R.id.email, true);
    return email != null && isValidEmail(email);
  }

  private void requestSavedCredentials() {
    // Results of an earlier credential read are cleared before a new request is sent.
    getStateStore().putString("credential.password", "");
    getStateStore().putString("credential.email.key", "");

    // The request is sent only when the first-try flag is unset or true and the client is
    // connected; otherwise nothing further happens.
    if (getStateStore().getBoolean("first.try.to.setup", true) && apiClient != null && apiClient.isConnected()) {
      Resources resources = getWizard().getResources();
      progressDialog = ProgressDialog.show(getActivity(),
                                           resources.getString(R.string.progress_wait),
                                           resources.getString(R.string.progress_looking_for_accounts),
                                           true, true);
      PendingResult<CredentialRequestResult> result = Auth.CredentialsApi.request(apiClient, credentialRequest);
      progressDialog.setOnCancelListener(dialog -> awaitingCredential = false);
      awaitingCredential = true;
      // The dialog is dismissed for any result, but the result is acted on only if the request was
      // not cancelled in the meantime.
      result.setResultCallback(credentialResult -> {
        progressDialog.dismiss();
        if (awaitingCredential) {
          if (credentialResult.getStatus().isSuccess()) {
            onCredentialRead(credentialResult.getCredential());
          } else {
            handleHintStatus(credentialResult.getStatus());
          }
        }
        awaitingCredential = false;
      });
    }
  }
  
  private StepResult startRegistration() {
    // Registration starts only when Play Services reports INSTALLED; every other state ends the
    // step with a generic error.
    switch (PlayServicesHelper.checkPlayServices(getActivity(), true)) {
      case INSTALLED: {
        // The task is kept so onDestroy can cancel it, and the "later" result shows the subscribe
        // progress text while it runs.
        task = createRegisterStep().start(getStateStore());
        return StepResult.laterWithMessage(R.string.setup_progress_subscribe, R.string.progress_wait);
      }

      default:
        return StepResult.genericError();
    }
  }
  
  @Override public void onDestroy() {
    if (task != null) {
      task.cancel(true);
      task = null;
    }
    super.onDestroy();
  }



  @Override public void onStart() {
	  super.onStart();

    // The client belongs to SetupActivity; this fragment's callbacks are registered here and
    // removed in onStop.
    apiClient = ((SetupActivity)getWizard()).getGoogleClient();
    apiClient.registerConnectionCallbacks(this);

    CredentialRequest.Builder builder = new CredentialRequest.Builder();
    builder.setPasswordLoginSupported(true);
    credentialRequest = builder.build();
    // Covers a permission answer that came before onStart when the client is already connected;
    // otherwise onConnected sends the request.
    if (credentialsPending && apiClient.isConnected()) {
      credentialsPending = false;
      requestSavedCredentials();
    }
  }

  @Override public void onAttach(Context context) {
	  super.onAttach(context);

    String[] rationales = new String[]{
      getResources().getString(R.string.phone_state_rationnale),
      getResources().getString(R.string.contact_rationnale),
    };
    // Credentials are requested once the client is connected when the permission call returns
    // true. Otherwise onRequestPermissionsResult with request code 0 requests them.
    if (PermissionUtil.requestPermissions(getWizard(), new String[] {
      Manifest.permission.READ_PHONE_STATE,
    }, rationales, 0)) {
      credentialsPending = true;
    }
  }

  @Override public void onStop() {
    super.onStop();

    // Balances the registration done in onStart.
    apiClient.unregisterConnectionCallbacks(this);
  }

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		emailField = (TextView) findView(R.id.email);
		if (emailField != null) {
			emailField.setOnEditorActionListener(getWizard()
					.getEditorActionListener());
		}
	}

  @Override protected StepResult onStepResult(boolean moveForward) {
    // Moving forward with the box unchecked hides the keyboard and returns a result with no
    // message ids; every other case goes to the base class.
    if (moveForward && !acceptTosBox.isChecked()) {
      UiHelper.hideKeyboard(getWizard());
      return resultOf(0, 0);
    } else {
      return super.onStepResult(moveForward);
    }
  }

  @Override public StepResult getResult() {
    if (!acceptTosBox.isChecked()) {
      return resultOf(0, R.string.install_tos_not_accepted);
    }
    // Either a valid suggested email or a valid field is enough to continue.
    boolean emailValid = (!TextUtils.isEmpty(suggestedEmail) && isValidEmail(suggestedEmail)) || isEmailFieldValid();
    if (!emailValid) {
      return resultOf(R.string.setup_email_error_format_title, R.string.setup_email_error_format_message);
    }
    PreferenceStore stateStore = getStateStore();

    String contactEmail = readText(R.id.email, true);
    if (TextUtils.isEmpty(contactEmail) || !isEmailFieldValid()) {
      contactEmail = suggestedEmail;
      if (!TextUtils.isEmpty(suggestedPassword)) {
        stateStore.putString("credential.password", suggestedPassword);
      }
    }
    // The chosen address is stored under two keys, and EmailRegisterStep reads setup.contact.email
    // for its request.
    stateStore.putString("credential.email.key", contactEmail);
    stateStore.putString("setup.contact.email", contactEmail);
    // The device id is generated once and reused on later runs of this step.
    if (!stateStore.contains("setup.device-id")) {
      stateStore.putString("setup.device-id",
        PhoneUtils.getDeviceIdentifier(getActivity()));
    }

    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }

    // When nothing has changed since the last registration, the step completes at once; otherwise
    // the stored device name is removed and registration runs again.
    if (isAccountChanged()) {
      getDataStore().remove("device.name");
      return startRegistration();
    } else {
      return StepResult.OK;
    }
  }

  private void handleHintStatus(Status status) {
    // RESOLUTION_REQUIRED starts the resolution with request code 46. Any other failure opens the
    // hint picker with request code 45 and an add-account button. Both answers come back in
    // onActivityResult.
    if (status.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED) {
      try {
        status.startResolutionForResult(getActivity(), 46);
      } catch (IntentSender.SendIntentException e) {
        Logger.debug(e, "STATUS: Failed to send resolution.");
      }
    } else {
      HintRequest.Builder hintRequestBuilder = new HintRequest.Builder();
      CredentialPickerConfig.Builder builder = new CredentialPickerConfig.Builder();
      builder.setShowAddAccountButton(true);
      hintRequestBuilder.setCredentialPickerConfig(builder.build());
      hintRequestBuilder.setEmailAddressIdentifierSupported(true);
      HintRequest hintRequest = hintRequestBuilder.build();
      PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(apiClient, hintRequest);
      try {
        startIntentSenderForResult(intent.getIntentSender(), 45, null, 0, 0, 0, null);
      } catch (IntentSender.SendIntentException e) {
        Logger.debug(e, "Could not start hint picker Intent");
      }
      Logger.debug("STATUS: Unsuccessful credential request.");
    }
  }

  private boolean isValidEmail(String email) {
    // An empty address is replaced by the field's hint, which onActivityResult sets from the
    // picked account, so the picked address is written into the field and checked.
    if (TextUtils.isEmpty(email) && emailField != null) {
      setText(R.id.email, emailField.getHint());
      email = readText(R.id.email, true);
    }
    return email != null && EMAIL_PATTERN.matcher(email).find();
	}

	@Override public void onSaveState(PreferenceStore stateStore) {
		// Saves the field under the same key that onLoadState restores and getResult writes.
		saveText(stateStore, R.id.email, "setup.contact.email");
	}

  private void onCredentialRead(Credential credential) {
    // A used credential presses Next on the user's behalf; credentials with an account type are
    // ignored.
    if (credential.getAccountType() == null) {
      // This is an email/password type credential
      suggestedEmail = credential.getId();
      suggestedPassword = credential.getPassword();
      ((WizardActivity) getActivity()).onNextPressed(findView(R.id.btn_next));
    }
  }


	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		// inflate the layout xml
		View viewRoot = inflater.inflate(R.layout.setup_email, container, false);
    // get the tos checkbox
    acceptTosBox = (CheckBox) viewRoot.findViewById(R.id.cb_accept_tos);
    // put an underline on the link
    TextView mTvTos = (TextView) viewRoot.findViewById(R.id.tv_tos);
    String tos = getString(R.string.link_cgu_address);
    String privacy = getString(R.string.link_privacy_address);
    Spanned texte;
    // When a privacy link is configured, the text names the terms, privacy and parents-notice
    // links; otherwise it names only the terms link.
    if(!TextUtils.isEmpty(privacy)) {
      texte = Html.fromHtml(getString(R.string.install_signup_accept_tos_and_privacy, tos, privacy, getString(R.string.link_parents_notice_address)));
    } else {
      texte = Html.fromHtml(getString(R.string.install_signup_accept_tos, tos));
    }
    SpannableString s = new SpannableString(texte);
    s.setSpan(new UnderlineSpan(), 0, texte.length(), Color.BLACK);
    mTvTos.setText(s, TextView.BufferType.SPANNABLE);
    // Makes the links in the text respond to taps.
    mTvTos.setMovementMethod(LinkMovementMethod.getInstance());

		return viewRoot;
	}

  @Override protected void onLoadState(PreferenceStore stateStore) {
    loadText(stateStore, R.id.email, "setup.contact.email");
  }
  
  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Request code 0 is the one passed in onAttach, and the credential request runs whatever the
    // grant results are.
    switch(requestCode) {
    case 0:
      requestSavedCredentials();
      break;
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
    // 45 is the hint picker. The picked id becomes the field's hint, the email is marked trusted
    // for EmailRegisterStep, and Next is pressed when the host is a WizardActivity.
    if (requestCode == 45) {
      if (resultCode == Activity.RESULT_OK) {
        Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
        getStateStore().putBoolean("setup.trusted.email", true);
        emailField.setHint(credential.getId());
        FragmentActivity activity = getActivity();
        if (activity instanceof WizardActivity) {
          ((WizardActivity)activity).onNextPressed(findView(R.id.btn_next));
        }
      } else {
        Logger.verbose("Hint Read: NOT OK");
      }
    } else if (requestCode == 46) {
      if (resultCode == Activity.RESULT_OK) {
        Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
        onCredentialRead(credential);
      } else {
        Logger.verbose("Credential Read: NOT OK");
      }
    }
  }

  @Override public void onConnectionSuspended(int cause) {
  }

  /**
   * A request pending from the permission answer is sent first and ends the method; otherwise, if
   * a request was outstanding, a new one is sent.
   */
  @Override public void onConnected(Bundle bundle) {
    if (credentialsPending && credentialRequest != null) {
      credentialsPending = false;
      requestSavedCredentials();
      return;
    }
    if (awaitingCredential) {
      requestSavedCredentials();
      awaitingCredential = false;
    }
  }
  
  /**
   * The register step that startRegistration runs; a subclass may supply another.
   */
  protected EmailRegisterStep createRegisterStep() {
    return new EmailRegisterStep(this);
  }
}
