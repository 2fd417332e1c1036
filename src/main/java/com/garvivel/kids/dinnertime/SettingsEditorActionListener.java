/*
 * Runs password validation on the settings screen when the keyboard's done action fires, and
 * returns the validation result as the handled flag. Every other action returns false, so default
 * handling continues.
 */
package com.garvivel.kids.dinnertime;

import android.view.KeyEvent;
import android.widget.TextView;

import com.garvivel.android.ui.UiHelper;

class SettingsEditorActionListener implements TextView.OnEditorActionListener {

    final DinnerTimeSettings settings;

    SettingsEditorActionListener(DinnerTimeSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (UiHelper.isImeDoneAction(actionId, event)) {
            return settings.validatePassword();
        }
        return false;
    }
}
