package contact.chooser;

/**
 * Empty subclass whose instance ContactPhotos holds as PHONE_ICON_LOADER.
 */
final class ContactIconLoaderB extends ContactPhotos.ContactIconLoaderBase<Object>
{
}
