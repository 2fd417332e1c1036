/*
 * Hides the settings error view on every text change, so a stale validation error disappears as
 * soon as the field is edited. The before and after callbacks do nothing.
 */
package com.garvivel.kids.dinnertime;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SettingsTextWatcher implements TextWatcher {

    final DinnerTimeSettings settings;

    SettingsTextWatcher(DinnerTimeSettings settings) {
        this.settings = settings;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        settings.errorView.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
