package com.garvivel.android.ui.sections;

import java.text.Normalizer;

public class InitialLetterSections extends SectionHelper {

    @Override
    protected Character getSectionKey(final SortableItem item) {
        // Digits share the '#' section. Other initials lose their accents and are uppercased, so
        // 'a', 'A' and 'Á' group together, as SortableItem sorts them. An empty title throws here.
        final char initial = Normalizer.normalize(item.getTitle().subSequence(0, 1), Normalizer.Form.NFD).charAt(0);
        if (Character.isDigit(initial)) {
            return '#';
        }
        return Character.toUpperCase(initial);
    }
}
