/*
 * Wizard step that opens the system screen for letting this app draw over other apps. When the
 * user returns with that permission granted, it records this in the state store and moves the
 * wizard forward. getResult always returns OK.
 */
package com.garvivel.kids.setup;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.monitor.PreferenceStore;
import app.wizard.WizardFragment;

import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.ViewIds;

public class OverlayPermissionFragment extends WizardFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        onStepResult(true);
        View view = inflater.inflate(LayoutIds.setup_overlay, container, false);
        view.findViewById(ViewIds.btn_next).setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // The package URI opens the settings screen on this app's own entry.
            intent.setData(Uri.parse("package:" + getContext().getPackageName()));
            startActivityForResult(intent, 1);
        });
        return view;
    }


    @Override
    protected void onLoadState(PreferenceStore preferenceStore) {

    }

    @Override
    public void onSaveState(PreferenceStore preferenceStore) {

    }

    @Override
    public StepResult getResult() {
        return StepResult.OK;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            // canDrawOverlays exists from Marshmallow on, so the SDK check guards the call; on
            // older versions the wizard does not move forward here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(getActivity())) {
                getStateStore().putBoolean("setup.overlay", true);
                // The flag is committed before advancing, so it is written before the next step
                // runs.
                getStateStore().commitPending();
                getWizard().onNextPressed(findView(ViewIds.btn_next));
            }
        }
    }
}
