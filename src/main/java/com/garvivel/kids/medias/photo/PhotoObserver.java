package com.garvivel.kids.medias.photo;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.MediaStore.Images.Media;

import com.garvivel.kids.data.provider.schema.PhotoDao;

/**
 * While started, a change in the device's photos takes the ones deleted from the device out of the
 * albums the kids see.
 */
public class PhotoObserver extends ContentObserver {
    final Context context;

    public PhotoObserver(Context context) {
        super(new Handler());
        this.context = context;
    }

    public void start() {
        context.getContentResolver().registerContentObserver(Media.EXTERNAL_CONTENT_URI, true, this);
    }

    public void stop() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        new PhotoDao(context).removeDeletedPhotos();
    }
}
