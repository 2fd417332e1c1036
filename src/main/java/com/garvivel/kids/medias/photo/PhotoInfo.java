package com.garvivel.kids.medias.photo;

/**
 * One photo as the kids photos table keeps it: its media store id, file path, date taken and
 * orientation.
 */
public class PhotoInfo {
    public final long id;
    public final String path;
    public final long dateTaken;
    public final int orientation;

    public PhotoInfo(long id, String path, long dateTaken, int orientation) {
        this.id = id;
        this.path = path;
        this.dateTaken = dateTaken;
        this.orientation = orientation;
    }
}
