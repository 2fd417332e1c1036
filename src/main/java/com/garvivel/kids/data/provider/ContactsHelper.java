/*
 * Links the app's saved contacts table with the device's contacts: saveContacts writes chosen
 * phone contacts through the provider's batch path, getPhoneNumbers and getContacts read them
 * back, and clearContacts empties the table. getContacts also checks each saved number against the
 * device's phone data and drops rows whose number is no longer there. All access goes through the
 * ContentResolver taken from the context given to the constructor.
 */
package com.garvivel.kids.data.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;

import app.logging.Logger;

import contact.chooser.ContactUri;
import contact.chooser.PhoneContactItem;

import com.garvivel.kids.phone.ContactEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactsHelper {

    ContentResolver resolver;

    public ContactsHelper(Context context) {
        this.resolver = context.getContentResolver();
    }

    /**
     * Two passes: first every phone number on the device is collected, then saved rows are kept
     * only when their number string equals one of those exactly, so a differently formatted number
     * does not match. Rows sharing a lookup key merge into one ContactEntry: the first builds it
     * from the id, key, column 2, number and column 5, and later rows add their number and column
     * 5. Example: saved rows (K, 111) and (K, 222), both on the device, give one entry with both
     * numbers. The result is the map's values view, in no set order.
     */
    public Collection<ContactEntry> getContacts() {

        Set<String> numbers = new HashSet<>();
        String[] numbersProjection = {ContactsContract.CommonDataKinds.Phone.NUMBER};
        // Restricts the phone query to rows whose MIME type is the phone item type.
        String numbersWhere = ContactsContract.CommonDataKinds.Phone.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + '\'';

        Cursor c = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, numbersProjection, numbersWhere, null, null);

        try {
            while (c != null && c.moveToNext()) {
                numbers.add(c.getString(0));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        c = resolver.query(KidsContract.ContactsTable.CONTENT_URI, KidsContract.ContactsTable.PROJECTION, null, null, null);

        try {
            // A null cursor yields an empty immutable set rather than null.
            if (c == null) {
                return Collections.emptySet();
            }
            Map<String, ContactEntry> contacts = new HashMap<>();
            while (c.moveToNext()) {
                long contactId = c.getLong(0);
                String contactLookupKey = c.getString(1);
                String number = c.getString(4);
                if (numbers.contains(number)) {
                    ContactEntry entry = contacts.get(contactLookupKey);
                    if (entry != null) {
                        entry.addNumber(c.getString(4), c.getString(5));
                    } else {
                        entry = new ContactEntry(new ContactUri(contactId, contactLookupKey), c.getString(2), number, c.getString(5));
                        contacts.put(contactLookupKey, entry);
                    }
                }
            }
            return contacts.values();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Returns the distinct saved numbers without checking them against the device; a null cursor
     * yields an empty immutable set.
     */
    public Set<String> getPhoneNumbers() {
        String[] projection = new String[]{KidsContract.ContactsTable.ContactColumns.NUMBER.getColumnName()};
        Cursor c = resolver.query(KidsContract.ContactsTable.CONTENT_URI, projection, null, null, null);
        try {
            if (c == null) {
                return Collections.emptySet();
            }
            Set<String> contacts = new HashSet<String>();
            while (c.moveToNext()) {
                contacts.add(c.getString(0));
            }
            return contacts;
        } finally {
            if (c != null) {
                c.close();
            }
        }

    }

    /**
     * A null selection deletes every row of the contacts table.
     */
    public void clearContacts() {
        resolver.delete(KidsContract.ContactsTable.CONTENT_URI, null, null);
    }

    /**
     * Existing rows are kept, so replacing the saved list needs clearContacts first. A null or
     * empty list does nothing and null items are skipped; the four values match the four columns
     * written.
     */
    public void saveContacts(List<PhoneContactItem> contacts) {
        if (contacts == null || contacts.isEmpty()) {
            return;
        }
        List<ContentValues> contactValues = new ArrayList<>();
        for (PhoneContactItem contact : contacts) {
            if (contact == null) {
                continue;
            }
            ContentValues values = new ContentValues(4);
            values.put(KidsContract.ContactsTable.ContactColumns.LOOKUP.getColumnName(), contact.getContactUri().getLookupKey());
            values.put(KidsContract.ContactsTable.ContactColumns.NICKNAME.getColumnName(), contact.getTitle());
            values.put(KidsContract.ContactsTable.ContactColumns.NUMBER.getColumnName(), contact.getNumber());
            values.put(KidsContract.ContactsTable.ContactColumns.LABEL.getColumnName(), contact.getLabel());
            contactValues.add(values);
        }
        insertBatch(KidsContract.ContactsTable.CONTENT_URI, contactValues);

    }

    /**
     * Builds one insert per ContentValues and sends them together to the provider owning the URI's
     * authority. Returns the result URIs in input order, or null when the batch throws
     * RemoteException or OperationApplicationException, which are only logged.
     */
    protected List<Uri> insertBatch(Uri contentUri, List<ContentValues> values) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (ContentValues value : values) {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(contentUri);
            builder.withValues(value);
            operations.add(builder.build());
        }
        List<Uri> uris = null;
        try {
            ContentProviderResult[] results = resolver.applyBatch(contentUri.getAuthority(), operations);
            uris = new ArrayList<>(results.length);
            for (ContentProviderResult result : results) {
                uris.add(result.uri);
            }
        } catch (RemoteException e) {
            Logger.debug(e, "error while inserting values");
        } catch (OperationApplicationException e) {
            Logger.debug(e, "error while inserting values");
        }
        return uris;

    }

}
