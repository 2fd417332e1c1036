/*
 * Holds one album's bucket id and name, cover photo id and orientation, and photo count; the cover
 * photo id serves as its sortable id and the bucket name as its title.
 */
package com.garvivel.kids.medias.photo;

import com.garvivel.android.ui.sections.SortableItem;

/**
 * An album of photos, with its cover photo and its photo count.
 */
public class AlbumItem extends SortableItem {
    public String bucketId;
    public String bucketName;
    public long coverPhotoId;
    public int orientation;
    public int photoCount;

    public AlbumItem(long coverId, int orientation, String bucketId, String bucketName) {
        this.coverPhotoId = coverId;
        this.orientation = orientation;
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        // A new album counts only the cover photo it was built from.
        photoCount = 1;
    }

    @Override
    public long getId() {
        return coverPhotoId;
    }

    @Override
    public String getTitle() {
        return bucketName;
    }
}
