/*
 * Background loader that builds the contact list and marks the contacts already saved by
 * ContactsHelper as selected. loadInBackground reads the saved numbers first and then runs the
 * library load, which calls createItem for each contact.
 */
package com.garvivel.kids.settings.contacts;

import com.garvivel.kids.data.provider.ContactsHelper;

import contact.chooser.ContactLoader;
import contact.chooser.ContactUri;
import contact.chooser.PhoneContactItem;

import java.util.List;
import java.util.Set;

public class ContactsLoader extends ContactLoader
{
    private Set<String> authorizedNumbers;
    private ContactsHelper contactsProvider;

    public ContactsLoader(android.content.Context context, ContactsHelper contactsProvider)
    {
        super(context);
        this.contactsProvider = contactsProvider;
    }

    @Override
    protected PhoneContactItem createItem(long id, ContactUri uri, String name, String number, String photo)
    {
        // A contact counts as selected only if its number string exactly matches a saved number.
        // authorizedNumbers must already be filled by loadInBackground.
        return new PhoneContactItem(id, uri, name, number, photo, authorizedNumbers.contains(number));
    }
    
    @Override
    public List<PhoneContactItem> loadInBackground()
    {
        authorizedNumbers = contactsProvider.getPhoneNumbers();
        return super.loadInBackground();
    }
}
