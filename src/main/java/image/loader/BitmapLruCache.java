/*
 * Memory cache of bitmaps whose size limit is counted in bytes rather than in entries.
 */
package image.loader;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache<Object, Bitmap>
{
    final ImageLoader imageLoader;

    BitmapLruCache(ImageLoader imageLoader, int maxSize) {
        super(maxSize);

        this.imageLoader = imageLoader;
    }

    @Override
    protected int sizeOf(Object o, Bitmap bitmap) {
        // Bytes per row times rows: a 100x100 ARGB_8888 bitmap counts as 400 x 100 = 40000, in the
        // same unit as maxSize.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
