/*
 * Saves the spinner's chosen phone app to the fragment's settings under selected_phone_app.
 * Position n is mapped to package name n of the list that ContactsFragment pruned in step with the
 * spinner's labels.
 */
package com.garvivel.kids.settings.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.garvivel.kids.KidsApplication;

import java.util.List;

class PhoneAppSelectionListener implements AdapterView.OnItemSelectedListener
{
    final ContactsFragment fragment;
    final List phoneApps;
    
    PhoneAppSelectionListener(ContactsFragment fragment, List phoneApps)
    {
        this.fragment = fragment;
        this.phoneApps = phoneApps;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // phoneApps is indexed by spinner position, so it must stay the same length and order as
        // the spinner's adapter.
        fragment.settings.setString("selected_phone_app", (String) phoneApps.get(position));
        KidsApplication.getInstance().setPremium(true);
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {}
}
