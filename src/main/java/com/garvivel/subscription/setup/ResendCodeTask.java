/*
 * Request wrapper for the resend-code button in ActivationFragment; it passes progress strings to
 * RequestFragment and does nothing with the response.
 */
package com.garvivel.subscription.setup;

import androidx.fragment.app.FragmentActivity;

import app.http.RestResponse;

import com.garvivel.kids.webservice.RequestFragment;

class ResendCodeTask extends RequestFragment {
  final ActivationFragment fragment;

  ResendCodeTask(ActivationFragment activationFragment, FragmentActivity activity, int progressTitle, int progressMessage) {
    super(activity, progressTitle, progressMessage);
    this.fragment = activationFragment;
  }

  @Override
  protected void onResponse(RestResponse response) {
  }
}
