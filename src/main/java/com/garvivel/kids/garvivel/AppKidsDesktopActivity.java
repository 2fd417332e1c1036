/*
 * Desktop home screen subclass that adds subscription behaviour on top of DesktopActivity. It
 * builds a plan label from SubscriptionState for the device name, reports premium access, migrates
 * settings on version upgrade and routes drawer items to activities. In debug builds it shows a
 * snackbar naming the last blocked package. Its receiver extends the base package receiver to also
 * handle premium-change broadcasts: it queues a premium dialog intent in pendingLaunchIntent and
 * launches it only while the activity is resumed.
 */
package com.garvivel.kids.garvivel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;
import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.settings.SubscriptionType;
import com.garvivel.kids.IntentHelper;
import com.garvivel.kids.R;
import com.garvivel.kids.debug.DebugActivity;
import com.garvivel.kids.desktop.DesktopActivity;
import com.garvivel.kids.settings.AboutActivity;
import com.garvivel.kids.settings.SettingsActivity;
import com.garvivel.subscription.SubscriptionState;

import app.auth.AuthIntents;

public class AppKidsDesktopActivity extends DesktopActivity {
	
	/**
	 * Home declares no members, so it behaves exactly like AppKidsDesktopActivity under a second
	 * class name.
	 */
	public static class Home extends AppKidsDesktopActivity {
		
	}
	
	private Snackbar blockedSnackbar;

	@Override
	protected boolean hasWelcome() {
		// Always launches the welcome dialog and returns true; onNavigationItem calls it again for
		// nav_welcome to reopen the dialog.
		startActivity(new Intent(this, WelcomeDialogActivity.class));
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (blockedSnackbar != null && blockedSnackbar.isShown()) {
			blockedSnackbar.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		final ProviderPreferences prefs = new ProviderPreferences(this);
		String blockedPackage = prefs.getString("last_package_blocked", "");

		// The snackbar appears only when the debug_options resource is true. Otherwise the stored
		// package name is left in place, because the key is cleared only inside this branch.
		if (!TextUtils.isEmpty(blockedPackage) && getResources().getBoolean(R.bool.debug_options)) {
			blockedSnackbar = Snackbar.make((CoordinatorLayout) findViewById(R.id.desktop),
					"package blocked: " + blockedPackage, Snackbar.LENGTH_INDEFINITE);
			// The action copies the name captured at resume time, not a later value of the
			// preference.
			blockedSnackbar.setAction("Copy", v -> { // copy button
				ClipData clipData = ClipData.newPlainText("Package blocked", blockedPackage);
				((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(clipData);
				Toast.makeText(getApplicationContext(), "\"" + blockedPackage + "\" copied", Toast.LENGTH_SHORT).show();
			});
			blockedSnackbar.show();
			// Clearing the key after showing means each blocked package is announced once.
			prefs.setString("last_package_blocked", "");
		}
	}

	@Override
	protected String getDeviceName() {
		String deviceName = "-";
		SubscriptionState state = new SubscriptionState(this, settings);
		SubscriptionType plan = state.getPlan();
		// Example: TRIAL with 5 days remaining gives application_plan_trial formatted with 5, and
		// PREMIUM without an end date gives the unlimited label.
		switch (plan) {
			case NONE:
				deviceName = "-";
				break;
			case FREE:
				deviceName = getString(R.string.application_plan_freemium);
				break;
			case TRIAL:
				deviceName = getString(R.string.application_plan_trial,
						state.getDaysRemaining());
				break;
			case PREMIUM:
				if (state.hasEndDate()) {
					deviceName = getString(R.string.application_plan_premium,
							state
							.getDaysRemaining());
				} else {
					deviceName = getString(R.string.application_plan_unlimited_premium);
				}
				break;
			default:
				deviceName = "-- unrechable --";
				break;
		}
		return deviceName;
	}

	@Override
	protected void registerReceiver() {
		// The receiver is created once and reused. Registration goes through
		// LocalBroadcastManager, so only broadcasts sent inside the app with these five actions
		// arrive.
		if (packageReceiver == null) {
			packageReceiver = new PremiumChangedReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garvivel.action.PACKAGE_CHANGED");
		filter.addAction("com.garvivel.action.TIME_BLOCK_CHANGED");
		filter.addAction("com.garvivel.action.PREMIUM_CHANGED");
		filter.addAction("wallpaper.has.changed");
		filter.addAction("new.packages.selection.set");
		LocalBroadcastManager.getInstance(this).registerReceiver(packageReceiver, filter);
	}

	@Override
	protected boolean isPremium() {
		SubscriptionState state = new SubscriptionState(this, settings);
		SubscriptionType plan = state.getPlan();
		// FREE, TRIAL and NONE all count as not premium here.
		return plan == SubscriptionType.PREMIUM;
	}

	@Override
	protected void onVersionUpgrade(int oldVersion) {
		// The upgrade checks are cumulative. From version 29 all three run, unless the global duid
		// is empty; in that case the device is reset, the activity finishes and the package
		// additions are skipped. From version 32 only the wishlist package is added.
		if (oldVersion < 30) {
			if (TextUtils.isEmpty(settings.getGlobalDuid())) {
				resetDevice(this, true);
				finish();
				return;
			}
		}
		if (oldVersion < 31) {
			settings.addPackage("com.garvivel.media.photo");
		}
		if (oldVersion < 33) {
			settings.addPackage("com.garvivel.wishlist");
		}
	}

	@Override
	protected void onNavigationItem(long id) {
		if (id == R.id.nav_settings) {
			startActivity(SettingsActivity.createIntent(this));
		} else if (id == R.id.nav_premium) {
			startActivity(IntentHelper.createPremiumDescriptionIntent(this));
		} else if (id == R.id.nav_about) {
			startActivity(AboutActivity.createIntent(this));
		} else if (id == R.id.nav_exit) {
			// Exit first goes through the authentication screen, and its result returns with
			// request code 4.
			startActivityForResult(AuthIntents.createAuthIntent(this, R.string.auth_title, 0),
					4);
		} else if (id == R.id.nav_debug) {
			startActivity(new Intent(this, DebugActivity.class));
		} else if (id == R.id.nav_welcome) {
			hasWelcome();
		}
	}

	private class PremiumChangedReceiver extends PackageChangeReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// super runs first, so the base package-change handling applies to every action,
			// including PREMIUM_CHANGED.
			super.onReceive(context, intent);
			if ("com.garvivel.action.PREMIUM_CHANGED".equals(intent.getAction())) {
				// Extras 1 and 2 queue the premium dialog with dialog.case 3 or 4, and extra 3
				// refreshes the pager. A missing extra defaults to 0, which matches no case.
				switch (intent.getIntExtra("case", 0)) {
					case 1:
						pendingLaunchIntent = new Intent(context, AppKidsPremiumDialogActivity.class);
						pendingLaunchIntent.putExtra("dialog.case", 3);
						break;
					case 2:
						pendingLaunchIntent = new Intent(context, AppKidsPremiumDialogActivity.class);
						pendingLaunchIntent.putExtra("dialog.case", 4);
						break;
					case 3:
						if (resumed) {
							pagerAdapter.notifyDataSetChanged();
						}
						break;
				}
				// While paused, the intent stays queued in pendingLaunchIntent. Any intent already
				// queued is also launched here, even when the extra was 3.
				if (pendingLaunchIntent != null && resumed) {
					startActivity(pendingLaunchIntent);
					pendingLaunchIntent = null;
				}
			}
		}
	}
}
