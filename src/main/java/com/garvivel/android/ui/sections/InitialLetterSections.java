package com.garvivel.android.ui.sections;

public class InitialLetterSections extends SectionHelper {

    @Override
    protected Character getSectionKey(final SortableItem item) {
        // Digits share the '#' section. Other initials are uppercased, so 'a' and 'A' group
        // together. An empty title throws here.
        final char initial = item.getTitle().charAt(0);
        if (Character.isDigit(initial)) {
            return '#';
        }
        return Character.toUpperCase(initial);
    }
}
