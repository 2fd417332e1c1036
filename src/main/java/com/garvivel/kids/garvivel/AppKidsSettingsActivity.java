/*
 * Settings screen whose master fragment adds a premium panel. The fragment finds the panel views
 * in onCreateView and tints icons in onViewCreated. On every onResume it applies promo branding
 * text and the promo logo from SubscriptionState, and when the user has premium access it
 * collapses the panel into an "activated" line. buyPremium is static and needs only the clicked
 * view, whose context opens the premium dialog. rateIt opens this app's store page.
 */
package com.garvivel.kids.garvivel;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.logging.Logger;
import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.ui.TintUtils;
import com.garvivel.android.view.CustomTextButton;
import com.garvivel.kids.SettingsActivity;
import com.garvivel.kids.IntentHelper;
import com.garvivel.kids.R;
import com.garvivel.subscription.SubscriptionState;
import app.json.JsonException;
import app.json.JsonObject;

public class AppKidsSettingsActivity extends SettingsActivity {
	
	@Override
	protected SettingsMenuFragment createMasterFragment() {
		return new PremiumSettingsFragment();
	}
	
	public static class PremiumSettingsFragment extends SettingsMenuFragment {
		
		private TextView premiumActivatedView;
		private TextView premiumMessageView;
		
		private View premiumFrame;
		private View premiumUnactivatedView;
		private ImageView premiumLogoView;
		private CustomTextButton premiumButton;
		private Handler handler = new Handler();
		
		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
			View mainView = super.onCreateView(inflater, container, savedInstanceState);
			premiumFrame = mainView.findViewById(R.id.premium_frame);
			premiumUnactivatedView = mainView.findViewById(R.id.premium_unactivated);
			premiumActivatedView = (TextView) mainView.findViewById(R.id.premium_activated);
			premiumLogoView = (ImageView) mainView.findViewById(android.R.id.icon);
			premiumMessageView = (TextView) mainView.findViewById(R.id.premium_message);
			// premium_button is dereferenced without a check, so the base layout must contain it;
			// the other panel views may be null and are checked later.
			premiumButton = (CustomTextButton) mainView.findViewById(R.id.premium_button);
			premiumButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					buyPremium(v);
				}
			});
			return mainView;
		}
		
		@Override
		protected Class<? extends Fragment> getAdvancedFragmentClass() {
			return AdvancedSettingsFragment.class;
		}
		
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			
			TintUtils.tintViewBackground(getActivity(), R.id.premium_button, R.color.kids_quaternary);
			tintIcon(R.id.btn_app, R.color.kids_tertiary);
			tintIcon(R.id.btn_wishlist, R.color.kids_tertiary);
			tintIcon(R.id.btn_browse, R.color.kids_tertiary);
			tintIcon(R.id.btn_time, R.color.kids_tertiary);
			tintIcon(R.id.btn_phone, R.color.kids_tertiary);
			tintIcon(R.id.btn_video, R.color.kids_tertiary);
			tintIcon(R.id.btn_photo, R.color.kids_tertiary);
			tintIcon(R.id.gridView, R.color.kids_tertiary);
			tintIcon(R.id.btn_advance, R.color.kids_tertiary);
			
			LinearLayout divLayout = (LinearLayout) getActivity().findViewById(
					R.id.layout_root_settings_categories);
			// The divider layout is looked up in the activity rather than the fragment view, and
			// may be absent.
			if (divLayout != null)
				divLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		}
		
		@Override
		public void onResume() {
			super.onResume();
			
			final SubscriptionState plan = new SubscriptionState(getActivity(), settings);
			
			// Branding is applied only while a promo is active. A JsonException is logged and
			// skipped, so the logo step below still runs.
			if (plan.isPromoActive()) {
				try {
					if (plan.getBranding().has("popups")) {
						JsonObject popups = plan.getBranding().getObject("popups");
						if (popups.has("settings")) {
							// This local variable shadows the settings field, which is why the
							// logo lookup below writes this.settings.
							JsonObject settings = popups.getObject("settings");
							bindBrandingText(premiumMessageView, "message", settings);
							bindBrandingText(premiumButton, "button", settings);
						}
					}
				} catch (JsonException e) {
					Logger.debug(e, "Error parsing branding JSON");
				}
				
				String promoLogoPath = this.settings.getString("premium.logo.path", null);
				if (promoLogoPath != null) {
					if (premiumLogoView != null) {
						premiumLogoView.setImageURI(Uri.parse("file://" + promoLogoPath));
					}
				}
			}
			
			if (settings.hasPremiumAccess()) {
				// Returns early if any of the three panel views is missing from the layout.
				if (premiumFrame == null
						|| premiumUnactivatedView == null
						|| premiumActivatedView == null)
					return;
				// Removing margins and padding makes the activated panel sit flush, and
				// setClickable(false) stops taps on the frame.
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) premiumFrame
						.getLayoutParams();
				params.leftMargin = 0;
				params.rightMargin = 0;
				params.topMargin = 0;
				premiumFrame.setPadding(0, 0, 0, 0);
				premiumUnactivatedView.setVisibility(View.GONE);
				premiumActivatedView.setVisibility(View.VISIBLE);
				premiumFrame.setClickable(false);
				premiumLogoView.setVisibility(View.VISIBLE);
				// Example: 12 days remaining gives settings_premium_days_left formatted with 12.
				if (plan.hasEndDate()) {
					premiumActivatedView.setText(getString(
							R.string.settings_premium_days_left,
							new Object[] { plan.getDaysRemaining() }));
				} else {
					premiumActivatedView.setText(R.string.premium_description_title_enabled);
				}
			}
		}
		
		private void bindBrandingText(TextView v, String key, JsonObject object) {
			String text = object.getString(key);
			// Empty branding text leaves the view's existing text in place.
			if (!TextUtils.isEmpty(text)) {
				if (v != null) {
					v.setText(text);
				}
			}
		}
		
	}
	
	public static void buyPremium(View v) {
		// Stamps the inherited static lastPauseTime with the current time before leaving for the
		// dialog.
		lastPauseTime = System.currentTimeMillis();
		Intent intent = IntentHelper.createPremiumDialogIntent(v.getContext());
		// dialog.case 2 is the value this screen passes; the desktop receiver passes 3 and 4.
		intent.putExtra("dialog.case", 2);
		v.getContext().startActivity(intent);
	}
	
	public void rateIt(View view) {
		ProviderPreferences preference = new ProviderPreferences(this);
		final Intent sendIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + getPackageName()));
		sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(sendIntent);
			// rate.enabled is cleared only if the store activity starts. If no app handles the
			// market URI, the exception is logged and the preference is left unchanged.
			preference.setBoolean("rate.enabled", false);
		} catch (ActivityNotFoundException e) {
			Logger.debug(e, "No activity to open the market page");
		}
	}
	
}
