/*
 * Debug screen that shows and edits stored settings and clears stored data. onCreate copies two
 * premium flags into checkable views and fills a spinner with the names of every SubscriptionType,
 * preselecting the stored one; onPause writes the spinner's choice back. The public methods taking
 * a View each flip a flag, remove settings keys, or wipe a provider table or the disk cache.
 */
package com.garvivel.kids.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import app.cache.DiskCache;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.settings.SubscriptionType;
import com.garvivel.kids.ViewIds;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.data.provider.KidsContract;

public class DebugActivity extends AppCompatActivity {

    private Spinner subscriptionSpinner;
    private ProviderPreferences settings;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.debug);
        settings = new ProviderPreferences(this);

        /* premium status */

        final CheckedTextView premiumPlay = (CheckedTextView)findViewById(ViewIds.premium_play);
        premiumPlay.setChecked(settings.getBoolean("global.premium", false));

        final CheckedTextView premiumGarvivel = (CheckedTextView)findViewById(ViewIds.premium_garvivel);
        premiumGarvivel.setChecked(settings.getBoolean("premium.garvivel.provisioning", false));

        subscriptionSpinner = (Spinner)findViewById(ViewIds.subscription_type);

        // The spinner entries are the enum constant names, so the value saved in onPause is a name
        // that the loop below can match again.
        final SubscriptionType values[] = SubscriptionType.values();
        final String[] htmlKeys = new String[values.length];
        for(int i = 0; i < htmlKeys.length; i++)
            htmlKeys[i] = values[i].name();

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, LayoutIds.spinner_item, htmlKeys);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subscriptionSpinner.setAdapter(adapter);

        final String type = settings.getString("subscription.type", null);
        // An unset or unrecognized stored type leaves the first enum constant selected, and
        // onPause then saves that name even if the user changed nothing.
        int defaultIndex = 0;
        for(int i = 0; i < htmlKeys.length; i++)
            if (htmlKeys[i].equals(type)) {
                defaultIndex = i;
                break;
            }
        subscriptionSpinner.setSelection(defaultIndex);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // save subscription type
        settings.setString("subscription.type", (String)subscriptionSpinner.getSelectedItem());
    }
	
	public void clearWallpaperData(final View v) {
        // Passing no selection deletes every row in the table.
        getContentResolver().delete(KidsContract.WallpapersTable.CONTENT_URI, null, null);
    }

    public void clearWishListData(final View v) {
        getContentResolver().delete(KidsContract.WishlistTable.CONTENT_URI, null, null);
    }

    // rate

    public void resetRateSettings(final View v) {
        settings.removeSetting("rate.enabled");
        settings.removeSetting("rate.launch.interval");
        settings.removeSetting("rate.min.day");
    }

    // sharing settings

    public void resetSharing(final View v) {
    }

    // premium play

    public void changePremiumPlayStatus(final View v) {
        // The view is toggled first and its new checked state is what gets stored, so the screen
        // and the setting stay in agreement; a view that is not Checkable throws a
        // ClassCastException here.
        Checkable c = (Checkable)v;
        c.toggle();
        final boolean premium = c.isChecked();
        settings.setBoolean("global.premium", premium);
    }

    // premium garvivel

    public void changePremiumGarvivelStatus(final View v) {
        Checkable c = (Checkable)v;
        c.toggle();
        final boolean premium = c.isChecked();
        settings.setBoolean("premium.garvivel.provisioning", premium);
    }

    // cache

    public void clearImageCache(final View v) {
        // Clears the image disk cache for this context and leaves the provider tables untouched.
        new DiskCache(this).clear();
    }

}
