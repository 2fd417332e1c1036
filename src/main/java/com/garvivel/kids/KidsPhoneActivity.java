/*
 * Contact-calling screen that sets the phone icon and title on the action bar after the base setup
 * and reapplies fullscreen mode on every resume.
 */
package com.garvivel.kids;

import android.os.Bundle;

public class KidsPhoneActivity extends com.garvivel.kids.phone.CallableContactActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    IntentHelper.configureActionBarStatic(
        this, DrawableResources.ic_acbar_phone_padding, StringResources.phone_app_name, true, false);
  }

  @Override
  protected void onResume() {
    super.onResume();
    IntentHelper.makeFullscreen(this);
  }
}
