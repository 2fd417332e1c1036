/*
 * Wizard step that shows the package selection screen from a child fragment and reveals the next
 * button only after that child reports it has loaded. onCreateView hides the button,
 * onActivityCreated registers this step as the child's listener, and onLoaded shows the button
 * again. On attach it may also start a branding screen inside this app when a stored flag is set,
 * and getResult logs an analytics event and always returns OK.
 */
package com.garvivel.kids.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.monitor.PreferenceStore;
import app.logging.Logger;
import app.wizard.WizardFragment;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.ViewIds;
import com.garvivel.kids.settings.PackageSettingsFragment;
import com.garvivel.kids.tracking.AnalyticsTracker;

public class ApplicationsSetupFragment extends WizardFragment implements PackageSettingsFragment.SelectionListener {

    private View nextButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        ProviderPreferences preferences = new ProviderPreferences(context);
        // The flag defaults to false, so the branding activity starts only when the key is present
        // and true; setPackage limits the intent to this app's own package.
        if (preferences.getBoolean("show.branding.dialog", false)) {
            startActivity(new Intent("com.garvivel.action.BRANDING").setPackage(context.getPackageName()));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the fragment in the body container is not a PackageSettingsFragment, the cast fails
        // and is only logged, no listener is set, onLoaded is never called, and the next button
        // stays hidden.
        try {
            ((PackageSettingsFragment) getChildFragmentManager().findFragmentById(ViewIds.body)).setListener(this);
        } catch (ClassCastException e) {
            Logger.debug(e, "getChildFragmentManager.ClassCastException: ");
        }
    }

    @Override
    public void onLoaded() {
        // nextButton is assigned in onCreateView, so the view must exist before the child reports
        // that it has loaded.
        nextButton.setVisibility(View.VISIBLE);
    }

    @Override
    public StepResult getResult() {
        AnalyticsTracker.trackEvent("setup", "choose-applications");
        return StepResult.OK;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.setup_applications, container, false);
        nextButton = view.findViewById(ViewIds.btn_next);
        nextButton.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void onLoadState(PreferenceStore preferenceStore) {

    }

    @Override
    public void onSaveState(PreferenceStore preferenceStore) {

    }
}
