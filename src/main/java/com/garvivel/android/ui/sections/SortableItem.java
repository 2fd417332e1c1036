/*
 * Base for list rows that sort first by an integer section and then by title, compared with a
 * default-locale collator at primary strength, so case and accents are ignored and 'apple' equals
 * 'Äpple'. Subclasses supply the title and id, and headers override isHeader.
 */
package com.garvivel.android.ui.sections;

import java.text.Collator;

/**
 * Base class for items of an Indexed list
 */
public abstract class SortableItem implements Comparable<SortableItem> {

    private int section;
    protected final Collator collator;

    protected SortableItem() {
        collator = Collator.getInstance();
        collator.setStrength(Collator.PRIMARY);
    }

    @Override
    public int compareTo(SortableItem another) {
        if (another == this) {
            return 0;
        }

        int s1 = getSection();
        int s2 = another.getSection();

        if (s1 != s2) {
            return s1 - s2;
        }
        return collator.compare(getTitle(), another.getTitle());
    }

    public int getSection() {
        return section;
    }

    public boolean isHeader() {
        return false;
    }

    public abstract CharSequence getTitle();

    public abstract long getId();
}
