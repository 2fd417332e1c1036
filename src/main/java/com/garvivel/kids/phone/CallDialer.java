/*
 * Decides whether a call number is permitted, returning null to allow it or a BlockResult naming
 * the refusal. The checks run in a fixed order. First, an empty incoming number follows the
 * private-calls setting. Next, the stored emergency number is allowed, and then numbers in the
 * app's contact set are allowed. Finally, a remaining incoming number is settled against the
 * device phone book when unknown contacts are authorized. Anything else falls through to
 * NOT_A_CONTACT.
 */
package com.garvivel.kids.phone;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import app.logging.Logger;
import app.phone.PhoneMonitor;
import app.core.StringUtils;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.data.provider.ContactsHelper;

import java.util.Set;

public class CallDialer {

    public enum BlockResult {
        EMPTY_NUMBER,
        KNOWN_NUMBER,
        NOT_A_CONTACT
    }

    private final Context context;

    private ProviderPreferences settings;
    private ContactsHelper contactsHelper;

    public CallDialer(Context context) {
        this.context = context;
        this.settings = new ProviderPreferences(context);
        this.contactsHelper = new ContactsHelper(context.getApplicationContext());
    }

    public BlockResult checkNumber(String number, PhoneMonitor.CallDirection direction) {
        Logger.verbose("shouldBlockNumber - number = %s", number);
        // Only incoming calls are tested for an empty number; an empty outgoing number continues
        // to the comparisons below.
        if (direction == PhoneMonitor.CallDirection.Incoming && StringUtils.isEmpty(number)) {
            boolean allowPrivate = settings.getBoolean("private_calls_authorized", false);
            if (!allowPrivate) {
                return BlockResult.EMPTY_NUMBER;
            }
            return null;
        } else if (PhoneNumberUtils.compare(number, settings.getString("emergency_contact_number", null))) {
            return null;
        } else {
            // A linear scan over the app's contact numbers, where the first loose match allows the
            // call.
            Set<String> contactPhones = contactsHelper.getPhoneNumbers();
            for (String phone : contactPhones) {
                if (PhoneNumberUtils.compare(number, phone)) {
                    return null;
                }
            }

            // For incoming calls with unknown contacts authorized, the device phone book decides:
            // a match returns KNOWN_NUMBER and no match returns null, so these calls never reach
            // NOT_A_CONTACT.
            if (direction == PhoneMonitor.CallDirection.Incoming) {
                boolean authorized = settings.getBoolean("unknown_contacts_authorized", false);
                if (authorized) {
                    ContentResolver cr = context.getContentResolver();
                    // Queries only phone-number rows of the contacts Data table and selects just
                    // the NUMBER column, which is read as index 0 below.
                    Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI,
                            new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                            ContactsContract.CommonDataKinds.Phone.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'", null, null);
                    try {
                        while (cursor != null && cursor.moveToNext()) {
                            if (PhoneNumberUtils.compare(number, cursor.getString(0))) {
                                return BlockResult.KNOWN_NUMBER;
                            }
                        }
                    } finally {
                        // Closing in finally also covers the early return on a match.
                        if (cursor != null)
                            cursor.close();
                    }
                    return null;
                }
            }

        }

        // Reached by outgoing numbers that are not in the app's contacts, and by incoming ones
        // when unknown contacts are not authorized.
        return BlockResult.NOT_A_CONTACT;
    }
}
