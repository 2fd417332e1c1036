/*
 * Empty icon loader type, instantiated once as the contact icon loader held by ContactPhotos.
 */
package contact.chooser;

final class ContactIconLoader extends ContactPhotos.ContactIconLoaderBase<Object>
{
}
