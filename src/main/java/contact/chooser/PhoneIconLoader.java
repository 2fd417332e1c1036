/*
 * Empty icon loader type, instantiated once as the phone icon loader held by ContactPhotos.
 */
package contact.chooser;

final class PhoneIconLoader extends ContactPhotos.ContactIconLoaderBase<Object>
{
}
