/*
 * Declares an empty package-private class with no fields or methods.
 */
package app.phone;

class Placeholder {
}
