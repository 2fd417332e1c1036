/*
 * Wizard step that sends the user to the system accessibility settings so the activity monitor
 * service can be turned on, and moves the wizard forward once that service is enabled. Callers use
 * needsServiceStart to decide whether this step is needed at all. onCreateView wires the button to
 * the settings screen, and onActivityResult checks the service state when the user comes back.
 */
package com.garvivel.kids.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.monitor.PreferenceStore;
import app.wizard.WizardFragment;

import com.garvivel.android.blocker.service.ActivityMonitor;
import com.garvivel.android.blocker.service.ActivityMonitorService;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.ViewIds;

public class AccessibilitySetupFragment extends WizardFragment {

    /**
     * Returns true only when the monitor type picked from the three candidate methods is the
     * accessibility service and that service is not yet enabled; any other picked method needs no
     * setup here, so the result is false.
     */
    public static boolean needsServiceStart(Context context) {
        ActivityMonitor.DetectionMethod monitorType = ActivityMonitor.selectMonitorType(context,
                ActivityMonitor.DetectionMethod.ACCESSIBILITY_SERVICE,
                ActivityMonitor.DetectionMethod.GET_RECENT_TASKS,
                ActivityMonitor.DetectionMethod.GET_RUNNING_APPS);
        if (monitorType == ActivityMonitor.DetectionMethod.ACCESSIBILITY_SERVICE) {
            return !ActivityMonitorService.isAccessibilityServiceEnabled(context);
        } else {
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The step result is set to true before the view exists, and getResult always returns OK,
        // so this step adds no check of its own.
        onStepResult(true);
        View view = inflater.inflate(LayoutIds.setup_accessibility, container, false);
        view.findViewById(ViewIds.btn_next).setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack
            // and the recents list once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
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

        // Request code 1 matches the settings launch above; if the service is still off on return,
        // the wizard stays on this step and the button can be pressed again.
        if (requestCode == 1) {
            if (ActivityMonitorService.isAccessibilityServiceEnabled(getActivity())) {
                getWizard().onNextPressed(findView(ViewIds.btn_next));
            }
        }
    }
}
