/*
 * Edits daily time quotas and allowed time slots on a MutableTimeSettings copy of the stored
 * settings, so nothing is written until saveSettings runs in onPause. A master switch, gated by
 * premium access, enables the quotas. One "all" spinner and seven day spinners share 49 choices in
 * five-minute steps, and QuotaSpinnerSyncListener copies the all spinner's choice to every day.
 * onStart turns stored minutes back into spinner positions each time the fragment starts, while
 * the time-range switch and TimeRangeEditor handle the slots.
 */
package com.garvivel.kids.settings;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.schedule.Day;
import app.logging.Logger;
import app.schedule.TimeSettings.MutableTimeSettings;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.ui.timerange.TimeRangeEditor;
import com.garvivel.kids.Color2;
import com.garvivel.kids.IntentHelper;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.ViewIds;

import java.util.Calendar;
import java.util.Locale;

public class QuotaSettingsFragment extends Fragment {

    protected ProviderPreferences settingsStore;
    protected MutableTimeSettings quota;
    protected ViewGroup spinnersContainer;
    protected Spinner quotaSpinner;
    protected TimeRangeEditor timeRangeEditor;
    protected Spinner daySpinners[] = new Spinner[7];
    /**
     * Read by QuotaSpinnerSyncListener to skip the first selection callback of the all spinner;
     * reset in onDestroyView so a rebuilt view skips it again.
     */
    boolean initialized;
    private int todayIndex = -1;

    /**
     * Needs quota and timeRangeEditor already set; the switch flips the stored slot flag and the
     * editor's enabled state together.
     */
    private void setupTimeRange(View view) {

        boolean showPicker = quota.getSlotsEnabled();

        final CompoundButton timeRangeSwitch = (CompoundButton) view.findViewById(ViewIds.time_range_switch);
        timeRangeSwitch.setChecked(showPicker);
        timeRangeSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            quota.setSlotsEnabled(checked);
            timeRangeEditor.setTimeRangeEnabled(checked);
        });
        timeRangeEditor.setTimeRangeEnabled(showPicker);
        timeRangeEditor.setTimeSlots(quota.getSlots());
    }

    @Override
    public void onPause() {
        super.onPause();
        saveSettings();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Positions are minutes divided by 5, e.g. 90 minutes selects index 18 ("1:30"), and 92 is
        // truncated to the same index. Comparison starts from the first day, so the all spinner is
        // set only when all seven indices match.
        int lastQuotaValue = quota.getQuota((Day)daySpinners[0].getTag()) / 5;
        boolean allEqual = true;
        for (Spinner spinner: daySpinners) {
            final int quotaForDay = quota.getQuota((Day) spinner.getTag());
            int quotaValue = quotaForDay / 5;
            spinner.setSelection(quotaValue);
            if (lastQuotaValue != quotaValue) {
                allEqual = false;
            }
            lastQuotaValue = quotaValue;
        }
        if (allEqual) {
            quotaSpinner.setSelection(lastQuotaValue);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        initialized = false;
    }

    protected void onQuotaToggled(CompoundButton buttonView, boolean checked) {
        // Enabling without premium unchecks the switch again. That setChecked fires this listener
        // once more with false, which takes the else branch and disables the quotas and spinners.
        // Disabling is always allowed.
        if (checked && !settingsStore.hasPremiumAccess()) {
            buttonView.setChecked(false);
            try {
                getActivity().startActivity(IntentHelper.createPremiumDialogIntent(getActivity()));
            } catch (ActivityNotFoundException e) {
                Logger.error(e, "Could not start premium dialog activity");
            }
        } else {
            quota.setQuotasEnabled(checked);
            setSpinnersEnabled(checked);
        }
    }

    /**
     * Day spinners are made unclickable and unfocusable rather than disabled; the all spinner is
     * left as it is.
     */
    protected void setSpinnersEnabled(boolean enabled) {
        for (Spinner spinner: daySpinners) {
            spinner.setClickable(enabled);
            spinner.setFocusable(enabled);
        }
        spinnersContainer.setEnabled(enabled);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        final View view = inflater.inflate(LayoutIds.time_settings, container, false);

        // Order matters: quota and timeRangeEditor must exist before setupQuota, which reads the
        // editor's days, and before setupTimeRange.
        settingsStore = new ProviderPreferences(getActivity());
        quota = new MutableTimeSettings(settingsStore.getTimeSettings());
        timeRangeEditor = (TimeRangeEditor) view.findViewById(ViewIds.time_range_editor);

        setupQuota(inflater, view);
        setupTimeRange(view);

        return view;
    }

    protected void saveSettings() {
        throw new NullPointerException();
    }

    private void setupQuota(LayoutInflater inflater, View view) {

        final boolean quotasEnabled = quota.getQuotasEnabled();

        final CompoundButton switchButton = (CompoundButton) view.findViewById(ViewIds.quota_switch);
        switchButton.setChecked(quotasEnabled);
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> onQuotaToggled(buttonView, isChecked));
        // quota choices from 0 to 4 hours in 5 minute steps
        final TimeSlotItem items[] = new TimeSlotItem[49];
        for (int i = 0; i < items.length; i++) {
            items[i] = new TimeSlotItem(i*5);
        }
        // Both adapters share the same items, so a position means the same minutes for today's
        // spinner as for the others; only the row layout differs.
        final ArrayAdapter<TimeSlotItem> adapter = new ArrayAdapter<>(getActivity(), LayoutIds.spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final ArrayAdapter<TimeSlotItem> adapterNow = new ArrayAdapter<>(getActivity(), LayoutIds.spinner_item_now_column, items);
        adapterNow.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnersContainer = (ViewGroup) view.findViewById(ViewIds.quota_spinners);

        final QuotaItemSelectedListener listener = new QuotaItemSelectedListener(this, adapter);

        View quotaView = inflater.inflate(LayoutIds.quota_spinner, spinnersContainer, false);
        quotaSpinner = (Spinner) quotaView.findViewById(ViewIds.spinner);
        // The all spinner gets the sync listener instead of the shared per-day one, so it changes
        // no quota directly.
        quotaSpinner.setOnItemSelectedListener(new QuotaSpinnerSyncListener(this));
        quotaSpinner.setAdapter(adapter);
        ((TextView) quotaView.findViewById(ViewIds.quota_label)).setText(StringResources.all);
        spinnersContainer.addView(quotaView);

        final Day now = Day.fromCalendar(Calendar.getInstance());
        final Day[] days = timeRangeEditor.getDays();

        for (int i = 0; i < 7; i++) {
            final Day day = days[i];
            final View spinnerView = inflater.inflate(LayoutIds.quota_spinner, spinnersContainer, false);
            daySpinners[i] = (Spinner) spinnerView.findViewById(ViewIds.spinner);
            daySpinners[i].setOnItemSelectedListener(listener);
            // Today's spinner uses the separate row layout, and its label is highlighted below.
            daySpinners[i].setAdapter(day == now? adapterNow: adapter);
            daySpinners[i].setTag(day);
            TextView textView = (TextView) spinnerView.findViewById(ViewIds.quota_label);
            textView.setText(timeRangeEditor.getDayName(day));
            if (day == now) {
                todayIndex = i;
                textView.setTextColor(ContextCompat.getColor(getContext(), Color2.time_range_editor_now_highlight));
            }
            spinnersContainer.addView(spinnerView);
        }

        setSpinnersEnabled(quotasEnabled);
    }


    static class TimeSlotItem {
        public final int minutes;
        @Override
        public String toString() {
            // Minutes as h:mm, e.g. 75 gives "1:15", while zero shows "--". Locale.US keeps ASCII
            // digits whatever the device locale.
            return minutes <= 0? "--" : String.format(Locale.US, "%d:%02d", minutes/60, minutes%60);
        }
        private TimeSlotItem(int minutes) {
            this.minutes = minutes;
        }
    }
}
