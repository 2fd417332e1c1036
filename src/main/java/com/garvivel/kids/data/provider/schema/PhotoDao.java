/*
 * Reads and writes the app's own photo table through the content resolver, and compares it with
 * the device media store. Album lists come from either source. getAlbums picks the URI, the column
 * names and a newest-first sort, and queryAlbums folds the rows into one AlbumItem per bucket by
 * reading columns by position. Photos are copied into the app table one at a time, or as one batch
 * of inserts built by toContentValues. They are removed by bucket, by photo id or in a batch.
 * removeDeletedPhotos compares the stored photo ids with the ids still in the media store and
 * batch-deletes the rows whose photo is gone.
 */
package com.garvivel.kids.data.provider.schema;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;

import app.logging.Logger;

import com.garvivel.kids.R;
import com.garvivel.kids.data.provider.KidsContract.PhotosTable;
import com.garvivel.kids.data.provider.KidsContract.PhotosTable.PhotoColumns;
import com.garvivel.kids.medias.photo.AlbumItem;
import com.garvivel.kids.medias.photo.PhotoInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PhotoDao {

    /**
     * Used only to look up the localized camera album name in queryAlbums.
     */
    Context context;
    /**
     * Taken from the context once in the constructor and used for every query, insert, delete and
     * batch in this class.
     */
    ContentResolver resolver;

    public PhotoDao(Context context) {
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    /**
     * Collects the photo ids stored in the app photo table. It reads column 1 of the projection
     * because column 0 is the table's own row id. It gives an empty set when the query returns no
     * cursor.
     */
    private Set<Long> getPhotoIds() {
        Set<Long> knownPhotos = new HashSet<Long>();

        Cursor cursor = null;
        String [] projection = new String [] {
                "_id",
                PhotoColumns.PHOTO_ID.getColumnName()
        };
        try {
            cursor = resolver.query(PhotosTable.CONTENT_URI, projection, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    knownPhotos.add(cursor.getLong(1));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return knownPhotos;
    }

    /**
     * Lists albums from the app photo table when fromKidsTable is true, otherwise from the
     * external media store images. Both projections keep the same order (photo id, orientation,
     * bucket id, bucket name) because queryAlbums reads the columns by position. Both sort by
     * newest date taken first, with the higher id breaking ties. The result is null when the query
     * gives no cursor.
     */
    public List<AlbumItem> getAlbums(boolean fromKidsTable) {
        List<AlbumItem> result;
        if (fromKidsTable) {
            String [] projection = new String [] { PhotoColumns.PHOTO_ID.getColumnName(),
                    PhotoColumns.ORIENTATION.getColumnName(), PhotoColumns.BUCKET_ID.getColumnName(), PhotoColumns.BUCKET_NAME.getColumnName()};
            String sort = PhotoColumns.DATE_TAKEN.getColumnName() + " DESC, "
                    + PhotoColumns.PHOTO_ID.getColumnName()+ " DESC";
            result = this.queryAlbums(PhotosTable.CONTENT_URI, projection, sort);
        } else {
            String [] projection = new String [] { Media._ID,
                    Media.ORIENTATION, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME};
            String sort = Media.DATE_TAKEN + " DESC, "
                    + Media._ID + " DESC";
            result = this.queryAlbums(Images.Media.EXTERNAL_CONTENT_URI, projection, sort);
        }

        return result;
    }

    /**
     * Maps a photo and the bucket it belongs to onto the six columns of the app photo table; the
     * initial capacity of 6 matches those six puts.
     */
    private ContentValues toContentValues(PhotoInfo info, String bucketId, String bucketName) {
        ContentValues values = new ContentValues(6);

        values.put(PhotoColumns.PHOTO_ID.getColumnName(), info.id);
        values.put(PhotoColumns.PATH.getColumnName(), info.path);
        values.put(PhotoColumns.DATE_TAKEN.getColumnName(), info.dateTaken);
        values.put(PhotoColumns.ORIENTATION.getColumnName(), info.orientation);
        values.put(PhotoColumns.BUCKET_ID.getColumnName(), bucketId);
        values.put(PhotoColumns.BUCKET_NAME.getColumnName(), bucketName);

        return values;
    }

    /**
     * Groups rows by bucket id in a map so each bucket yields one AlbumItem. Rows arrive in the
     * given sort order, so the first row of a bucket supplies the photo id and orientation passed
     * to the AlbumItem. Every later row of that bucket only increments its photoCount. For
     * example, rows for buckets A, B, A, A give two albums: A is built from its first row and then
     * incremented twice.
     */
    private List<AlbumItem> queryAlbums(Uri uri, String [] projection, String sort) {
        Map<String, AlbumItem> albums = new HashMap<String, AlbumItem>();

        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, projection, null, null, sort);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String bucketId = cursor.getString(2);
                    AlbumItem album = albums.get(bucketId);
                    if (album == null) {
                        String bucketName = cursor.getString(3);
                        // A bucket named camera, in any letter case, is shown under the app's
                        // localized camera album name instead.
                        if ("camera".equalsIgnoreCase(bucketName)) {
                            bucketName = context.getString(R.string.photo_album_camera);
                        }
                        album = new AlbumItem(cursor.getLong(0),
                                        cursor.getInt(1),
                                        bucketId,
                                        bucketName);
                        albums.put(bucketId, album);
                    } else {
                        album.photoCount++;
                    }
                }

                // The map gives no order, so the list is sorted by AlbumItem's own comparison
                // before it is returned.
                List<AlbumItem> albumItems = new ArrayList(albums.values());
                Collections.sort(albumItems);

                return albumItems;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Reached only when the query returned no cursor, so callers get null rather than an empty
        // list.
        return null;
    }

    /**
     * Delete all photos with a given bucket id
     * @param bucketId the album identifier
     */
    public void deleteBucket(String bucketId) {
        // Only rows of the app photo table are removed; the media store is not touched.
        resolver.delete(PhotosTable.CONTENT_URI, PhotoColumns.BUCKET_ID.getColumnName() + "=?", new String[] {bucketId});
    }

    /**
     * Returns true only when at least one stored photo id is missing from the media store and a
     * delete batch was sent. It returns false when nothing is stale or when the media store query
     * gives no cursor. For example, stored ids 1, 2, 3 against media store ids 2, 3, 4 leave id 1,
     * which is deleted, and the method returns true. A failed batch is only logged by
     * deletePhotos, so true does not prove the rows are gone.
     */
    public boolean removeDeletedPhotos() {
        Set<Long> knownPhotos = this.getPhotoIds();

        Cursor cursor = null;
        String [] projection = new String [] {
                Media._ID
        };

        // keep only the ids that are no longer in the media store
        try {
            // If this query gives no cursor, the media store cannot be compared, so nothing is
            // deleted.
            cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Removing every id still present in the media store leaves only the stored
                    // ids whose photo no longer exists.
                    knownPhotos.remove(cursor.getLong(0));
                }
            } else {
                return false;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (!knownPhotos.isEmpty()) {
            this.deletePhotos(knownPhotos);
            return true;
        } else {
            return false;
        }

    }


    /**
     * Loads the photos stored for one bucket, keyed by photo id, so if two rows share a photo id
     * the later row replaces the earlier one. An unknown bucket, or a query with no cursor, gives
     * an empty map.
     */
    public Map<Long, PhotoInfo> getPhotosInBucket(String bucketId) {
        Map<Long, PhotoInfo> photos = new HashMap<Long, PhotoInfo>();

        String [] projection = new String[]{
                PhotoColumns.PHOTO_ID.getColumnName(),
                PhotoColumns.PATH.getColumnName(),
                PhotoColumns.DATE_TAKEN.getColumnName(),
                PhotoColumns.ORIENTATION.getColumnName(),
        };
        String selection = PhotoColumns.BUCKET_ID.getColumnName() + "=?";
        String[] selectionArgs = new String[]{bucketId};

        Cursor cursor = null;
        try {
            cursor = resolver.query(PhotosTable.CONTENT_URI, projection, selection, selectionArgs, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Column positions follow the projection above: photo id, path, date taken,
                    // orientation.
                    PhotoInfo info = new PhotoInfo(cursor.getLong(0),cursor.getString(1),cursor.getLong(2),cursor.getInt(3));
                    photos.put(info.id, info);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return photos;
    }

    /**
     * Inserts a single row with one provider call; insertPhotos sends many rows as one batch
     * instead.
     */
    public void insertPhoto(PhotoInfo info, String bucketId, String bucketName) {
        ContentValues values = this.toContentValues(info, bucketId, bucketName);
        resolver.insert(PhotosTable.CONTENT_URI, values);
    }

    public void insertPhotos(Collection<PhotoInfo> photos, String bucketId, String bucketName) {

        // Null or empty input returns before any batch is built, so no provider call is made.
        if (photos == null || photos.isEmpty()) {
            return;
        }
        List<ContentValues> values = new ArrayList<ContentValues>();
        for (PhotoInfo photo : photos) {
            values.add(this.toContentValues(photo, bucketId, bucketName));
        }
        this.insertBatch(PhotosTable.CONTENT_URI, values);
    }

    public void deletePhoto(long photoId) {
        // Matches the media store photo id column, not the table's own row id.
        String where = PhotoColumns.PHOTO_ID.getColumnName() + "=?";
        String[] args = new String[]{Long.toString(photoId)};
        resolver.delete(PhotosTable.CONTENT_URI, where, args);
    }

    /**
     * Builds one insert operation per ContentValues and applies them as one batch to the provider
     * that owns the URI's authority. On success the returned list holds each inserted row's URI in
     * input order. If the batch throws, the error is logged at debug level and null is returned.
     */
    protected List<Uri> insertBatch(Uri uri, List<ContentValues> valuesList) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        ContentProviderOperation.Builder builder;
        for (ContentValues values : valuesList) {
            builder = ContentProviderOperation.newInsert(uri);
            builder.withValues(values);
            ops.add(builder.build());
        }

        List<Uri> uriList = null;

        try {
            ContentProviderResult[] results = resolver.applyBatch(uri.getAuthority(), ops);
            uriList = new ArrayList<Uri>(results.length);
            for (ContentProviderResult result : results) {
                uriList.add(result.uri);
            }
        } catch (RemoteException re) {
            Logger.debug(re, "error while inserting values");
        } catch (OperationApplicationException oae) {
            Logger.debug(oae, "error while inserting values");
        }
        return uriList;
    }

    /**
     * Builds one delete operation per photo id against the app photo table and applies them as one
     * batch. A failure is logged at debug level and not passed on, so callers cannot tell whether
     * the rows were removed.
     */
    protected void deletePhotos(Set<Long> ids) {
        ContentProviderOperation.Builder builder;
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        final String where = PhotoColumns.PHOTO_ID.getColumnName() + "=?";
        final String[] args = new String[1];
        for (Long id : ids) {
            builder = ContentProviderOperation.newDelete(PhotosTable.CONTENT_URI);
            args[0] = Long.toString(id);
            builder.withSelection(where, args);
            ops.add(builder.build());
        }
        try {
            resolver.applyBatch(PhotosTable.CONTENT_URI.getAuthority(), ops);
        } catch (RemoteException re) {
            Logger.debug(re, "error while deleting rows");
        } catch (OperationApplicationException oae) {
            Logger.debug(oae, "error while deleting rows");
        }
    }

}
