/*
 * Welcome dialog for premium users that closes at once when premium is not active. It builds a
 * message listing the supported modes (browser, phone) and shows their icons. The title comes from
 * popups.dialog.title in the branding JSON, falling back to string resources chosen by end date
 * and by whether the user is known. Optional logos are loaded from file paths held in the
 * settings. The More button opens PremiumDescriptionActivity with request code 1, and a RESULT_OK
 * from that screen closes this dialog too.
 */
package com.garvivel.kids.garvivel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.json.JsonException;
import app.json.JsonObject;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.R;
import com.garvivel.subscription.SubscriptionState;

import app.logging.Logger;

public class WelcomeDialogActivity extends AppCompatActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the description screen opened by onMorePressed closes the
        // dialog; any other result leaves it open.
        if (requestCode == 1 && resultCode == RESULT_OK)
            finish();
    }

    public void onClosePressed(View btn) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_dialog);
        ProviderPreferences settings = new ProviderPreferences(this);
        SubscriptionState state = new SubscriptionState(this, settings);
        // A new SubscriptionState reads the settings at this moment, so the check reflects the
        // currently stored premium and provisioning flags.
        if (!state.isPremiumActive()) {
            finish();
            return;
        }

        TextView title = (TextView) findViewById(android.R.id.title);
        TextView message = (TextView) findViewById(android.R.id.text1);

        StringBuilder builder = new StringBuilder();
        // Counts the listed modes; it stays zero when browser support is off in resources and the
        // device has no phone feature.
        int modes = 0;
        if (state.isBrowserSupported()) {
            findViewById(R.id.browser).setVisibility(View.VISIBLE);
            builder.append(getString(R.string.welcome_dialog_message_browser));
            modes++;
        }
        if (state.isPhoneSupported()) {
            findViewById(R.id.phone).setVisibility(View.VISIBLE);
            // The separator is added only when browser text came first, giving the browser text, a
            // comma, then the phone text.
            if (builder.length() > 0)
                builder.append(", ");
            builder.append(getString(R.string.welcome_dialog_message_phone));
            modes++;
        }
        // With no modes there is nothing more to describe, so the more link is hidden, the icons
        // and message stop reacting to taps, and a quota-only message is shown.
        if (modes == 0) {
            findViewById(R.id.more).setVisibility(View.GONE);
            findViewById(R.id.icons).setClickable(false);
            // message is checked for null, but title and the icon views below are not, so the
            // layout must provide them.
            if (message != null) {
                message.setClickable(false);
                message.setText(R.string.welcome_dialog_message_quota_only);
            }
        }
        else {
            if (message != null)
                message.setText(getString(R.string.welcome_dialog_message, builder.toString()));
        }

        boolean textApplied = false;
        try {
            // getBranding is null when no branding text was stored or when the text failed to
            // parse in SubscriptionState.
            if (state.getBranding() != null && state.getBranding().has("popups")) {
                JsonObject popups = state.getBranding().getJsonObject("popups");
                if (popups.has("dialog")) {
                    JsonObject popupDialog = popups.getJsonObject("dialog");
                    String text = popupDialog.getString("title");
                    if (!TextUtils.isEmpty(text)) {
                        // The branding title is used as a format string that receives the days
                        // remaining and is then rendered as HTML; for example, a title containing
                        // %d with 5 days remaining shows 5.
                        title.setText(Html.fromHtml(String.format(text, state.getDaysRemaining())));
                        textApplied = true;
                    }
                }
            }
        }
        catch (JsonException e) {
            // A malformed branding entry only causes a fallback to the default title below.
            Logger.debug(e, "Error parsing branding JSON");
        }

        // Fallback: with an end date, the title shows the days remaining, with different wording
        // for users already marked known; without one, a subscriber title with no count is shown.
        if (!textApplied) {
            if (state.hasEndDate()) {
                title.setText(Html.fromHtml(getString(settings.getBoolean("known.user", false) ? R.string.welcome_dialog_title_known_user : R.string.welcome_dialog_title, state.getDaysRemaining())));
            }
            else {
                title.setText(R.string.welcome_dialog_title_subscriber);
            }
        }

        // Logos are stored as plain file paths, so the file scheme is prefixed to form a URI.
        String logoUri = settings.getString("premium.logo.path", null);
        if (logoUri != null) {
            ImageView iconView = (ImageView) findViewById(android.R.id.icon);
            iconView.setImageURI(Uri.parse("file://" + logoUri));
        }
        // The operator logo view is made visible only when a path is stored; the premium logo
        // above keeps its own visibility.
        logoUri = settings.getString("welcome.operator.logo.path", null);
        if (logoUri != null) {
            ImageView iconView = (ImageView) findViewById(android.R.id.icon1);
            iconView.setImageURI(Uri.parse("file://" + logoUri));
            iconView.setVisibility(View.VISIBLE);
        }
    }

    public void onMorePressed(View btn) {
        Intent intent = new Intent(this, PremiumDescriptionActivity.class);
        startActivityForResult(intent, 1);
    }

}
