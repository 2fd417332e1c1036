package com.garvivel.kids.medias.photo;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;

import com.garvivel.kids.data.provider.schema.PhotoDao;

import java.util.List;

/**
 * While started, a photo taken into an album the parent shared, later than the album's newest
 * shared photo, is shared with the kids too. Older photos the parent left out stay out.
 */
public class PhotoMonitor extends PhotoObserver {

    public PhotoMonitor(Context context) {
        super(context);
    }

    @Override
    public void onChange(boolean selfChange) {
        PhotoDao dao = new PhotoDao(context);
        List<AlbumItem> albums = dao.getAlbums(true);
        if (albums == null) return;
        for (AlbumItem album : albums) {
            long newest = 0;
            for (PhotoInfo info : dao.getPhotosInBucket(album.bucketId).values())
                newest = Math.max(newest, info.dateTaken);
            Cursor cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                    new String[]{Media._ID, Media.DATA, Media.DATE_TAKEN, Media.ORIENTATION, Media.BUCKET_DISPLAY_NAME},
                    Media.BUCKET_ID + "=? AND " + Media.DATE_TAKEN + ">?",
                    new String[]{album.bucketId, Long.toString(newest)}, null);
            if (cursor == null) continue;
            try {
                while (cursor.moveToNext())
                    dao.insertPhoto(new PhotoInfo(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getInt(3)),
                            album.bucketId, cursor.getString(4));
            } finally {
                cursor.close();
            }
        }
    }
}
