package com.garvivel.kids.desktop;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.logging.Logger;

/**
 * Launches the desktop activity when resumed, then finishes.
 */
public class AckToGetOutOfSplitMode extends AppCompatActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Launch the desktop activity
		Logger.verbose("will finish");
		// This activity finishes after launching the desktop, so going back does not return here
		// and relaunch it. The zero transition hides the switch.
		final Intent myIntent = DesktopActivity.getDesktopIntent(this);
		myIntent.putExtra("fromAck", true);
		startActivity(myIntent);
		finish();
		overridePendingTransition(0, 0);
	}
}
