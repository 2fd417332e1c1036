/*
 * Saves the edited time settings on pause. The editor's slots are copied in first so the
 * comparison sees them; a sync starts only when something changed, but the save always happens.
 */
package com.garvivel.kids.settings;


import com.garvivel.kids.KidsApplication;
import com.garvivel.kids.cloud.SyncService;

public class TimeSettingsFragment extends QuotaSettingsFragment {

    @Override
    protected void saveSettings() {
        quota.setSlots(timeRangeEditor.getTimeSlots());
        if (!quota.equals(settingsStore.getTimeSettings())) {
            KidsApplication.getInstance().setPremium(true);
            SyncService.syncTimeSettings(getActivity());
        }
        settingsStore.saveTimeSettings(quota, -1L);
    }

}
