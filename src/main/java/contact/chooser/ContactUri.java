/*
 * Identifies a contact by id and lookup key and builds the contacts provider uri that photo
 * loading needs.
 */
package contact.chooser;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactUri
{
    private final long contactId;
    private final String lookupKey;

    public ContactUri(long contactId, String lookupKey) {
        this.contactId = contactId;
        this.lookupKey =  lookupKey;
    }

    public Uri toUri() {
        Uri uri;

        // A lookup key takes priority and gives a lookup uri that carries both key and id. Without
        // a key, a positive id such as 42 gives the contacts content uri with /42 appended, and
        // otherwise the result is null.
        if(lookupKey != null) {
            uri = ContactsContract.Contacts.getLookupUri(contactId, lookupKey);
        }
        else if(contactId > 0) {
            uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        }
        else {
            uri = null;
        }

        return uri;
    }

    public long getContactId() {
        return contactId;
    }

    public String getLookupKey() {
        return lookupKey;
    }
}
