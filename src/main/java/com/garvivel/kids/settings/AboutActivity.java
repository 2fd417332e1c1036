/*
 * Opens the about screen. createIntent builds an intent for a custom action limited to this app's
 * package. onCreate sets the action bar title and back navigation before inflating the about
 * layout.
 */
package com.garvivel.kids.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garvivel.kids.IntentHelper;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.StringResources;

public class AboutActivity extends AppCompatActivity {
	public static Intent createIntent(Context context) {
		// Calling setPackage means only activities inside this app can answer the custom action,
		// so no other installed app can take it.
		return new Intent("com.garvivel.action.ABOUT").setPackage(context.getPackageName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentHelper.configureActionBarStatic(this, 0, StringResources.settings_about, true, true);
		setContentView(LayoutIds.about_activity);
	}
}
