/*
 * Image loader keyed by URL that serves icons from a disk cache or downloads them over HTTP.
 * Downloaded bytes go to the disk cache and decoded bitmaps go to the inherited memory cache.
 * Every disk lookup uses the decimal string of the URL's hashCode as its key, so all methods here
 * derive the key the same way.
 */
package image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.cache.DiskCache;
import app.core.ConnectionCloser;
import app.core.IoUtils;
import app.http.WebUtils;
import app.logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class IconLoader extends ImageLoader<String>
{
    private DiskCache diskCache;

    /**
     * Constructor
     * @param context context
     */
    public IconLoader(Context context) {
        super(context);

        diskCache = new DiskCache(context);
    }

    private byte[] downloadIcon(String url)
    {
        byte[] iconData = null;

        try
        {
            // Both timeout arguments are 60 * 1000L; an IOException from opening the connection or
            // from the request is caught below.
            HttpURLConnection connection = (HttpURLConnection) WebUtils.openConnection(new URL(url), 60 * 1000L, 60 * 1000L);
            try {
                int httpCode = connection.getResponseCode();

                // Any status other than 200 is logged with the URL and leaves iconData null.
                if (httpCode == HttpURLConnection.HTTP_OK) {
                    iconData = IoUtils.readAllBytes(connection.getInputStream(), true);
                }
                else {
                    Logger.error("icon download returned %d / %s", httpCode, url);
                }
            }
            finally {
                // The connection is closed in finally, whether the body was read or not.
                ConnectionCloser.close(connection);
            }
        }
        catch (IOException e) {
            // A failed request is only logged, and the method returns null.
            Logger.debug(e, "IconLoader - IO error while trying to perform http request");
        }

        return iconData;
    }

    public boolean isCached(String url) {
        // A hashCode of -1234 gives the key "-1234"; two URLs with the same hash map to one entry.
        return diskCache.contains(String.valueOf(url.hashCode()));
    }

    public void closeDiskCache() {
        diskCache.close();
    }

    @Override
    protected Bitmap processBitmap(String urlString, int rotation)
    {
        // A disk hit skips the download and leaves iconData null.
        Bitmap bitmap = diskCache.getBitmap(String.valueOf(urlString.hashCode()));
        byte[] iconData = null;

        if(bitmap == null) {
            try {
                iconData = downloadIcon(urlString);
                if (iconData != null) {
                    // An undecodable download leaves bitmap null, but its bytes are still written
                    // to disk below.
                    bitmap = BitmapFactory.decodeByteArray(iconData, 0, iconData.length);
                }
            }
            catch (OutOfMemoryError e) {
                Logger.debug(e, "IconLoader - Error downloading and decoding bitmap");
            }
        }

        //Add bitmap to cache and put byte array in disk cache
        addBitmapToCache(urlString, bitmap);
        // iconData is non-null only after a fresh successful download; after a disk hit or a
        // failed download, null is what gets passed to put.
        diskCache.put(String.valueOf(urlString.hashCode()), iconData);

        // When neither cache nor download yields a bitmap, callers get errorBitmap, which may
        // itself be null; addBitmapToCache has already ignored the null bitmap.
        return bitmap == null ? errorBitmap : bitmap;
    }

    public InputStream getInputStream(String urlString)
    {
        // Same flow as processBitmap, but it returns raw bytes as a stream, or null when neither
        // the disk nor the download has them.
        InputStream inputStream = diskCache.getStream(String.valueOf(urlString.hashCode()));
        byte[] iconData = null;

        if(inputStream == null) {
            try {
                iconData = downloadIcon(urlString);
                if (iconData != null) {
                    inputStream = new ByteArrayInputStream(iconData);
                }
            }
            catch (OutOfMemoryError e) {
                Logger.debug(e, "IconLoader - Error downloading bitmap");
            }
        }

        //Put byte array in disk cache
        diskCache.put(String.valueOf(urlString.hashCode()), iconData);

        return inputStream;
    }

    public boolean cacheFile(String urlString, File target) {
        // Copies the entry for this URL to target; the result comes from DiskCache and reflects
        // the hash key, not the URL itself.
        return diskCache.copyFileTo(String.valueOf(urlString.hashCode()), target);
    }

}
