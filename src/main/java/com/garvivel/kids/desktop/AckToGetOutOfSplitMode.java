package com.garvivel.kids.desktop;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.logging.Logger;

/**
 * Relaunches the desktop activity each time it is resumed.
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
		// This runs on every resume, not just the first, so coming back here always relaunches the
		// desktop. The zero transition hides the switch.
		final Intent myIntent = DesktopActivity.getDesktopIntent(this);
		myIntent.putExtra("fromAck", true);
		startActivity(myIntent);
		overridePendingTransition(0, 0);
	}
}
