/*
 * Runs the advanced settings screen, keeping each switch in step with its stored preference.
 * Auto-start lives in autoStartValue and the matching preference, with -1 meaning off. Every
 * change goes through setAutoStartValue, which saves the value, updates the switch and label and
 * restarts AutoStartService. Picking a delay needs premium access and uses a single-choice dialog
 * whose dismissal applies the choice. A passcode entered twice is sent to the web service by
 * SavePasscodeTask and stored locally only on success, and onDestroy cancels a pending request.
 */
package com.garvivel.kids.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.http.HttpRequest;
import app.http.RestResponse;
import app.logging.Logger;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.ui.MessageDialog;
import com.garvivel.android.ui.UiHelper;
import com.garvivel.kids.ArrayIds;
import com.garvivel.kids.BoolResources;
import com.garvivel.kids.IntentHelper;
import com.garvivel.kids.KidsApplication;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.ViewIds;
import com.garvivel.kids.service.AutoStartService;
import com.garvivel.kids.webservice.RequestFragment;
import com.garvivel.kids.webservice.WebServiceHelper;

public class AutoStartSettingsFragment extends Fragment {

    /**
     * Created in onAttach, which runs before onCreateView, so setupViews can read it at once.
     */
    private ProviderPreferences settings;

    private CompoundButton autoStartSwitch;
    private TextView autoStartValueView;

    private SavePasscodeTask passcodeTask;
    /**
     * Index into AutoStartService.delayMinutesOptions, or -1 when auto-start is off.
     */
    private int autoStartValue;

    /**
     * Always stops the service first. For -1 it stays stopped and the label shows the disabled
     * text; otherwise the service is started again and the label shows the minutes at that index.
     */
    private void setAutoStartValue(int value) {
        autoStartValue = value;
        settings.setInt("auto.start.value", value);
        autoStartSwitch.setChecked(value != -1);
        // a running service reads its delay when it is created
        AutoStartService.stop(getActivity());
        if (value == -1) {
            autoStartValueView.setText(StringResources.settings_advanced_auto_start_value_disabled);
        } else {
            AutoStartService.start(getActivity());
            // the stored value is an index into the service's delay table
            int minutes = AutoStartService.delayMinutesOptions[value];
            autoStartValueView.setText(getString(StringResources.settings_advanced_auto_start_value, minutes));
        }
    }

    /**
     * Picking an item only sets the field and dismisses; the dismiss listener does the apply, and
     * it also runs on cancel, back or an outside touch. In those cases the unchanged value is
     * applied again, so when it is -1 the switch that the click had already checked is turned off.
     */
    private Dialog createAutoStartDelayDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(StringResources.settings_advanced_auto_start_delay_title)
                .setSingleChoiceItems(ArrayIds.settings_advanced_auto_start_delays, autoStartValue, (dialog1, which) -> {
                    autoStartValue = which;
                    dialog1.dismiss();
                    KidsApplication.getInstance().setPremium(true);
                }).setCancelable(true)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnDismissListener(dialog1 -> setAutoStartValue(autoStartValue));
        return dialog;
    }

    /**
     * Without premium the switch is set back to the stored state, since a switch click has already
     * toggled it, and the premium screen is opened; if no activity handles that intent, the error
     * is only logged.
     */
    private void openAutoStartOptions() {
        if (settings.hasPremiumAccess()) {
            createAutoStartDelayDialog().show();
        } else {
            autoStartSwitch.setChecked(autoStartValue != -1);
            try {
                startActivity(IntentHelper.createPremiumDialogIntent(getActivity()));
            } catch (ActivityNotFoundException e) {
                Logger.error(e, "Could not start premium dialog activity");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels a request still pending when the fragment is torn down.
        if (passcodeTask != null) {
            passcodeTask.cancelRequest();
            passcodeTask = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.advanced_settings, container, false);
        setupViews(view);
        return view;
    }

    protected void setupViews(View view) {
        final CompoundButton logSwitch = (CompoundButton) view.findViewById(ViewIds.switch_log_without_code);
        logSwitch.setChecked(settings.getBoolean("log_without_password", getResources().getBoolean(BoolResources.log_without_password_default_value)));
        logSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            settings.setBoolean("log_without_password", checked);
            KidsApplication.getInstance().setPremium(true);
        });
        view.findViewById(ViewIds.log_without_code).setOnClickListener(view1 -> logSwitch.toggle());

        autoStartSwitch = (CompoundButton) view.findViewById(ViewIds.switch_auto_start);
        // A click listener rather than a checked-change one, so the setChecked calls in
        // setAutoStartValue don't loop back here; isChecked already reports the state after the
        // click's toggle.
        autoStartSwitch.setOnClickListener(view1 -> {
            if (autoStartSwitch.isChecked()) {
                openAutoStartOptions();
            } else {
                setAutoStartValue(-1);
                KidsApplication.getInstance().setPremium(true);
            }
        });
        autoStartValueView = (TextView) view.findViewById(ViewIds.value_auto_start);
        // Applying the stored value on every view creation also restarts the service when
        // auto-start is on.
        autoStartValue = settings.getInt("auto.start.value", -1);
        setAutoStartValue(autoStartValue);
        view.findViewById(ViewIds.auto_start).setOnClickListener(view1 -> openAutoStartOptions());


        final CompoundButton notificationsSwitch = (CompoundButton) view.findViewById(ViewIds.switch_notifications);
        notificationsSwitch.setChecked(settings.getBoolean("notifications.enabled", true));
        notificationsSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            settings.setBoolean("notifications.enabled", checked);
        });
        final View notificationsView = view.findViewById(ViewIds.notifications);
        // When notifications are not activated, the row is hidden and gets no click handler.
        if (getResources().getBoolean(BoolResources.notifications_activated)) {
            notificationsView.setOnClickListener(view1 -> {
                notificationsSwitch.toggle();
                KidsApplication.getInstance().setPremium(true);
            });
        } else {
            notificationsView.setVisibility(View.GONE);
        }

        final TextView pinView = (TextView) view.findViewById(ViewIds.pin);
        // The passcode fields are optional in the layout; without the pin field this section stays
        // unwired.
        if (pinView != null) {
            pinView.setTypeface(Typeface.DEFAULT);
            ((TextView) view.findViewById(ViewIds.pin_valid)).setTypeface(Typeface.DEFAULT);
            ((Button) view.findViewById(android.R.id.button1)).setOnClickListener(view1 -> {

                final String passcode = getEditTextValue(ViewIds.pin);
                final String passcodeConfirm = getEditTextValue(ViewIds.pin_valid);
                // A null value or a length other than four, e.g. "123", gives the missing dialog;
                // "1234" against "1243" gives the not-matching dialog; only an exact match is
                // saved.
                if (passcode == null || passcode.length() != 4) {
                    MessageDialog.create(getResources(),
                            StringResources.setup_passcode_missing_title,
                            StringResources.setup_passcode_missing_message).show(getActivity().getSupportFragmentManager(), "settings.error");
                } else if (!passcode.equals(passcodeConfirm)) {
                    MessageDialog.create(getResources(),
                            StringResources.setup_passcode_not_matching_title,
                            StringResources.setup_passcode_not_matching_message).show(getActivity().getSupportFragmentManager(), "settings.error");
                } else {
                    savePasscode(passcode);
                    KidsApplication.getInstance().setPremium(true);
                }
            });
        }

        final LinearLayout list = (LinearLayout) view.findViewById(ViewIds.option_list);
        list.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        settings = new ProviderPreferences(context);
    }

    /**
     * Returns null once the view is gone or lacks that id, which the caller treats as a missing
     * passcode.
     */
    private String getEditTextValue(int id) {
        final View view = getView();
        if (view != null) {
            final EditText editText = (EditText) view.findViewById(id);
            if (editText != null) {
                return editText.getText().toString();
            }
        }
        return null;
    }

    /**
     * Only sends the PUT with the auth header; the local security code changes later, in
     * SavePasscodeTask.onSuccess.
     */
    private void savePasscode(String passcode) {
        HttpRequest request = HttpRequest.put("code");
        WebServiceHelper.addAuthHeader(getActivity(), request);
        request.addBodyParam("code", passcode);

        passcodeTask = new SavePasscodeTask(getActivity(), StringResources.settings_advanced_passcode_progress, StringResources.progress_wait, passcode);
        passcodeTask.sendRequest(request);
    }

    /**
     * Static, so it keeps no reference to the fragment, and it carries its own copy of the
     * passcode to store once the server accepts it.
     */
    private static class SavePasscodeTask extends RequestFragment {

        private String passcode;

        protected SavePasscodeTask(FragmentActivity activity, int titleResId, int messageResId, String passcode) {
            super(activity, titleResId, messageResId);
            this.passcode = passcode;
        }

        @Override
        protected void onSuccess(RestResponse restResponse) {
            ProviderPreferences settings = new ProviderPreferences(context);
            settings.setSecurityCode(passcode);
            UiHelper.makeToast(context, StringResources.settings_advanced_passcode_toast).show();
        }
    }
}
