/*
 * Receives the local EMAIL_VALIDATED broadcast for ActivationFragment, parses the JSON in its
 * "data" extra through handleActivateResponse, and then moves the wizard to the next step.
 */
package com.garvivel.subscription.setup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.json.stream.JsonReader;
import app.logging.Logger;

import java.io.IOException;
import java.io.StringReader;

class EmailValidatedReceiver extends BroadcastReceiver {
  final ActivationFragment fragment;

  EmailValidatedReceiver(ActivationFragment activationFragment) {
    fragment = activationFragment;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      fragment.handleActivateResponse(new JsonReader(new StringReader(intent.getStringExtra("data"))));
    } catch (IOException e) {
      Logger.debug(e, "Error parsing data from push message");
    }
    // Reached even when parsing failed, because the IOException is only logged.
    fragment.getWizard().goToNextStep();
  }
}
