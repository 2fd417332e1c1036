/*
 * Contact item that gathers one or more phone numbers, each stored as a pair of number and label.
 */
package com.garvivel.kids.phone;

import android.util.Pair;

import contact.chooser.ContactItem;
import contact.chooser.ContactUri;

import java.util.ArrayList;
import java.util.List;

public class ContactEntry extends ContactItem {

    private final List<Pair<String, String>> numbers = new ArrayList<>();


    public ContactEntry(ContactUri uri, String displayName, String number, String label) {
        super(uri, displayName);
        addNumber(number, label);
    }

    public void addNumber(String number, String label) {
        // Null numbers are skipped, so an entry built with a null number, such as the emergency
        // placeholder, starts with an empty list.
        if (number != null) {
            numbers.add(new Pair<>(number, label));
        }
    }

    /**
     * Returns the live list rather than a copy, so callers see later additions.
     */
    public List<Pair<String, String>> getNumbers() {
        return numbers;
    }
}
