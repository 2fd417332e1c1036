/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.garvivel.kids.medias.photo;

class PhotoPlaceholder {
}
