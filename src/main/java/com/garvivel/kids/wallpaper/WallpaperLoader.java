/*
 * Turns the wallpaper chosen in the "background_path" preference into a drawable sized for the
 * screen. loadWallpaper picks the source, either a file path or "embedded<N>", meaning entry N of
 * an embedded resource array. It hands the opened stream to decodeWallpaper, which crops the
 * region fitted to the display below the action bar, subsamples it, applies the EXIF rotation and
 * closes the stream. The result is held in one static WallpaperCache and reused until the
 * preference path or the screen orientation changes.
 */
package com.garvivel.kids.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import app.core.Alignment;
import app.core.Bounds;
import app.core.ScaleType;
import app.logging.Logger;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.ui.UiHelper;
import com.garvivel.kids.ArrayIds;

import image.loader.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class WallpaperLoader {

    /**
     * Shared by every caller and holds one decoded wallpaper at a time.
     */
    private static WallpaperCache cache = new WallpaperCache();

    /**
     * WallpaperItem builds its device wallpaper path under this directory.
     */
    public static String getWallpaperDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/Wallpapers";
    }

    public static Drawable loadWallpaper(Activity context) {
        // the decoded wallpaper is cached. We check whether it has changed in order to avoid
        // useless decoding.
        boolean newWallpaper = !cache.isCurrent(context);
        if (newWallpaper) {
            // Records the new orientation and drops the old drawable before decoding, so a failed
            // load leaves null rather than the previous picture.
            cache.invalidate(context);
            try {
                final ProviderPreferences prefs = new ProviderPreferences(context);
                String path = prefs.getString("background_path", null);

                final Resources resources = context.getResources();

                InputStream stream = null;
                // Embedded paths are never opened as files. A file that does not exist also leaves
                // stream null, so the code falls through to the embedded array.
                if (path != null && !path.startsWith("embedded")) {
                    File wallpaper = new File(path);
                    if (wallpaper.exists()) {
                        stream = new FileInputStream(wallpaper);
                    }
                }
                if (stream == null) {
                    TypedArray wallpapers = resources.obtainTypedArray(ArrayIds.wallpaper_embedded);
                    int i = 0;
                    // "embedded" is eight characters long, so "embedded3" parses to index 3. With
                    // no path, or with a missing file, the first entry (index 0) is used.
                    if (path != null && path.startsWith("embedded")) {
                        i = Integer.parseInt(path.substring(8));
                    }
                    final int res = wallpapers.getResourceId(i, 0);
                    stream = resources.openRawResource(res);
                    // The array is only needed to look up the resource id, so it is recycled once
                    // the raw stream is open.
                    wallpapers.recycle();
                }

                // The path is stored even when decoding then returns null. A failed decode is
                // therefore not retried until the preference or the orientation changes.
                cache.path = path;
                cache.drawable = decodeWallpaper(context, path, stream);
            } catch (FileNotFoundException | SecurityException e) {
                Logger.debug(e, "wallpaper cannot be loaded");
            }
        }

        return cache.drawable;
    }


    /**
     * Takes ownership of inputStream and closes it in the finally block. Returns null for an image
     * with zero width or height, when memory runs out, or on a read error.
     */
    public static BitmapDrawable decodeWallpaper(Context context, String path, InputStream inputStream) {
        try {
            final BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(inputStream, true);
            final int originalWidth = decoder.getWidth();
            if (originalWidth <= 0) {
                return null;
            }
            final int originalHeight = decoder.getHeight();
            if (originalHeight <= 0) {
                return null;
            }
            // Empty paths and embedded sources are never checked for EXIF rotation, so their angle
            // stays 0.
            final boolean portrait = TextUtils.isEmpty(path) || path.startsWith("embedded");
            final float angle = portrait ? 0 : BitmapUtils.getExifRotation(path);
            final boolean rotated = angle != 0;
            // Any non-zero angle swaps the dimensions used for fitting: a 3000x4000 stored image
            // with angle 90 is fitted as 4000x3000.
            final int w = rotated ? originalHeight : originalWidth;
            final int h = rotated ? originalWidth : originalHeight;
            final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // The target area is the full display width by the display height minus the action bar
            // height.
            final int height = displayMetrics.heightPixels - UiHelper.getActionBarHeight(context);
            final Bounds viewBounds = new Bounds(0, 0, displayMetrics.widthPixels, height);
            final Bounds picture = new Bounds(0, 0, w, h);
            viewBounds.fit(picture, ScaleType.ProportionallyFit, Alignment.Center);
            final Rect rect;
            // When rotated, the fitted offsets and sizes are swapped so that the decoded rectangle
            // is expressed in the axes of the stored, unrotated image.
            if (rotated) {
                final int top = (int) viewBounds.top;
                final int left = (int) viewBounds.left;
                final int right = top + (int) viewBounds.height;
                final int bottom = left + (int) viewBounds.width;
                rect = new Rect(top, left, right, bottom);
            } else {
                final int left = (int) viewBounds.left;
                final int top = (int) viewBounds.top;
                final int right = left + (int) viewBounds.width;
                final int bottom = top + (int) viewBounds.height;
                rect = new Rect(left, top, right, bottom);
            }
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The sample size comes from the fitted region's size compared with the target area.
            // The region is then decoded and rotated by the same angle.
            options.inSampleSize = BitmapUtils.calculateInSampleSize((int) viewBounds.width, (int) viewBounds.height, displayMetrics.widthPixels, height);
            Bitmap bitmap = decoder.decodeRegion(rect, options);
            bitmap = BitmapUtils.rotateBitmap(bitmap, angle);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (OutOfMemoryError e) {
            Logger.debug(e, "We need a smaller bitmap for low cost devices");
            // We need a smaller bitmap for low cost devices
            return null;
        } catch (IOException e) {
            Logger.debug(e, "failed to read wallpaper");
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.debug(e, "failed to close stream");
                }
            }
        }
    }

    /**
     * Remembers which path and orientation produced drawable. Orientation starts at -1, which no
     * configuration orientation equals, so the first isCurrent check always reports a change.
     */
    private static class WallpaperCache {
        BitmapDrawable drawable;
        String path;
        int orientation = -1;

        public boolean isCurrent(Activity activity) {
            final ProviderPreferences prefs = new ProviderPreferences(activity);
            String path = prefs.getString("background_path", null);
            final int current = activity.getResources().getConfiguration().orientation;
            // TextUtils.equals treats two null paths as equal, so an unset preference counts as
            // current once it has been loaded.
            return orientation == current && TextUtils.equals(path, this.path);
        }

        public void invalidate(Activity activity) {
            drawable = null;
            orientation = activity.getResources().getConfiguration().orientation;
        }
    }
}
