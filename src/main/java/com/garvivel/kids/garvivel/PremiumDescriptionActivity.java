/*
 * Screen describing premium features and the current subscription, built entirely in onCreate. It
 * hides the browser and phone rows when unsupported, loads density-matched icons, and applies the
 * promo branding title and logo. It then shows the trial badge and the price, and chooses the
 * title and visible buttons from premium status; a branded title wins over the days-left title.
 * provisionLicense switches the screen to the enabled state after the base class handles the
 * license.
 */
package com.garvivel.kids.garvivel;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.logging.Logger;
import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.settings.SubscriptionType;
import com.garvivel.android.ui.UiHelper;
import com.garvivel.kids.R;
import com.garvivel.subscription.BaseSubscriptionActivity;
import com.garvivel.subscription.SubscriptionState;
import app.json.JsonException;
import app.json.JsonObject;

public class PremiumDescriptionActivity extends BaseSubscriptionActivity {
	
	private TextView titleView;
	private TextView subscribeButton;
	private View trialBadgeView;
	private View licenseButton;
	
	/**
	 * The branding text is used as a format pattern and rendered as HTML. Example: "%d days left"
	 * with 7 becomes "7 days left". The return value tells the caller whether the title was set,
	 * so it is not overwritten later.
	 */
	private boolean applyBrandingText(TextView v, String key, JsonObject object, int value) {
		String text = object.getString(key);
		if (!TextUtils.isEmpty(text)) {
			v.setText(Html.fromHtml(String.format(text, value)));
			return true;
		}
		return false;
	}
	
	private void setupActionBar() {
		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.actionbar_premium_description);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setupActionBar();
		
		setContentView(R.layout.premium_description);
		
		// These inherited fields are set here, after super.onCreate, and every subscriptionState
		// call below depends on them.
		settings = new ProviderPreferences(this);
		subscriptionState = new SubscriptionState(this, settings);
		
		// The density bucket picks the drawable variant; the pressed icons are used for all three
		// feature rows.
		int dpi = UiHelper.getDensityBucket(this);
		boolean brandingApplied = false;
		
		if (subscriptionState.isBrowserSupported()) {
			Drawable icon = getResources().getDrawableForDensity(
					R.drawable.ic_browser_pressed, dpi);
			ImageView iconView = (ImageView) findViewById(R.id.browser_icon);
			iconView.setImageDrawable(icon);
		} else {
			findViewById(R.id.browser).setVisibility(View.GONE);
		}
		
		if (subscriptionState.isPhoneSupported()) {
			Drawable icon = getResources().getDrawableForDensity(
					R.drawable.ic_phone_pressed, dpi);
			ImageView iconView = (ImageView) findViewById(R.id.phone_icon);
			iconView.setImageDrawable(icon);
		} else {
			findViewById(R.id.phone).setVisibility(View.GONE);
		}
		
		// The time quota row is always shown, unlike the browser and phone rows.
		Drawable icon = getResources().getDrawableForDensity(
				R.drawable.ic_time_pressed, dpi);
		ImageView iconView = (ImageView) findViewById(R.id.quota_icon);
		iconView.setImageDrawable(icon);
		
		titleView = (TextView) findViewById(android.R.id.title);
		trialBadgeView = findViewById(android.R.id.text1);
		subscribeButton = (TextView) findViewById(R.id.button_subscribe);
		licenseButton = findViewById(android.R.id.button1);
		
		if (subscriptionState.isPromoActive()) {
			try {
				if (subscriptionState.getBranding().has("popups")) {
					JsonObject popups = subscriptionState.getBranding().getObject("popups");
					if (popups.has("description")) {
						JsonObject description = popups.getObject("description");
						// With |= the flag stays true once any branding text has been applied.
						brandingApplied |= applyBrandingText(titleView, "title", description,
								subscriptionState.getDaysRemaining());
					}
				}
			} catch (JsonException e) {
				Logger.debug(e, "Error parsing branding JSON");
			}
			String iconPath = settings.getString("premium.logo.path", null);
			if (iconPath != null) {
				// iconView is reused here for the header logo, android.R.id.icon, not the quota
				// icon.
				iconView = (ImageView) findViewById(android.R.id.icon);
				iconView.setImageURI(Uri.parse("file://" + iconPath));
			}
		}
		
		trialBadgeView.setVisibility(subscriptionState.getPlan() == SubscriptionType.TRIAL ? View.VISIBLE : View.GONE);
		
		String price = subscriptionState.getPrice();
		
		// An empty price keeps the layout's label. The branches below may still relabel this
		// button or hide it.
		if (!TextUtils.isEmpty(price)) {
			subscribeButton.setText(getString(R.string.premium_description_button_subscribe_with_price, price));
		}
		
		// Premium with an end date keeps the branded title, or else shows days left. Premium
		// without an end date shows "enabled" and hides both buttons. Not premium shows
		// "disabled", and when a license is available the subscribe button is relabeled to use it
		// and the license button is hidden.
		if (subscriptionState.isPremiumActive()) {
			if (subscriptionState.hasEndDate()) {
				if (!brandingApplied) {
					titleView.setText(Html.fromHtml(getString(
							R.string.premium_description_title_days_left,
							subscriptionState.getDaysRemaining())));
				}
			} else {
				titleView.setText(R.string.premium_description_title_enabled);
				subscribeButton.setVisibility(View.GONE);
				licenseButton.setVisibility(View.GONE);
			}
		} else {
			titleView.setText(R.string.premium_description_title_disabled);
			if (subscriptionState.isLicenseAvailable()) {
				subscribeButton.setText(R.string.premium_description_button_use_license);
				licenseButton.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected String getTrackingSource() {
		return "description";
	}
	
	@Override
	protected void provisionLicense(boolean hasLicense) {
		super.provisionLicense(hasLicense);
		// Matches the unlimited-premium state of onCreate, and also hides the trial badge.
		titleView.setText(R.string.premium_description_title_enabled);
		trialBadgeView.setVisibility(View.GONE);
		subscribeButton.setVisibility(View.GONE);
		licenseButton.setVisibility(View.GONE);
	}
	
}
