/*
 * Loads MediaStore image or video thumbnails by media id into ImageViews through the inherited
 * caching and async pipeline. A load starts only while read access to external storage is granted;
 * without it, the view keeps whatever it shows.
 */
package image.loader;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import androidx.core.content.ContextCompat;
import android.widget.ImageView;

import app.logging.Logger;
import com.garvivel.kids.DrawableResources;

public class ThumbnailLoader extends ImageLoader<Long>
{
    /**
     * 0 selects image thumbnails and 1 video thumbnails; any other value makes processBitmap
     * produce no thumbnail.
     */
    private final int thumbnailType;

    /**
     * Constructor
     * @param context context
     * @param thumbnailType 0 for image thumbnails, 1 for video thumbnails
     */
    public ThumbnailLoader(Context context, int thumbnailType) {
        super(context);

        this.thumbnailType = thumbnailType;

        // Both types show the same loading image while a thumbnail is fetched.
        placeholder = BitmapFactory.decodeResource(context.getResources(), DrawableResources.img_videos_load);
        // The image type gets no error bitmap, so a missing image thumbnail returns null and the
        // placeholder stays in the view.
        errorBitmap = (thumbnailType == 0) ? null : BitmapFactory.decodeResource(context.getResources(), DrawableResources.img_videos_na);
    }

    @Override
    protected void startLoad(Long assetId, int rotation, ImageView imageView) {
        // Without the permission no task starts and display returns with the view unchanged.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            super.startLoad(assetId, rotation, imageView);
        }
    }

    @Override
    protected Bitmap processBitmap(Long assetId, int rotation) {
        Bitmap bitmap = null;

        try {
            switch (thumbnailType) {
                case 0:
                    bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), assetId, MediaStore.Images.Thumbnails.MINI_KIND, null);
                    break;
                case 1:
                    bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), assetId, MediaStore.Images.Thumbnails.MINI_KIND, null);
                    break;
            }

            // The return value is discarded, and passThrough returns its input anyway, so the
            // rotation has no effect.
            BitmapUtils.passThrough(bitmap, rotation);

            //Add bitmap to cache
            addBitmapToCache(assetId, bitmap);

            // The error bitmap is substituted only after caching, so the cache never holds it and
            // a later display tries the query again.
            if (bitmap == null) {
                bitmap = errorBitmap;
            }
        }
        catch(SecurityException e) {
            // A SecurityException, such as a permission revoked after the check, returns whatever
            // bitmap was set before it, usually null.
            Logger.debug(e, "can't load thumbnails");
        }

        return bitmap;
    }

}
