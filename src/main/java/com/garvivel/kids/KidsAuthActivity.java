/*
 * Authentication screen that checks a typed code against the security code held in the provider
 * preferences, built on BaseAuthActivity with AuthDialog. onCreate sets up the action bar with a
 * back arrow, fullscreen mode and the preferences that checkPassword and getPasswordHint read, so
 * neither may run before it. Requests for a forgotten code go to one lazily created
 * ForgotPasscodeSender, whose task onDestroy cancels.
 */
package com.garvivel.kids;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import app.logging.Logger;
import base.common.android.auth.AuthDialog;
import base.common.android.auth.BaseAuthActivity;
import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.passcode.ForgotPasscodeSender;

import java.util.Locale;

public class KidsAuthActivity extends BaseAuthActivity {

  private ForgotPasscodeSender passcodeSender;
  protected ProviderPreferences settings;

  public KidsAuthActivity() {
    super(AuthDialog.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    IntentHelper.applyActionBar(this);
    IntentHelper.makeFullscreen(this);

    ActionBar supportActionBar = getSupportActionBar();
    if (supportActionBar != null) {
      supportActionBar.setDisplayHomeAsUpEnabled(true);
      supportActionBar.setHomeAsUpIndicator(DrawableResources.ic_back);
    }

    settings = new ProviderPreferences(this);
  }

  @Override
  protected void onDestroy() {
    if (passcodeSender != null) {
      passcodeSender.cancelTask();
    }

    super.onDestroy();
  }

  @Override
  public boolean checkPassword(String password) {
    return checkPassword(settings, password);
  }

  /** Whether the typed code is the parent's, as the settings gate checks it. */
  public static boolean checkPassword(ProviderPreferences settings, String password) {
    String kidsPassword = settings.getSecurityCode();
    // Stored codes whose length is not four are parsed as numbers and zero-padded, so "42" becomes
    // "0042"; a non-numeric value falls back to "0000", and a null code stays null.
    if (kidsPassword != null && kidsPassword.length() != 4) {
      try {
        int number = Integer.parseInt(kidsPassword);
        kidsPassword = String.format(Locale.US, "%04d", number);
      } catch (NumberFormatException e) {
        Logger.debug(e, "invalid password in settings");
        kidsPassword = "0000";
      }
    }

    // A null typed password fails without throwing, and a null stored code matches nothing.
    return password != null && password.equals(kidsPassword);
  }

  @Override
  public void showAuthDialog(String email) {
    if (passcodeSender == null) {
      passcodeSender = new ForgotPasscodeSender(this);
    }

    passcodeSender.sendPasscode(email);
  }

  @Override
  public String getPasswordHint() {
    return settings.getContactMail();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the up arrow is handled, by acting like the back button; any other item returns false
    // without reaching the base class.
    if (item.getItemId() != android.R.id.home) {
      return false;
    }

    onBackPressed();
    return true;
  }
}
