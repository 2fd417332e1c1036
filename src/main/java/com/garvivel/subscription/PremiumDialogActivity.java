/*
 * Premium sales dialog built on BaseSubscriptionActivity. The dialog.case extra (default 1) picks
 * the title. The feature and settings cases switch to license wording when a license is available,
 * the trial-end case keeps the sales text, and case 4 is a pure license notice that records it was
 * shown. It also shows the promo logo and the price, and closes itself whenever provisionLicense
 * runs.
 */
package com.garvivel.subscription;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.R;

public class PremiumDialogActivity extends BaseSubscriptionActivity {

    protected TextView titleView;
    protected TextView messageView;

    /**
     * Puts the license message into the given text view, relabels the main button to use the
     * license, and hides the price.
     */
    private void showLicenseAvailable(TextView title, TextView price) {
        title.setText(R.string.premium_dialog_license_available);
        ((TextView) findViewById(android.R.id.button1)).setText(R.string.premium_dialog_button_use_license);
        price.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium_dialog);
        // These inherited fields must be set here, because the base class button handlers and
        // isAuthFresh read them.
        settings = new ProviderPreferences(this);
        subscriptionState = new SubscriptionState(this, settings);

        int mode = getIntent().getIntExtra("dialog.case", 1);

        titleView = (TextView) findViewById(android.R.id.title);
        messageView = (TextView) findViewById(android.R.id.text1);
        TextView priceView = (TextView) findViewById(R.id.price);
        switch (mode) {
        case 1:
            titleView.setText(R.string.premium_dialog_title_feature);
            if (subscriptionState.isLicenseAvailable())
                showLicenseAvailable(messageView, priceView);
            break;
        case 2:
            titleView.setText(R.string.premium_dialog_title_settings);
            if (subscriptionState.isLicenseAvailable())
                showLicenseAvailable(messageView, priceView);
            break;
        case 3:
            titleView.setText(R.string.premium_dialog_title_trial_end);
            break;
        case 4:
            showLicenseAvailable(titleView, priceView);
            // Case 4 puts the license text in the title slot, so the message view is hidden.
            messageView.setVisibility(View.GONE);
            settings.setBoolean("license.available.shown", true);
            break;
        }

        // The promotional logo is shown only when the branding product code matches the product
        // currently offered.
        if (subscriptionState.isPromoActive()) {
            String logoPath = settings.getString("premium.logo.path", null);
            if (logoPath != null) {
                ImageView iconView = (ImageView) findViewById(android.R.id.icon);
                iconView.setImageURI(Uri.parse("file://" + logoPath));
            }
        }
        // The price text is set even when showLicenseAvailable has hidden the view; a null or
        // empty price leaves the layout text unchanged.
        String price = subscriptionState.getPrice();
        if (!TextUtils.isEmpty(price))
            priceView.setText(getString(R.string.premium_dialog_subscription_price, price));
    }

    public void onLaterPressed(View btn) {
        finish();
    }

    @Override
    protected String getTrackingSource() {
        return "dialog";
    }

    @Override
    protected void provisionLicense(boolean isProvisioning) {
        super.provisionLicense(isProvisioning);
        finish();
    }

}
