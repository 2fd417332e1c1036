/*
 * Keeps the app's videos table in step with the provider, storing each video's id, title, duration
 * and an internal flag. Reads return either the set of stored video ids or full VideoItem objects.
 * Writes go through single inserts and deletes, or through batches built from
 * ContentProviderOperation and sent to the app provider's authority, where any exception is logged
 * and dropped.
 */
package com.garvivel.kids.data.provider.schema;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.logging.Logger;

import com.garvivel.kids.data.provider.AppKidsProvider;
import com.garvivel.kids.data.provider.KidsContract.VideosTable;
import com.garvivel.kids.data.provider.KidsContract.VideosTable.VideoColumns;
import com.garvivel.kids.video.VideoItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VideoDao {
    ContentResolver resolver;

    public VideoDao(Context context) {
        this.resolver = context.getContentResolver();
    }

    /**
     * Returns the stored video ids, or an empty set when the query gives no cursor.
     */
    public Set<Long> getVideoIds() {
        Set<Long> videoIds = new HashSet<Long>();

        Cursor cursor = null;
        try {
            cursor = resolver.query(VideosTable.CONTENT_URI, new String [] { VideoColumns.VIDEO_ID.getColumnName()}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    videoIds.add(cursor.getLong(0));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return videoIds;
    }

    /**
     * Reads every row using the column order of VideosTable.PROJECTION: position 1 is the id, 2
     * the title, 3 the duration and 4 the internal flag, which counts as true only when it equals
     * 1. Position 0 is not read. An empty list is returned when there are no rows or no cursor.
     */
    public List<VideoItem> getVideos() {
        List<VideoItem> videos = new ArrayList<VideoItem>();

        Cursor cursor;
        cursor = resolver.query(VideosTable.CONTENT_URI, VideosTable.PROJECTION, null, null, null);
        if (cursor != null) {
            VideoItem video;
            while (cursor.moveToNext()) {
                video = new VideoItem(cursor.getLong(1), cursor.getString(2), cursor.getLong(3), cursor.getInt(4) == 1);
                videos.add(video);
            }
            cursor.close();
        }

        return videos;
    }

    public void deleteAll() {
        // A null selection matches every row of the videos table.
        resolver.delete(VideosTable.CONTENT_URI, null, null);
    }

    public void deleteVideo(VideoItem video) {
        // Rows are matched by the video id column, not the row id.
        resolver.delete(VideosTable.CONTENT_URI, VideoColumns.VIDEO_ID.getColumnName() + "=?", new String [] {Long.toString(video.getId())});
    }

    /**
     * Deletes the given videos as one batch of per-id deletes. The list must not be null, because
     * its size is logged before anything else. Any exception from the batch is logged at debug
     * level and not passed on.
     */
    public void deleteVideos(List<VideoItem> videos) {
        Logger.info("removeVideos %s", videos.size());

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(videos.size());

        ContentProviderOperation.Builder builder;
        final String where = VideoColumns.VIDEO_ID.getColumnName() + "=?";
        final String[] args = new String[1];
        for (VideoItem video : videos) {
            builder = ContentProviderOperation.newDelete(VideosTable.CONTENT_URI);
            args[0] = Long.toString(video.getId());
            builder.withSelection(where, args);
            ops.add(builder.build());
        }

        try {
            resolver.applyBatch(AppKidsProvider.AUTHORITY, ops);
        } catch (Exception e) {
            Logger.debug(e, "error while deleting rows");
        }
    }

    public void insertVideo(VideoItem video) {
        ContentValues values = new ContentValues();

        values.put(VideoColumns.VIDEO_ID.getColumnName(), video.getId());
        values.put(VideoColumns.TITLE.getColumnName(), video.getTitle());
        values.put(VideoColumns.DURATION.getColumnName(), video.getDuration());
        // The boolean is stored in the provider and read back by getVideos as an int compared with
        // 1.
        values.put(VideoColumns.INTERNAL.getColumnName(), video.isInternal());

        resolver.insert(VideosTable.CONTENT_URI, values);
    }

    /**
     * Inserts the same four columns as insertVideo for each video, but as one batch to the app
     * provider. Any exception is logged and swallowed, and a null list fails at the size call.
     */
    public void insertVideos(List<VideoItem> videos) {

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(videos.size());

        ContentProviderOperation.Builder builder;
        for (VideoItem video : videos) {
            builder = ContentProviderOperation.newInsert(VideosTable.CONTENT_URI);
            ContentValues values = new ContentValues();
            values.put(VideoColumns.VIDEO_ID.getColumnName(), video.getId());
            values.put(VideoColumns.TITLE.getColumnName(), video.getTitle());
            values.put(VideoColumns.DURATION.getColumnName(), video.getDuration());
            values.put(VideoColumns.INTERNAL.getColumnName(), video.isInternal());
            builder.withValues(values);
            ops.add(builder.build());
        }

        try {
            resolver.applyBatch(AppKidsProvider.AUTHORITY, ops);
        } catch (Exception e) {
            Logger.debug(e, "error while inserting values");
        }
    }

}
