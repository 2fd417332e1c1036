/*
 * Static helpers that decode large image files at reduced size, rotate bitmaps and read the EXIF
 * orientation. decodeSampledBitmap makes two decode passes: the first reads only the dimensions,
 * so that calculateInSampleSize can choose a power-of-two reduction for the second.
 */
package image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import app.logging.Logger;

import java.io.IOException;

@SuppressWarnings({"SameParameterValue", "WeakerAccess"})
public final class BitmapUtils
{
    // Trace for a 4000x3000 image and a 500x500 request: the halves are 2000 and 1500, and the
    // factor goes 1 to 2, 2 to 4 (2000/2 = 1000), then 4 to 8 (2000/4 = 500). It stops at 8
    // because 2000/8 = 250 and 1500/8 = 187 are both under 500, which gives a 500x375 decode.
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // An image already within both requested bounds keeps a factor of 1, which means full
        // size.
        if (width > reqWidth || height > reqHeight) {
            final int halfWidth = width / 2;
            final int halfHeight = height / 2;
            // Double inSampleSize (a power of 2) as long as either half dimension
            // still reaches the requested size.
            while (halfWidth / inSampleSize >= reqWidth || halfHeight / inSampleSize >= reqHeight) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight)
    {
        Bitmap bitmap;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight for the sample size step.
        BitmapFactory.decodeFile(pathName, options);

        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);

        // The flag must be cleared, or the second decode would again return only the bounds.
        options.inJustDecodeBounds = false;
        try {
            bitmap =  BitmapFactory.decodeFile(pathName, options);
        }
        catch(OutOfMemoryError e) {
            bitmap = null;
            Logger.debug(e, "Not enough memory to decode bitmap");
        }

        return bitmap;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float rotationAngle)
    {
        if(bitmap != null) {
            // A zero angle returns the input unchanged. Otherwise createBitmap builds a rotated,
            // filtered copy, and if memory runs out the unrotated input is returned.
            if (rotationAngle != 0) {
                Matrix matrix = new Matrix();
                matrix.preRotate(rotationAngle);

                try {
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                catch(OutOfMemoryError e) {
                    Logger.debug(e, "Not enough memory to rotate bitmap");
                }
            }
        }

        return bitmap;
    }

    // Returns the bitmap untouched and ignores the rotation argument.
    public static Bitmap passThrough(Bitmap bitmap, int rotation) {
        return bitmap;
    }

    public static float getExifRotation(String pathName) {
        float exifRotation = 0;

        if (!TextUtils.isEmpty(pathName)) {
            try {
                ExifInterface exif = new ExifInterface(pathName);
                // Only the three pure rotation orientations map to angles; normal, mirrored or
                // transposed values and a missing tag all leave 0.
                int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
                    exifRotation = 90;
                } else if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {
                    exifRotation = 180;
                } else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
                    exifRotation = 270;
                }
            } catch (IOException e) {
                // An unreadable file is logged and treated as having no rotation.
                Logger.debug(e, "Could not load exif data");
            }
        }

        return exifRotation;
    }

}
