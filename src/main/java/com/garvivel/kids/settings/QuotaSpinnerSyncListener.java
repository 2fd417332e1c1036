/*
 * Copies the all spinner's position to every day spinner, whose own listener then writes each
 * day's quota. The first callback only sets owner.initialized, so the first selection reported
 * after the view is built does not overwrite the loaded day values. Nothing selected resets all
 * days to index 0.
 */
package com.garvivel.kids.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

class QuotaSpinnerSyncListener implements AdapterView.OnItemSelectedListener {
    final QuotaSettingsFragment owner;
    QuotaSpinnerSyncListener(QuotaSettingsFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (owner.initialized) {
            for (Spinner spinner: owner.daySpinners) {
                spinner.setSelection(position);
            }
        } else {
            owner.initialized = true;
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        for (Spinner spinner: owner.daySpinners) {
            spinner.setSelection(0);
        }
    }
}
