/*
 * Contact whitelist settings screen. It loads the phone's contacts through ContactsLoader once
 * READ_CONTACTS is granted, lets the user tick contacts, and writes the ticked set back through
 * ContactsHelper when the screen stops. A header above the list holds the toggles for unknown
 * callers and private calls, an optional phone-app spinner and an emergency-number row, each saved
 * at once to ProviderPreferences. onAttach must run before onCreateView and the loader, because
 * both use the settings and helper objects it creates.
 */
package com.garvivel.kids.settings.contacts;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;
import androidx.loader.content.Loader;

import com.garvivel.android.blocker.service.PackageUtils;
import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.ui.TintUtils;
import com.garvivel.android.ui.apps.ActivityItem;
import com.garvivel.android.ui.layout.CheckableLinearLayout;
import com.garvivel.android.ui.layout.PanelListener;
import com.garvivel.android.ui.sections.SearchableListFragment;
import com.garvivel.kids.Color2;
import com.garvivel.kids.DrawableResources;
import com.garvivel.kids.KidsApplication;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.OtherIds;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.ViewIds;
import com.garvivel.kids.data.provider.ContactsHelper;

import contact.chooser.PhoneContactItem;
import app.permission.PermissionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public class ContactsFragment extends SearchableListFragment<List<PhoneContactItem>, ContactsAdapter> implements PanelListener
{
    
    private View listContainer;
    private View progressView;
    private TextView emptyText;
    private View headerView;
    private ContactsHelper contactsProvider;
    /**
     * Kept in a field so onPause can cancel a dialog that is still showing.
     */
    private Dialog emergencyDialog;
    private TextView emergencyNumberText;
    private CheckedTextView privateCallsCheck;
    private CheckableLinearLayout emergencyContactRow;
    /**
     * Package-private because PhoneAppSelectionListener writes the chosen phone app through
     * fragment.settings.
     */
    ProviderPreferences settings;
    private CheckedTextView unknownContactsCheck;
    /**
     * Becomes true only after the loader delivers a non-null list; onStop checks it so that an
     * unloaded screen never overwrites the saved contacts.
     */
    private boolean contactsLoaded;
    
    public ContactsFragment()
    {
        // Loading is not started by the base class; onStart starts it only after the contacts
        // permission is confirmed.
        setAutoLoad(false);
    }
    
    /**
     * Ticks items only in memory; ContactsHelper is updated in onStop. getCount includes the
     * header row, and the instanceof test skips it.
     */
    private void selectAll()
    {
        ListView list = getListView();
        for (int i = 0; i < list.getCount(); i++)
        {
            Object item = list.getItemAtPosition(i);
            if (item instanceof PhoneContactItem)
            {
                ((PhoneContactItem) item).setSelected(true);
            }
        }
        // Redrawing makes ContactsAdapter.getItemView apply the new selected flags to the visible
        // rows.
        getAdapter().notifyDataSetChanged();
        KidsApplication.getInstance().setPremium(true);
    }
    
    /**
     * Builds the emergency-number dialog, filled in with the stored number. Cancel, back-press and
     * saving an empty field all untick the emergency row and store false. emergency_contact
     * therefore stays true only after a non-empty number is saved.
     */
    private Dialog buildEmergencyDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        View layout = getActivity().getLayoutInflater().inflate(LayoutIds.contact_add_emergency, null);
        final EditText number = (EditText) layout.findViewById(ViewIds.number);
        
        number.setText(settings.getString("emergency_contact_number", null));
        builder.setView(layout);
        
        builder.setIcon(DrawableResources.ic_contact_emergency);
        builder.setTitle(StringResources.settings_contacts_emergency);
        builder.setPositiveButton(StringResources.settings_contacts_emergency_save, (dialog, id) ->
        {
            if (!number.getText()
                       .toString()
                       .isEmpty())
            {
                settings.setString("emergency_contact_number", number.getText()
                                                                     .toString());
            } else
            {
                emergencyContactRow.setChecked(false);
                settings.setBoolean("emergency_contact", emergencyContactRow.isChecked());
            }
            // Runs for empty input too, so the row's number text is cleared when nothing was
            // entered.
            emergencyNumberText.setText(number.getText());
        });
        builder.setNegativeButton(StringResources.settings_contacts_emergency_cancel, (dialog, id) ->
        {
            emergencyContactRow.setChecked(false);
            settings.setBoolean("emergency_contact", emergencyContactRow.isChecked());
        });
        builder.setOnCancelListener(dialog ->
        {
            emergencyContactRow.setChecked(false);
            settings.setBoolean("emergency_contact", emergencyContactRow.isChecked());
        });
        return builder.create();
    }
    
    /**
     * Besides unticking every contact, also switches off and saves the unknown-contacts,
     * private-calls and emergency toggles, so "none" resets the whole screen.
     */
    private void deselectAll()
    {
        ListView list = getListView();
        for (int i = 0; i < list.getCount(); i++)
        {
            Object item = list.getItemAtPosition(i);
            if (item instanceof PhoneContactItem)
            {
                ((PhoneContactItem) item).setSelected(false);
            }
        }
        getAdapter().notifyDataSetChanged();
        unknownContactsCheck.setChecked(false);
        settings.setBoolean("unknown_contacts_authorized", false);
        privateCallsCheck.setChecked(false);
        settings.setBoolean("private_calls_authorized", false);

        emergencyContactRow.setChecked(false);
        settings.setBoolean("emergency_contact", false);
        KidsApplication.getInstance().setPremium(true);
    }
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Detaches the header that onCreateView adds, so a later view does not hold a header that
        // was inflated for an old list.
        getListView().removeHeaderView(headerView);
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        if (emergencyDialog != null && emergencyDialog.isShowing())
        {
            // cancel() runs the dialog's cancel listener, which unticks the emergency row and
            // stores false. A dialog left open when the screen pauses therefore counts as
            // abandoned.
            emergencyDialog.cancel();
            emergencyDialog.dismiss();
        }
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
        // Persist the selection only when the activity is not being recreated
        if (getActivity().getChangingConfigurations() == 0 && contactsLoaded)
        {
            // Saves only the ticked items from the adapter. clearContacts followed by saveContacts
            // replaces the stored set as a whole, so a contact that was unticked is dropped.
            List<PhoneContactItem> items = new ArrayList<PhoneContactItem>();
            for (PhoneContactItem item : getAdapter().getItems())
            {
                if (item.isSelected())
                {
                    items.add(item);
                }
            }
            contactsProvider.clearContacts();
            contactsProvider.saveContacts(items);
        }
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        // Loading starts here only when requestPermissions returns true. Otherwise it starts in
        // onRequestPermissionsResult, which expects the same request code 0.
        if (PermissionUtil.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS},
                                              new String[]{getResources().getString(StringResources.contact_rationnale)}, 0))
        {
            getLoaderManager().initLoader(0, null, this);
        }
    }
    
    @Override
    public void setListShown(boolean shown)
    {
        // Swaps the progress view and the list container instead of animating. The no-animation
        // variant below uses the same swap.
        if (shown)
        {
            progressView.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        } else
        {
            progressView.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        }
        
    }
    
    @Override
    public void setListShownNoAnimation(boolean shown)
    {
        setListShown(shown);
    }
    
    @Override
    protected int getSearchBackground()
    {
        return DrawableResources.bg_search;
    }
    
    @Override
    public Loader<List<PhoneContactItem>> onCreateLoader(int id, Bundle args)
    {
        // The loader gets the shared ContactsHelper so that it can mark contacts that are already
        // saved as selected.
        return new ContactsLoader(getActivity(), contactsProvider);
    }
    
    @Override
    protected int getSearchIcon()
    {
        return DrawableResources.ic_search;
    }
    
    @Override
    protected ContactsAdapter createAdapter()
    {
        return new ContactsAdapter(getActivity());
    }
    
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Created here, before onCreateView reads the toggles and before onCreateLoader runs.
        settings = new ProviderPreferences(context);
        contactsProvider = new ContactsHelper(context);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Menu choices for selecting all or none; any other item goes to the base class, which is
        // expected to handle the search item.
        if (id == ViewIds.menu_all)
        {
            selectAll();
            return true;
        }
        if (id == ViewIds.menu_none)
        {
            deselectAll();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);
        View view = inflater.inflate(LayoutIds.kids_list, container, false);
        progressView = view.findViewById(android.R.id.progress);
        listContainer = view.findViewById(ViewIds.listContainer);
        ListView list = (ListView) view.findViewById(android.R.id.list);
        list.setEmptyView(view.findViewById(android.R.id.empty));
        ImageView emptyIcon = (ImageView) view.findViewById(android.R.id.icon);
        emptyIcon.setImageResource(DrawableResources.ic_nocontact);
        
        TextView emptyTitle = (TextView) view.findViewById(android.R.id.title);
        emptyTitle.setText(StringResources.settings_contacts_empty_title);
        
        emptyText = (TextView) view.findViewById(android.R.id.text1);
        emptyText.setText(StringResources.settings_contacts_empty_message);

        // The header holds the toggles, the spinner and the emergency row. Adding it as
        // non-selectable moves every contact down one position in the ListView.
        headerView = inflater.inflate(LayoutIds.contact_list_header, list, false);
        list.addHeaderView(headerView, null, false);

        unknownContactsCheck = (CheckedTextView) view.findViewById(ViewIds.unknown_contacts);
        unknownContactsCheck.setChecked(settings.getBoolean("unknown_contacts_authorized", false));
        // The click handler toggles the CheckedTextView itself and saves the new value at once.
        // The private-calls toggle below works the same way.
        unknownContactsCheck.setOnClickListener(v -> {
            unknownContactsCheck.toggle();
            settings.setBoolean("unknown_contacts_authorized", unknownContactsCheck.isChecked());
            KidsApplication.getInstance().setPremium(true);
        });

        privateCallsCheck = (CheckedTextView) view.findViewById(ViewIds.private_calls);
        privateCallsCheck.setChecked(settings.getBoolean("private_calls_authorized", false));
        privateCallsCheck.setOnClickListener(v -> {
            privateCallsCheck.toggle();
            settings.setBoolean("private_calls_authorized", privateCallsCheck.isChecked());
            KidsApplication.getInstance().setPremium(true);
        });

        Set<String> callPackages = PackageUtils.getCallPackages(getActivity());
        // The spinner is shown only when more than one app can place calls; with one app or none
        // it stays hidden and no choice is stored.
        if (callPackages.size() > 1)
        {
            headerView.findViewById(ViewIds.phone_app)
                      .setVisibility(View.VISIBLE);

            Spinner phoneApps = (Spinner) headerView.findViewById(ViewIds.phone_app_spinner);

            PackageManager pm = getActivity().getPackageManager();

            // callPackagesList and callApps must stay index-aligned: spinner position n shows
            // callApps[n], and the listener saves callPackagesList[n].
            List callPackagesList = new ArrayList<>(callPackages);
            List<String> callApps = new ArrayList<String>();
            String selectedApp = resolvePhoneApp(settings, callPackages);
            String defaultApp = PackageUtils.pickPackage(callPackages);
            int selectedIndex = 0;
            ListIterator li = callPackagesList.listIterator();

            while (li.hasNext())
            {
                String packageName = (String) li.next();
                app.monitor.PackageUtils.AppEntry entry = app.monitor.PackageUtils.resolveApp(pm, packageName, 0);
                // Fall back to the dialer's entry when the default package cannot be resolved
                if (entry == null && packageName.equals(defaultApp))
                {
                    // The label then comes from the dialer app, but the package saved for this
                    // position is still the default package.
                    entry = app.monitor.PackageUtils.resolveApp(pm, PackageUtils.pickPackage(PackageUtils.getDialerPackages(getActivity())), 0);
                }

                if (entry != null)
                {
                    ActivityItem item = new ActivityItem(0L, getActivity(), entry);
                    callApps.add(item.getTitle());
                    if (packageName.equals(selectedApp))
                    {
                        // After next(), previousIndex() is the current element's index in the list
                        // as already pruned. For packages [a, b, c] with b unresolved and c
                        // selected, b is removed, c sits at index 1, and callApps is [A, C], so
                        // the spinner selects C.
                        selectedIndex = li.previousIndex();
                    }
                } else
                {
                    // A package that cannot be resolved gets no label, so it is removed here to
                    // keep the two lists aligned.
                    li.remove();
                }
            }

            ArrayAdapter<String> phoneAppsAdapter = new ArrayAdapter<String>(getActivity(), LayoutIds.spinner_item, callApps);
            phoneAppsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            phoneApps.setAdapter(phoneAppsAdapter);
            phoneApps.setSelection(selectedIndex);
            phoneApps.setOnItemSelectedListener(new PhoneAppSelectionListener(this, callPackagesList));
        }

        // The emergency entry reuses the contact row layout and is attached inside the header, so
        // it looks like a contact even though it is not part of the adapter.
        inflater.inflate(LayoutIds.contact_chooser_row, (ViewGroup) headerView, true);
        emergencyContactRow = (CheckableLinearLayout) headerView.findViewById(ViewIds.contact);
        ImageView icon = (ImageView) emergencyContactRow.findViewById(ViewIds.phone_icon);
        icon.setImageResource(DrawableResources.ic_contact_emergency);
        
        TextView nameText = (TextView) emergencyContactRow.findViewById(android.R.id.text1);
        nameText.setText(StringResources.settings_contacts_emergency);
        
        emergencyNumberText = (TextView) emergencyContactRow.findViewById(ViewIds.phone_number);
        
        // Ticking the row saves true and opens the dialog at once; the dialog's handlers untick it
        // again if no number is saved. Unticking saves false straight away.
        emergencyContactRow.setOnClickListener(v ->
        {
            emergencyContactRow.toggle();
            settings.setBoolean("emergency_contact", emergencyContactRow.isChecked());
            if (emergencyContactRow.isChecked())
            {
                emergencyDialog = buildEmergencyDialog();
                emergencyDialog.show();
            } else
            {
                settings.setBoolean("emergency_contact", false);
            }
            KidsApplication.getInstance().setPremium(true);
        });
        
        // Restored from settings on every view creation, so the header matches what was last
        // saved.
        emergencyContactRow.setChecked(settings.getBoolean("emergency_contact", false));
        emergencyNumberText.setText(settings.getString("emergency_contact_number", null));
        return view;
    }

    /**
     * Static so that code outside this screen can find the phone app to use without building the
     * fragment.
     */
    public static String getSelectedPhoneApp(Context context, ProviderPreferences settings)
    {
        Set<String> packages = PackageUtils.getCallPackages(context);
        return resolvePhoneApp(settings, packages);
    }

    /**
     * Returns null when no app can place calls. Otherwise it returns the stored choice if that
     * package is still among the call packages, else PackageUtils.pickPackage, else the first
     * package from the set's iterator. For example, a stored "x" that is no longer installed with
     * packages {y, z} returns pickPackage's answer.
     */
    public static String resolvePhoneApp(ProviderPreferences settings, Set<String> callPackages)
    {
        if (callPackages == null || callPackages.isEmpty())
        {
            return null;
        }
        String selectedApp = settings.getString("selected_phone_app", null);
        if (selectedApp == null || !callPackages.contains(selectedApp))
        {
            selectedApp = PackageUtils.pickPackage(callPackages);
            if (selectedApp == null)
            {
                selectedApp = callPackages.iterator()
                                                   .next();
            }
        }
        return selectedApp;
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id)
    {
        // Uses getItemAtPosition rather than the adapter directly because of the header offset; a
        // tap on the header is not a PhoneContactItem and is ignored.
        Object object = list.getItemAtPosition(position);
        if (object instanceof PhoneContactItem)
        {
            PhoneContactItem item = (PhoneContactItem) object;
            item.setSelected(!item.isSelected());
            ((android.widget.Checkable) view).setChecked(item.isSelected());
        }
        KidsApplication.getInstance().setPremium(true);
    }
    
    @Override
    public void populate(ContactsAdapter adapter, List<PhoneContactItem> data)
    {
        adapter.setItems(data);
        // A null result leaves contactsLoaded false, so onStop will not clear the saved contacts.
        // An empty list still counts as loaded.
        contactsLoaded = data != null;
        if (data != null && !data.isEmpty())
        {
            // The empty-state message is hidden only when there are contacts to show.
            emptyText.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(OtherIds.chooser, menu);
        // Search is kept in the overflow menu; the three icons are tinted to the menu icon colour.
        MenuItemCompat.setShowAsAction(menu.findItem(ViewIds.menu_search), MenuItem.SHOW_AS_ACTION_NEVER);
        TintUtils.tintMenuIcon(getActivity(), menu, ViewIds.menu_search, Color2.menu_icon_color);
        TintUtils.tintMenuIcon(getActivity(), menu, ViewIds.menu_all, Color2.menu_icon_color);
        TintUtils.tintMenuIcon(getActivity(), menu, ViewIds.menu_none, Color2.menu_icon_color);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == 0)
        {
            // Granting marks the application connected and starts the loader that onStart skipped.
            // Denying closes the whole activity, since this screen cannot work without contacts.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                KidsApplication.getInstance().setConnected(true);
                getLoaderManager().initLoader(0, null, this);
            } else
            {
                getActivity().finish();
            }
        }
    }
    
    @Override
    public void onPanelHide()
    {
    }
    
    @Override
    public void onPanelShow()
    {
    }
    
    @Override
    protected boolean isSearchEnabled()
    {
        return true;
    }
    
}
