/*
 * Queries the contacts provider's data table for phone rows in the background and turns each row
 * into a PhoneContactItem through createItem, which a subclass must supply. The cursor reads in
 * loadInBackground rely on the column order fixed in PROJECTION.
 */
package contact.chooser;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.ContactsContract;

import app.rest.ListLoader;

import java.util.ArrayList;
import java.util.List;

public class ContactLoader extends ListLoader<PhoneContactItem>
{
    /**
     * Indices 0 to 6 in loadInBackground follow this order: data row id, contact id, lookup key,
     * display name, number, type, custom label.
     */
    protected static final String[] PROJECTION;

    static {
        PROJECTION = new String[] {
                BaseColumns._ID,
                ContactsContract.Data.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.LABEL,
        };
    }

    public ContactLoader(Context context) {
        super(context);
    }

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public List<PhoneContactItem> loadInBackground()
    {
        Context context = getContext();
        List<PhoneContactItem> searchedContacts = new ArrayList<>();

        // No selection arguments or sort order are passed; the phone MIME type is written directly
        // into the selection string.
        Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, PROJECTION, getSelection(), null, null);
        // A null cursor gives an empty list rather than an error.
        if(cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ContactUri contactUri = new ContactUri(cursor.getLong(1), cursor.getString(2));

                    String displayName = cursor.getString(3);
                    int phoneType = cursor.getInt(5);
                    String phoneCustomLabel = cursor.getString(6);

                    // Turns the numeric phone type into display text, and uses the custom label
                    // when the type is custom.
                    String label = ContactPhotos.getPhoneTypeLabel(context, phoneType, phoneCustomLabel);

                    // The item id is the data row id, so a contact with two phone numbers yields
                    // two items that share one ContactUri.
                    PhoneContactItem item = createItem(cursor.getLong(0), contactUri, displayName, cursor.getString(4), label);

                    searchedContacts.add(item);
                }
            }
            finally {
                // Closing in finally releases the cursor even when a row read or createItem
                // throws.
                cursor.close();
            }
        }

        return searchedContacts;
    }

    protected static String getSelection() {
        // Yields MIMETYPE='vnd.android.cursor.item/phone_v2', which limits the query to phone
        // number rows.
        return ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'";
    }

    /**
     * The base version throws on the first phone row, so only a subclass that overrides this can
     * load a non-empty result.
     */
    protected PhoneContactItem createItem(long id, ContactUri contactUri, String displayName, String number, String label) {
        // Expected to be overridden
        throw new NullPointerException();
    }
}
