/*
 * Shared by all seven day spinners, each of which carries its Day as its tag. A selection writes
 * that item's minutes into the owner's quota for that day, e.g. position 12 gives 60 minutes. When
 * nothing is selected, the day's quota is set to 0.
 */
package com.garvivel.kids.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import app.schedule.Day;

class QuotaItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final QuotaSettingsFragment owner;
    final ArrayAdapter adapter;
    QuotaItemSelectedListener(QuotaSettingsFragment owner, ArrayAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        final Day day = (Day) adapterView.getTag();
        QuotaSettingsFragment.TimeSlotItem item = (QuotaSettingsFragment.TimeSlotItem) adapter.getItem(position);
        owner.quota.setQuota(day, item.minutes);
    }
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        final Day day = (Day) adapterView.getTag();
        owner.quota.setQuota(day, 0);
    }
}
