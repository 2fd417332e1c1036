/*
 * Declares an empty package-private class with no members and no behaviour.
 */
package com.garvivel.kids.video;

class VideoPlaceholder {
}
