/*
 * Empty package-private class with no fields or methods.
 */
package contact.chooser;

class ContactPlaceholder
{
}
