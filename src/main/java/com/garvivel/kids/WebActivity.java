/*
 * Setup web screen that posts a DinnerTimeSettings pause event before the base onPause and a
 * resume event after the base onResume, on the application's event bus fetched in onCreate.
 */
package com.garvivel.kids;

import android.os.Bundle;

import com.google.common.eventbus.EventBus;
import com.garvivel.kids.dinnertime.DinnerTimeSettings;

public class WebActivity extends com.garvivel.kids.setup.WebActivity {
  private EventBus eventBus;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    eventBus = KidsApplication.getInstance().getEventBus();
  }

  @Override
  protected void onPause() {
    eventBus.post(new DinnerTimeSettings.PauseEvent());
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    eventBus.post(new DinnerTimeSettings.ResumeEvent());
  }
}
