/*
 * Keeps icon data on disk in a size-bounded LRU cache, written as raw bytes and read back as
 * bitmaps or streams. The cache lives in an icons folder under the external cache directory, or
 * under the internal one when there is no external directory. Every public method holds the same
 * lock, so writes, reads, moves and clearing never interleave within one instance. When opening
 * fails, the cache field stays null and each method does nothing, returning null or false.
 */
package app.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.logging.Logger;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class DiskCache {
    private final Object lock = new Object();
    /**
     * Opened with one value per entry, so every read and write uses value index 0. It is null
     * after a failed open or a failed reopen in clear.
     */
    private DiskLruCache diskLruCache;

    public DiskCache(final Context context) {
        // getExternalCacheDir returns null when external storage is unavailable, which is why the
        // internal cache directory is the fallback.
        File iconCacheDir = context.getExternalCacheDir();
        if (iconCacheDir == null) {
            iconCacheDir = context.getCacheDir();
        }

        File cacheDir = new File(iconCacheDir, "icons");
        // A failed open is only logged. Only clear reopens the cache, and only one that opened, so
        // it stays disabled for this instance.
        try {
            // 10 MB disk cache
            diskLruCache = DiskLruCache.open(cacheDir, 1, 1, 1024L * 1024 * 10);
        } catch (Exception ex) {
            Logger.debug(ex, "Error during disk cache initialization");
        }
    }

    /**
     * Null data is ignored before the lock is taken. An existing entry under the same key is
     * replaced when the edit commits.
     */
    public void put(String key, byte[] data) {
        if (data == null) {
            return;
        }

        synchronized (lock) {
            if (diskLruCache == null) {
                return;
            }

            DiskLruCache.Editor editor = null;
            try {
                editor = diskLruCache.edit(key);
                // DiskLruCache gives no editor while another edit of the same key is open, so the
                // write is dropped silently.
                if (editor == null) {
                    return;
                }
                FilterOutputStream outputStream = null;
                try {
                    // 创建一个带有缓存空间的输出流
                    outputStream = new BufferedOutputStream(editor.newOutputStream(0));
                    // 输出到缓存
                    outputStream.write(data);
                } catch (Throwable t) {
                    // close the stream before the failure is reported
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    // Rethrowing passes the failure to the outer catch, which aborts the edit so
                    // no partial value is committed.
                    throw t;
                }
                // The stream is closed before commit so the buffered bytes reach the file that the
                // commit publishes.
                outputStream.close();
                diskLruCache.flush();
                // 提交
                editor.commit();
            } catch (Exception e) {
                Logger.warn(e, "Error adding bitmap to disk cache");
                // Abort discards the half-written value, and any error from abort is ignored
                // because the failure is already logged.
                if (editor != null) {
                    try {
                        // 放弃
                        editor.abort();
                    } catch (Exception e1) {
                    }
                }
            }
        }
    }

    /**
     * Returns a buffered stream over the entry's value, or null when the cache is disabled, the
     * key is absent or the read throws an IOException.
     */
    public InputStream getStream(String key) {
        synchronized (lock) {
            if (diskLruCache == null) {
                return null;
            }
            try {
                DiskLruCache.Snapshot snapshot = diskLruCache.get(key);
                if (snapshot == null) {
                    return null;
                }
                InputStream stream = snapshot.getInputStream(0);
                if (stream == null) {
                    return null;
                }
                return new BufferedInputStream(stream);
            } catch (IOException e) {
                Logger.warn(e, "Error reading stream from disk cache");
                return null;
            }
        }
    }

    public boolean contains(String key) {
        synchronized (lock) {
            if (diskLruCache == null) return false;
            // Looks for the value file directly instead of calling get, so no snapshot is opened
            // and the entry's place in the LRU order is not touched.
            return valueFile(key).exists();
        }
    }

    public void close() {
        synchronized (lock) {
            if (diskLruCache != null) {
                try {
                    diskLruCache.close();
                } catch (Exception e) {
                    Logger.warn(e, "eError closing disk cache");
                }
            }
        }
    }

    public Bitmap getBitmap(String key) {
        synchronized (lock) {
            Bitmap bitmap = null;
            DiskLruCache.Snapshot snapshot = null;
            try {
                if (diskLruCache == null) {
                    return null;
                }

                snapshot = diskLruCache.get(key);
                if (snapshot == null) {
                    return null;
                }
                final InputStream stream = snapshot.getInputStream(0);
                if (stream != null) {
                    final BufferedInputStream buffIn = new BufferedInputStream(stream);
                    // Decoding may return null for data that is not an image, and the snapshot is
                    // closed in the finally block either way.
                    bitmap = BitmapFactory.decodeStream(buffIn);
                }
            } catch (Exception e) {
                Logger.warn(e, "Error reading bitmap from disk cache");
            } catch (OutOfMemoryError e) {
                Logger.warn(e, "Error reading bitmap from disk cache");
            } finally {
                if (snapshot != null) {
                    snapshot.close();
                }
            }
            return bitmap;
        }
    }

    /**
     * Moves the file rather than copying it: the value file goes to target, replacing any file
     * already there, and the entry is then removed so the cache no longer lists it. If remove
     * throws after a successful move, the result is still false.
     */
    public boolean copyFileTo(String key, File target) {
        synchronized (lock) {
            if (diskLruCache == null) {
                return false;
            }
            // 得到缓存的数据
            File file = valueFile(key);
            if (file.exists()) {
                try {
                    // 移动文件
                    Files.move(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    diskLruCache.remove(key);
                    return true;
                } catch (IOException e) {
                    Logger.warn(e, "Error moving bitmap from disk cache to %s", target);
                }
            }
            return false;
        }
    }

    public void clear() {
        synchronized (lock) {
            if (diskLruCache != null) {
                try {
                    File dir = diskLruCache.getDirectory();
                    long maxSize = diskLruCache.getMaxSize();
                    // delete closes the cache and wipes its directory, so the cache is reopened
                    // with the same directory and size limit.
                    diskLruCache.delete();
                    diskLruCache = DiskLruCache.open(dir, 1, 1, maxSize);
                } catch (Exception e) {
                    Logger.warn(e, "Error clearing disk cache");
                    diskLruCache = null;
                }
            }
        }
    }

    /** The file of value 0 of the entry: DiskLruCache keeps it as "key.0" in its directory. */
    private File valueFile(String key) {
        return new File(diskLruCache.getDirectory(), key + ".0");
    }
}
