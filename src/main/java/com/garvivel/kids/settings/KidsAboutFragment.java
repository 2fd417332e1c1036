/*
 * An about screen where every link row needs authentication first. A tap launches the link right
 * away if a successful authentication was recorded within the last two minutes. Otherwise it
 * stores the intent and starts the authentication screen with request code 1, and onActivityResult
 * launches the stored intent on RESULT_OK. Being authenticated turns the global setting off and
 * stops the monitor service; when authentication expires, the setting is turned back on and the
 * monitor is restarted. onCreate must create settings before isAuthValid can use it.
 */
package com.garvivel.kids.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import app.auth.AuthIntents;
import app.monitor.MonitorService;
import app.phone.PhoneUtils;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.DrawableResources;
import com.garvivel.kids.StringResources;

import java.util.List;

public class KidsAboutFragment extends AboutFragmentBase {
	protected ProviderPreferences settings;
	/**
	 * Holds 0 when there is no authentication. Otherwise it holds the System.currentTimeMillis
	 * value of the last successful authentication.
	 */
	protected long lastAuthTime;

	/**
	 * The intent that was tapped before authentication was required. It is launched only after
	 * request code 1 comes back with RESULT_OK.
	 */
	protected Intent pendingIntent;
	
	/**
	 * Returns null if the package lookup fails, and that value goes straight into the email
	 * subject.
	 */
	private String getVersionName(Context context) {
		try {
			final PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pi.versionName;
		} catch (NameNotFoundException e) {
			return null;
		}
	}
	
	private boolean isAuthValid() {
		if (lastAuthTime == 0)
			return false;

		// The window is 2 * 60 * 1000 = 120000 ms. For example, authenticating at t and checking
		// at t + 121000 ends the session, restores monitoring and resets lastAuthTime to 0.
		if (System.currentTimeMillis() - lastAuthTime > 2 * 60 * 1000L) {
			// clear authentication
			settings.setGlobalEnabled(true);
			MonitorService.ensureRunning(getActivity());
			lastAuthTime = 0;
			return false;
		}

		return true;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The return value is ignored here. The call only matters for its side effect: coming back
		// to the screen after the window has passed restores monitoring.
		isAuthValid();
	}

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		settings = new ProviderPreferences(getActivity());
	}

	protected void markAuthenticated() {
		settings.setGlobalEnabled(false);
		MonitorService.stopMonitor(getActivity());
		lastAuthTime = System.currentTimeMillis();
	}

	@Override
	protected void buildItems(Context context, List<AboutItem> items) {
		super.addAppInfo(context, items);

		// The terms link is always added. The privacy, contact and seal rows are added only when
		// their string resource is not empty.
		items.add(new GatedLinkItem(getString(StringResources.link_cgu_message), new Intent(Intent.ACTION_VIEW, Uri.parse(getString(StringResources.link_cgu_address)))));

		final String privacyAddress = getString(StringResources.link_privacy_address);
		if (!TextUtils.isEmpty(privacyAddress))
			items.add(new GatedLinkItem(getString(StringResources.link_privacy_message), new Intent(Intent.ACTION_VIEW, Uri.parse(privacyAddress))));
		
		String contact = getString(StringResources.support_email);
		if (!TextUtils.isEmpty(contact)) {
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			// Builds a mailto URI for the support address. The subject is the app name plus the
			// version, and the body is HTML filled in with the device model and the OS release.
			intent.setData(Uri.fromParts("mailto", contact, null));
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(StringResources.app_name) + " " + getVersionName(context));
			intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getString(StringResources.settings_about_contact_us_body, new Object[] {PhoneUtils.getDeviceModel(), Build.VERSION.RELEASE})));
			items.add(new GatedLinkItem(getString(StringResources.settings_about_contact_us), intent));
		}
		
		final String truste = getString(StringResources.link_truste_address);
		if (!TextUtils.isEmpty(truste))
			items.add(new GatedLinkItem(DrawableResources.truste_seal, new Intent(Intent.ACTION_VIEW, Uri.parse(truste))));

		final String kidsafeSeal = getString(StringResources.link_kidsafe_address);
		if (!TextUtils.isEmpty(kidsafeSeal))
			items.add(new GatedLinkItem(DrawableResources.kidsafe_seal, new Intent(Intent.ACTION_VIEW, Uri.parse(kidsafeSeal))));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the call in GatedLinkItem. A cancelled result, or any other
		// request, leaves the user unauthenticated and keeps pendingIntent unused.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				markAuthenticated();
				startActivity(pendingIntent);
			}
		}
	}

	/**
	 * This is an inner class rather than a static one, so it can use the fragment's authentication
	 * state and call startActivityForResult.
	 */
	public class GatedLinkItem extends AboutIntentItem {
		public GatedLinkItem(int iconRes, Intent intent) {
			super(iconRes, intent);
		}

		public GatedLinkItem(String title, Intent intent) {
			super(title, intent);
		}

		@Override
		public void onClick(Context context) {
			if (isAuthValid()) {
				context.startActivity(intent);
			} else {
				pendingIntent = intent;
				startActivityForResult(AuthIntents.createAuthIntent(getActivity(), StringResources.auth_title, 0), 1);
			}
		}

	}
}
