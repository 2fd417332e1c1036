/*
 * Empty package-private class with no members or behaviour.
 */
package com.garvivel.kids.wishlist;

class WishListPlaceholder {
}
