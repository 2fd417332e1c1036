/*
 * Gives the inherited auto-start settings screen its own layout: onCreateView inflates it without
 * attaching it to the container, passes the root view to the inherited setupViews, then returns
 * it.
 */
package com.garvivel.kids.garvivel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvivel.kids.settings.AutoStartSettingsFragment;

public class AdvancedSettingsFragment extends AutoStartSettingsFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(com.garvivel.kids.R.layout.app_kids_advanced_settings, container, false);
        setupViews(v);
        return v;
    }
}
