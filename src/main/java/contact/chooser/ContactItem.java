/*
 * A sortable list entry that pairs a contact reference with its display name and lazily loads its
 * photo as a drawable, then caches it. Its id comes from the contact reference, or is -1 when
 * there is none.
 */
package contact.chooser;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.garvivel.android.ui.sections.SortableItem;

public class ContactItem extends SortableItem
{
    private final String displayName;
    private final ContactUri contactUri;

    /**
     * Shared by both load methods: whichever runs first fills it, and a later call to the other
     * returns that same cached drawable.
     */
    private Drawable icon;

    public ContactItem(ContactUri contactUri, String displayName) {
        this.displayName = displayName;
        this.contactUri = contactUri;
    }

    public Drawable loadThumbnail(Context context) {
        if(icon == null) {
            icon = ContactPhotos.loadContactPhoto(context, contactUri.toUri());
        }

        return icon;
    }

    public Drawable loadDisplayPhoto(Context context) {
        if(icon == null) {
            icon = ContactPhotos.loadDisplayPhoto(context, contactUri.toUri());
        }

        return icon;
    }

    @Override
    public long getId() {
        // With a null contactUri the id is -1; otherwise it is the raw contact id, not a data row
        // id.
        return contactUri != null ? contactUri.getContactId() : -1;
    }

    public ContactUri getContactUri() {
        return contactUri;
    }

    @Override
    public String getTitle() {
        return displayName;
    }
}
