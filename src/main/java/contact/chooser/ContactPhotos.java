/*
 * Loads contact photos from the contacts provider as drawables and falls back to a default
 * drawable when no photo stream can be opened or read. On request it tries the full-size display
 * photo first, and uses the thumbnail otherwise or when that fails. It also turns phone type codes
 * into text labels.
 */
package contact.chooser;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.ContactsContract;

import app.logging.Logger;
import app.resource.ids.DrawableIds;

import java.io.IOException;
import java.io.InputStream;

public final class ContactPhotos
{
    abstract static class ContactIconLoaderBase<Ty>
    {
    }

    private static final ContactIconLoaderBase<Object> CONTACT_ICON_LOADER;
    private static final ContactIconLoaderBase<Object> PHONE_ICON_LOADER;

    private static final String[] CONTACT_PROJECTION;
    private static final String[] PHONE_PROJECTION;

    static {
        CONTACT_PROJECTION = new String[] {
                BaseColumns._ID,
                ContactsContract.Contacts.LOOKUP_KEY,
                ContactsContract.Contacts.DISPLAY_NAME
        };

        PHONE_PROJECTION = new String[] {
                BaseColumns._ID,
                ContactsContract.Contacts.LOOKUP_KEY,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.PhoneLookup.NUMBER,
                ContactsContract.PhoneLookup.TYPE,
                ContactsContract.PhoneLookup.LABEL
        };

        CONTACT_ICON_LOADER = new ContactIconLoader();

        PHONE_ICON_LOADER = new PhoneIconLoader();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static InputStream openDisplayPhotoStream(ContentResolver resolver, Uri uri) throws IOException {
        // Appends the display-photo path segment to the contact uri and opens it read-only; any
        // failure, including a contact with no display photo, throws to the caller.
        return resolver.openAssetFileDescriptor(Uri.withAppendedPath(uri, ContactsContract.Contacts.Photo.DISPLAY_PHOTO), "r").createInputStream();
    }

    public static Drawable loadDisplayPhoto(Context context, Uri uri) {
        return decodeContactPhoto(context, uri, true);
    }

    private static InputStream openContactPhotoStream(ContentResolver resolver, Uri uri, boolean originalSize)
    {
        InputStream photoInputStream = null;

        // Only an originalSize request tries the display photo, and its exceptions are swallowed
        // so the thumbnail attempt below still runs.
        if(originalSize) {
            try {
                return openDisplayPhotoStream(resolver, uri);
            }
            catch(Exception ignored) {}
        }

        // Fall back to the contact's thumbnail photo
        try {
            // This yields null when the contact has no thumbnail; a thrown error is logged and
            // also leaves null.
            photoInputStream = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
        }
        catch (Exception e) {
            Logger.debug(e, "Failed to open contact photo input stream");
        }

        return photoInputStream;
    }

    public static Drawable loadContactPhoto(Context context, Uri uri) {
        return decodeContactPhoto(context, uri, false);
    }

    public static Drawable decodeContactPhoto(Context context, Uri uri, boolean originalSize)
    {
        // A null uri, a missing photo stream and an IOException while decoding or closing all end
        // with the default photo.
        if(uri != null) {
            InputStream inputStream = openContactPhotoStream(context.getContentResolver(), uri, originalSize);

            if(inputStream != null) {
                try {
                    Drawable icon = Drawable.createFromStream(inputStream, null);
                    inputStream.close();
                    return icon;
                }
                catch (IOException e) {
                    Logger.info("failed to decode contact icon");
                }
            }
        }

        return getDefaultContactPhoto(context);
    }

    public static Drawable getDefaultContactPhoto(Context context) {
        // The default drawable comes from the app's own resources.
        return context.getResources().getDrawable(DrawableIds.img_contact_default);
    }

    public static String getPhoneTypeLabel(Context context, int phoneType, String customLabel) {
        Resources resources = context.getResources();
        // Phone.getTypeLabel gives the localized name of the type, or customLabel for a custom
        // type; toString turns that CharSequence into a String.
        return ContactsContract.CommonDataKinds.Phone.getTypeLabel(resources, phoneType, customLabel).toString();
    }

}
