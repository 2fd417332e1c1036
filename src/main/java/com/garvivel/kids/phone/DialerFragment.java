/*
 * Shows the phone's contact grid and places calls from it. On resume, a loader reads the app's
 * contacts in the background, optionally appends an emergency placeholder with id -100, sorts the
 * list and hands it to the grid adapter, and the grid then replaces the progress view. Tapping a
 * contact either calls its single number or opens a picker dialog, while tapping the placeholder
 * dials the stored emergency number and shows EmergencyCallDialog. Calls go through tryCall, which
 * requests CALL_PHONE when needed and holds the number in pendingNumber until the permission
 * result arrives.
 */
package com.garvivel.kids.phone;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.logging.Logger;
import contact.chooser.ContactUri;
import app.rest.ListLoader;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.DrawableResources;
import com.garvivel.kids.KidsApplication;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.ViewIds;
import com.garvivel.kids.data.provider.ContactsHelper;
import com.garvivel.kids.settings.SettingsActivity;
import com.garvivel.kids.settings.contacts.ContactsFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import proguard.annotation.Keep;

public class DialerFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<ContactEntry>> {

    private ContactGridAdapter adapter;
    private ProviderPreferences settings;
    /**
     * Number waiting for the CALL_PHONE grant; tryCall sets it and onRequestPermissionsResult
     * reads it.
     */
    private String pendingNumber = null;

    /**
     * gridContainer and progressView are toggled by showGrid and assigned in onCreateView, so
     * showGrid can only run after the view has been created.
     */
    private View gridContainer;
    private View progressView;
  
    @Keep
    public DialerFragment() {
    }

    /**
     * Builds an ACTION_CALL intent for a tel: URI and, when the settings name a phone app, targets
     * that package. A SecurityException from starting it is logged, and no call is placed.
     */
    private void placeCall(String number) {
        Intent viewIntent = new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + number));
        String selectedPackage = ContactsFragment.getSelectedPhoneApp(getActivity(), settings);
        if (selectedPackage != null) {
            viewIntent.setPackage(selectedPackage);
        }
        try {
            getActivity().startActivity(viewIntent);
        } catch (SecurityException e) {
            Logger.debug(e, "Call failed");
        }
    }

    /**
     * Exactly one of the two views is visible: true shows the grid and false shows the progress
     * view.
     */
    private void showGrid(boolean show) {
        if (show) {
            progressView.setVisibility(View.GONE);
            gridContainer.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.VISIBLE);
            gridContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when no emergency number is stored. A number the platform recognizes as an
     * emergency number goes to the system emergency dialer in a new task kept out of recents. Any
     * other number goes through tryCall, including its permission request. In both cases the
     * hang-up dialog is shown afterwards.
     */
    private void callEmergency() {
        String number = settings.getString("emergency_contact_number", null);
        if (number != null) {
            if (PhoneNumberUtils.isEmergencyNumber(number)) {
                Intent intent = new Intent("com.android.phone.EmergencyDialer.DIAL")
                        .setData(Uri.parse("tel:" + number));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                getActivity().startActivity(intent);
            } else {
                tryCall(number);
            }
            // The hang-up overlay stays over the phone screen until the call ends.
            EmergencyCallDialog.newInstance().show(getFragmentManager(), "emergency");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Contacts load only when READ_CONTACTS is granted. Otherwise the grid is shown straight
        // away with whatever the adapter holds, which at first is nothing, so the empty view
        // appears.
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            // initLoader reuses an existing loader with id 0, so returning to the fragment
            // redelivers the last result instead of reloading. onActivityResult calls
            // restartLoader when a fresh load is needed.
            getLoaderManager().initLoader(0, null, this);
        } else {
            showGrid(true);
        }
    }

    @Override
    public Loader<List<ContactEntry>> onCreateLoader(int id, Bundle args) {
        return new ContactsLoader(getActivity());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(LayoutIds.contact_page, container, false);
        settings = new ProviderPreferences(getActivity());
        GridView gridView = view.findViewById(ViewIds.gridView);
        // Three columns in landscape and two otherwise.
        int numColumns = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2;
        gridView.setNumColumns(numColumns);
        adapter = new ContactGridAdapter(inflater, getActivity().getApplicationContext());
        gridView.setAdapter(adapter);

        // The id -100 marks the emergency placeholder added by ContactsLoader; all other entries
        // go to showContact.
        gridView.setOnItemClickListener((adapterView, view1, i, l) -> {
            ContactEntry contact = (ContactEntry) adapter.getItem(i);
            if (contact.getId() != -100) {
                showContact(contact);
            } else {
                callEmergency();
            }
        });
        // Long clicks return false, so they are left unhandled.
        gridView.setOnItemLongClickListener((adapterView, view12, i, l) -> false);

        gridView.setEmptyView(view.findViewById(android.R.id.empty));

        // Opens settings on the phone panel with request code 0, which onActivityResult treats as
        // the signal to reload contacts.
        Button btnAdd = view.findViewById(android.R.id.button1);
        btnAdd.setOnClickListener(v -> {
            Intent intent = SettingsActivity.createIntent(getActivity());
            intent.putExtra("panel.id", ViewIds.btn_phone);
            startActivityForResult(intent, 0);
        });

        gridContainer = view.findViewById(ViewIds.gridContainer);
        progressView = view.findViewById(android.R.id.progress);
        // The progress view stays up until the first load finishes, or until onResume finds no
        // contacts permission.
        showGrid(false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Without CALL_PHONE, the number is parked and a request with code 1 is made, and
     * onRequestPermissionsResult places the call after a grant. With the permission already held,
     * the call is placed directly.
     */
    void tryCall(String number) {
        Logger.verbose("try to call %s", number);
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            pendingNumber = number;

            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            placeCall(number);
        }
    }

    /**
     * Any result for request 0, whatever its resultCode, clears the application's premium flag,
     * shows the progress view and restarts the loader, so contact changes made in settings show up
     * in the grid.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {

            KidsApplication.getInstance().setPremium(false);

            showGrid(false);

            getLoaderManager().restartLoader(0, null, this);
        }
    }

    /**
     * The adapter and the click listener receive the same list, so a tapped position maps to the
     * pair shown there. Touching outside the dialog cancels it without calling.
     */
    private Dialog createPickerDialog(String title, List<Pair<String, String>> contacts) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(LayoutIds.contact_picker, null);
        TextView titleView = dialogView.findViewById(android.R.id.title);
        titleView.setText(title);

        ListView listView = dialogView.findViewById(android.R.id.list);
        listView.setAdapter(new ContactPairAdapter(this, getActivity(), LayoutIds.contact_picker_item, contacts));
        listView.setOnItemClickListener(new OnContactClickListener(this, contacts));

        builder.setView(dialogView);

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * A contact with more than one number opens the picker; otherwise its first number is called
     * directly.
     */
    private void showContact(ContactEntry contact) {
        if (contact.getNumbers().size() > 1) {
            createPickerDialog(contact.getTitle(), contact.getNumbers()).show();
        } else {
            tryCall(contact.getNumbers().get(0).first);
        }
    }

    /**
     * Only request code 1 is handled here. A denial, or an empty result from an interrupted
     * request, places no call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (pendingNumber != null) {
                        placeCall(pendingNumber);
                    }
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * The adapter keeps the delivered list itself. notifyDataSetChanged redraws the grid, and
     * showGrid then hides the progress view.
     */
    @Override
    public void onLoadFinished(Loader<List<ContactEntry>> loader, List<ContactEntry> data) {
        adapter.setContacts(data);
        adapter.notifyDataSetChanged();
        showGrid(true);
    }

    /**
     * Resetting to an empty list drops the adapter's reference to the loader's data, which must
     * not be used after a reset.
     */
    @Override
    public void onLoaderReset(Loader<List<ContactEntry>> loader) {
        adapter.setContacts(null);
    }

    /**
     * Loads contacts through loadInBackground, off the main thread.
     */
    private static class ContactsLoader extends ListLoader<ContactEntry> {

        private ContactsLoader(Context context) {
            super(context);
        }

        @Override
        public List<ContactEntry> loadInBackground() {
            // The helper's contacts are copied into a new ArrayList, so the placeholder can be
            // appended and the list sorted in place.
            List<ContactEntry> contacts = new ArrayList<>(new ContactsHelper(getContext()).getContacts());
            ProviderPreferences settings = new ProviderPreferences(getContext());
            // The placeholder is added only when the emergency_contact setting is on. Its null
            // number leaves its number list empty, and the grid's click handler never sends it to
            // showContact.
            if (settings.getBoolean("emergency_contact", false)) {
                ContactUri uri = new ContactUri(-100L, null);
                contacts.add(new ContactEntry(uri, getContext().getString(StringResources.contact_emergency_name), null, null));
            }
            // Sorting uses the natural ordering inherited from ContactItem, so the placeholder's
            // position depends on that ordering, not on the order of insertion.
            Collections.sort(contacts);
            return contacts;
        }
    }

    /**
     * Grid adapter over the loaded entries. It uses one row layout for both contacts and the
     * placeholder and picks the binding by entry id.
     */
    private static class ContactGridAdapter extends BaseAdapter {

        /**
         * Starts empty and is reset to empty on null, so getCount and getItem always have a list
         * to read.
         */
        private List<ContactEntry> contacts = Collections.emptyList();
        private LayoutInflater inflater;
        private Context context;

        public void setContacts(List<ContactEntry> contacts) {
            if (contacts == null) {
                this.contacts = Collections.emptyList();
            } else {
                this.contacts = contacts;
            }
        }

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so the same contact can get a different id after a reload.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Both kinds share the contact_grid_item layout, so a recycled row from either kind
            // can be rebound as the other.
            ContactEntry contact = (ContactEntry) getItem(position);
            if (contact.getId() != -100) {
                return bindContact(contact, convertView, parent);
            }
            return bindEmergency(convertView, parent);
        }

        private ContactGridAdapter(LayoutInflater inflater, Context context) {
            this.inflater = inflater;
            this.context = context;
        }

        public View bindContact(ContactEntry contact, View view, ViewGroup parent) {
            if (view == null) {
                view = inflater.inflate(LayoutIds.contact_grid_item, parent, false);
            }
            TextView text = view.findViewById(ViewIds.name);
            ImageView image = view.findViewById(ViewIds.photo);
            text.setText(contact.getTitle());
            // A photo loading failure is logged and then falls through to the default image below,
            // just like a contact with no photo.
            try {
                image.setImageDrawable(contact.loadDisplayPhoto(context));
            } catch (Exception e) {
                Logger.debug(e, "Error loading contact photo");
            }
            if (image.getDrawable() == null) {
                image.setImageResource(DrawableResources.img_contact_default);
            }
            return view;
        }

        public View bindEmergency(View view, ViewGroup parent) {
            if (view == null) {
                view = inflater.inflate(LayoutIds.contact_grid_item, parent, false);
            }
            TextView textView = view.findViewById(ViewIds.name);
            ImageView image = view.findViewById(ViewIds.photo);
            // Passing a string resource id resolves it to the same name the loader gave the
            // placeholder entry.
            textView.setText(StringResources.contact_emergency_name);
            image.setImageResource(DrawableResources.img_contact_emergency_redirect);
            return view;
        }
    }
}
