/*
 * Base list entry holding a fixed id, with defaults for intent, selection and expansion that
 * subclasses may override.
 */
package com.garvivel.android.ui.apps;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.garvivel.android.ui.sections.SortableItem;

public abstract class ListItem extends SortableItem {

    private final long itemId;

    protected ListItem() {
        super();
        // -1 marks an item built without an id.
        this.itemId = -1;
    }

    protected ListItem(long itemId) {
        this.itemId = itemId;
    }

    @Override
    public long getId() {
        return itemId;
    }

    public abstract String getLabel();

    public abstract Drawable getIcon();

    public Intent getIntent(Context context) {
        return null;
    }

    @Override
    public boolean isHeader() {
        // A null label is what makes an item a section header.
        return getLabel() == null;
    }

    public boolean isSelectable() {
        return false;
    }

    public boolean isExpandable() {
        return false;
    }

}
