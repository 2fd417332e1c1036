/*
 * Generic base adapter for contact items that hands the context to the indexed list adapter
 * superclass.
 */
package contact.chooser;

import android.content.Context;

import com.garvivel.android.ui.sections.IndexedListAdapter;

public abstract class ContactAdapterBase<C extends ContactItem> extends IndexedListAdapter<C>
{
    protected ContactAdapterBase(Context context) {
        super(context);
    }
}
