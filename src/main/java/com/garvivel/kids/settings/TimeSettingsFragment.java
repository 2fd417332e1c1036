package com.garvivel.kids.settings;

import androidx.fragment.app.FragmentActivity;

import com.garvivel.kids.KidsApplication;
import com.garvivel.kids.cloud.SyncService;

public class TimeSettingsFragment extends QuotaSettingsFragment {

    @Override
    protected void saveSettings() {
        quota.setSlots(timeRangeEditor.getTimeSlots());
        if (!quota.equals(settingsStore.getTimeSettings())) {
            final FragmentActivity activity = getActivity();
            KidsApplication.getInstance().setPremium(true);
            SyncService.syncTimeSettings(activity);
        }
        settingsStore.saveTimeSettings(quota, -1L);
    }

}
