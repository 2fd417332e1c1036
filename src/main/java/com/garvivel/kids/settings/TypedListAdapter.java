/*
 * Groups AppListItem entries under one fixed section key, titled by the item itself, while every
 * other item falls back to the parent's initial-letter sections.
 */
package com.garvivel.kids.settings;

import com.garvivel.android.ui.sections.InitialLetterSections;
import com.garvivel.android.ui.sections.SortableItem;

public class TypedListAdapter extends InitialLetterSections {
    @Override
    protected Character getSectionKey(SortableItem item) {
        return item instanceof AppListItem? Character.valueOf('\u2022') : super.getSectionKey(item);
    }

    @Override
    protected String getSectionTitle(SortableItem item) {
        return item instanceof AppListItem? ((AppListItem) item).getSectionTitle() : super.getSectionTitle(item);
    }
}
