/*
 * Setup flow that pages with SetupPageSelector. When steps are built it saves the initial
 * encrypted password from the launch extras and starts a whitelist sync. On creation it records in
 * the state store whether accessibility and overlay access are already in place.
 */
package com.garvivel.kids.garvivel;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.SetupActivity;
import com.garvivel.kids.cloud.SyncService;
import com.garvivel.kids.setup.AccessibilitySetupFragment;
import com.garvivel.kids.setup.SetupPageSelector;

import proguard.annotation.Keep;

public class AppKidsSetupActivity extends SetupActivity {
	
	@Keep
	public AppKidsSetupActivity() {
		super(new SetupPageSelector());
	}
	
	@Override
	protected void createSteps(Bundle extras) {
		super.createSteps(extras);
		// We save the initial password
		ProviderPreferences prefs = new ProviderPreferences(this);
		// extras is dereferenced, so it must be non-null.
		prefs.setString("encrypted.password", extras.getString("encrypted.password"));
		SyncService.syncWhiteList(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getStateStore().putBoolean("setup.accessibility", AccessibilitySetupFragment.needsServiceStart(this));
        // The overlay check needs API 23; below that the flag is stored as false.
        getStateStore().putBoolean("setup.overlay", Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this));
	}
}
