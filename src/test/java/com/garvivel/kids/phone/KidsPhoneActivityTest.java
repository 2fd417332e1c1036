package com.garvivel.kids.phone;

import static com.garvivel.kids.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import contact.chooser.ContactUri;
import contact.chooser.PhoneContactItem;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.LaunchableApps;
import com.garvivel.kids.MainLooper;
import com.garvivel.kids.ViewIds;
import com.garvivel.kids.data.provider.ContactsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The kids' phone, opened from the desktop's phone tile, with Ann (one number) and Bob (two)
 * allowed by the parent.
 */
@RunWith(RobolectricTestRunner.class)
public class KidsPhoneActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ProviderPreferences settings = new ProviderPreferences(app);

    /** The device's phone numbers. */
    public static class DeviceContacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String number : new String[] {"0612345678", "0102030405", "0698765432"})
                cursor.addRow(new Object[] {number});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void allowContacts() {
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        // the phone app chosen in the settings
        IntentFilter call = new IntentFilter(Intent.ACTION_CALL);
        call.addDataScheme("tel");
        LaunchableApps.addActivity(app, new ComponentName("com.example.dialer", "com.example.dialer.Call"), call);
        settings.setString("selected_phone_app", "com.example.dialer");

        new ContactsHelper(app).saveContacts(Arrays.asList(
                new PhoneContactItem(1, new ContactUri(1, "ann"), "Ann", "0612345678", "Mobile", true),
                new PhoneContactItem(2, new ContactUri(2, "bob"), "Bob", "0102030405", "Home", true),
                new PhoneContactItem(3, new ContactUri(2, "bob"), "Bob", "0698765432", "Mobile", true)));
    }

    /** The phone screen as the desktop's tile opens it, once its contacts are loaded. */
    private GridView open() throws Exception {
        Activity activity = MainLooper.buildActivity(new PhoneModule(app, false).getIntent(app)).setup().get();
        waitFor(() -> activity.findViewById(ViewIds.gridView) != null
                && ((GridView) activity.findViewById(ViewIds.gridView)).getAdapter().getCount() > 0);
        return activity.findViewById(ViewIds.gridView);
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(ViewIds.name)).getText().toString());
        return names;
    }

    private Intent startedCall(GridView grid) {
        Intent started = shadowOf((Activity) grid.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, started.getAction());
        assertEquals("com.example.dialer", started.getPackage());
        return started;
    }

    @Test
    public void showsTheAllowedContactsAndCallsTheTappedOne() throws Exception {
        GridView grid = open();
        assertEquals(Arrays.asList("Ann", "Bob"), names(grid));

        grid.performItemClick(null, 0, 0);
        assertEquals("tel:0612345678", startedCall(grid).getDataString());
    }

    @Test
    public void aContactWithTwoNumbersOffersBoth() throws Exception {
        GridView grid = open();
        grid.performItemClick(null, 1, 1);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Bob", ((TextView) picker.findViewById(android.R.id.title)).getText().toString());
        ListView numbers = picker.findViewById(android.R.id.list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < numbers.getAdapter().getCount(); i++)
            shown.add(((TextView) numbers.getAdapter().getView(i, null, numbers).findViewById(android.R.id.text2)).getText().toString());
        assertEquals(2, shown.size());
        assertTrue(shown.containsAll(Arrays.asList("0102030405", "0698765432")));

        numbers.performItemClick(null, 1, 1);
        assertEquals("tel:" + shown.get(1), startedCall(grid).getDataString());
    }

    @Test
    public void theEmergencyTileCallsTheEmergencyNumberUnderAHangUpOverlay() throws Exception {
        settings.setBoolean("emergency_contact", true);
        settings.setString("emergency_contact_number", "0611223344");
        GridView grid = open();
        List<String> names = names(grid);
        assertEquals(3, names.size());
        int tile = names.indexOf("Emergency");

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        grid.performItemClick(null, tile, tile);
        assertEquals("tel:0611223344", startedCall(grid).getDataString());

        FragmentActivity activity = (FragmentActivity) grid.getContext();
        shadowOf(Looper.getMainLooper()).idle();
        EmergencyCallDialog overlay = (EmergencyCallDialog) activity.getSupportFragmentManager().findFragmentByTag("emergency");
        assertTrue(overlay.getDialog().isShowing());
        // the call ends: the overlay goes
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("emergency"));
    }
}
