/*
 * Wizard step for entering a numeric passcode twice on an on-screen keypad. The two code fields
 * share one keypad, which is shown and bound to whichever field has focus. Finishing the first
 * field moves focus to the second, and finishing the second presses next. getResult checks that
 * the first field is full and that both codes match, then stores the code string in the state
 * store. Field contents survive recreation as longs through onSaveState and onLoadState.
 */
package com.garvivel.kids.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.monitor.PreferenceStore;
import app.wizard.WizardFragment;

import com.garvivel.android.ui.EditCode;
import com.garvivel.android.ui.EditCodeKeyboard;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.ViewIds;
import com.garvivel.kids.tracking.AnalyticsTracker;

public class PasscodeSetupFragment extends WizardFragment {
    /**
     * Index 0 is the passcode and index 1 its confirmation, filled in onCreateView in the order of
     * the codes array.
     */
    private EditCode[] codeFields = new EditCode[2];
    private View keyboardContainer;
    private View confirmButton;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.setup_passcode, container, false);

        final EditCodeKeyboard keyboard = (EditCodeKeyboard) view.findViewById(ViewIds.keyboard);
        keyboardContainer = view.findViewById(ViewIds.keyboard_container);
        keyboardContainer.setVisibility(View.GONE);
        confirmButton = view.findViewById(android.R.id.button1);

        int[] codes = new int[]{ViewIds.pin, ViewIds.pin_valid};

        for (int i = 0; i < codes.length; i++) {
            final EditCode code = (EditCode) view.findViewById(codes[i]);
            code.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    // Focusing a full field clears it, so entering a field again starts a new
                    // code.
                    if (code.isFull()) {
                        code.clearDigits();
                    }
                    keyboard.setEditCode(code);
                    keyboardContainer.setVisibility(View.VISIBLE);
                    // The keypad and the confirm button are never shown together: gaining focus
                    // shows the keypad and hides the button, and losing focus does the reverse.
                    confirmButton.setVisibility(View.GONE);
                } else {
                    keyboard.setEditCode(null);
                    keyboardContainer.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.VISIBLE);
                }
            });
            codeFields[i] = code;
        }

        codeFields[0].setOnEnterCodeListener(code -> codeFields[1].requestFocus());
        codeFields[1].setOnEnterCodeListener(code -> getWizard().onNextPressed(codeFields[1]));
        return view;
    }

    @Override public void onSaveState(PreferenceStore preferenceStore) {
        preferenceStore.putLong("code0", codeFields[0].getState());
        preferenceStore.putLong("code1", codeFields[1].getState());
    }

    @Override public StepResult getResult() {
        // Only the first field is checked for completeness here.
        if (!codeFields[0].isFull()) {
            return resultOf(StringResources.setup_passcode_missing_title, StringResources.setup_passcode_missing_message);
        }
        // On a mismatch both fields are cleared and focus goes back to the first, so the user
        // enters both codes again.
        if (codeFields[0].getCode() != codeFields[1].getCode()) {
            codeFields[0].clearDigits();
            codeFields[1].clearDigits();
            codeFields[0].requestFocus();

            return resultOf(StringResources.setup_passcode_not_matching_title, StringResources.setup_passcode_not_matching_message);
        }
        // The saved code is taken from the first field as a string.
        getStateStore().putString("setup.security-code", codeFields[0].getCodeString());
        AnalyticsTracker.trackEvent("setup", "passcode");
        return StepResult.OK;
    }

    @Override protected void onLoadState(PreferenceStore preferenceStore) {
        // A missing key gives 0L, which is the state passed to setState when nothing was saved.
        codeFields[0].setState(preferenceStore.getLong("code0", 0L));
        codeFields[1].setState(preferenceStore.getLong("code1", 0L));
    }
}
