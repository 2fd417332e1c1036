/*
 * Shows an operator branding popup: the title and message come from popups.setup in the stored
 * branding JSON and are rendered as HTML, and an operator logo is shown when its file path is
 * stored. If the JSON is missing or empty, or lacks those keys, the views keep their layout texts,
 * and a parse error is only logged. Close just finishes the activity.
 */
package com.garvivel.subscription;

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
import app.logging.Logger;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.R;

public class BrandingDialogActivity extends AppCompatActivity {

    public void onClosePressed(View btn) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.branding_dialog);
        ProviderPreferences settings = new ProviderPreferences(this);
        try {
            String brandingText = settings.getString("branding.json", null);
            // An absent or empty stored text skips parsing entirely.
            if (!TextUtils.isEmpty(brandingText)) {
                JsonObject json = new JsonObject(brandingText);
                if (json.has("popups")) {
                    JsonObject popups = json.getJsonObject("popups");
                    if (popups.has("setup")) {
                        JsonObject popupSetup = popups.getJsonObject("setup");
                        ((TextView) findViewById(android.R.id.title)).setText(Html.fromHtml(popupSetup.getString("title")));
                        ((TextView) findViewById(android.R.id.text1)).setText(Html.fromHtml(popupSetup.getString("message")));
                    }
                }
            }
        }
        catch (JsonException e) {
            Logger.debug(e, "Error parsing branding JSON");
        }
        // The logo is handled outside the try block, so it still loads when the branding JSON
        // fails to parse.
        String logoUri = settings.getString("branding.operator.logo.path", null);
        if (logoUri != null) {
            ImageView iconView = (ImageView) findViewById(android.R.id.icon1);
            iconView.setImageURI(Uri.parse("file://" + logoUri));
            iconView.setVisibility(View.VISIBLE);
        }
    }

}
