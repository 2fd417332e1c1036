/*
 * Synchronises the app's wallpaper table with a JSON list of online wallpapers, and reads the rows
 * back as WallpaperItem objects. updateWallpapers first collects the online indexes already
 * stored, then turns the JSON into one batch of updates, inserts and deletes applied to the app
 * provider in a single call. Each row carries a state of 0 for not used or 1 for used.
 * markWallpaperUsed sets it to 1, and used rows survive even after they leave the online list.
 * getWallpapers returns rows in rank order and gives each item the local wallpaper directory.
 */
package com.garvivel.kids.data.provider.schema;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;

import app.json.JsonArray;
import app.json.JsonException;
import app.json.JsonObject;
import app.logging.Logger;

import com.garvivel.kids.data.provider.AppKidsProvider;
import com.garvivel.kids.data.provider.KidsContract.WallpapersTable;
import com.garvivel.kids.wallpaper.WallpaperItem;
import com.garvivel.kids.wallpaper.WallpaperLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WallpaperDao {

    /**
     * Local directory from WallpaperLoader, worked out once in the constructor and passed to every
     * WallpaperItem built by getWallpapers.
     */
    private String directory;
    private ContentResolver resolver;

    public WallpaperDao(Context context) {
        this.resolver = context.getContentResolver();
        this.directory = WallpaperLoader.getWallpaperDir(context);
    }

    public void updateWallpapers(String jsonResult) {
        // A null or empty JSON string returns at once, leaving the table as it is.
        if (TextUtils.isEmpty(jsonResult)) {
            return;
        }
        // value : 0 = not used, 1 = used

        Set<Integer> oldwallpapers = new HashSet<Integer>();
        // The indexes read here decide below whether each JSON entry updates an existing row or
        // inserts a new one; anything left in the set afterwards is a delete candidate.
        Cursor cursor = null;
        try {
            String [] projection = new String[] {WallpapersTable.WallpaperColumns.ONLINE_INDEX.getColumnName()};
            cursor = resolver.query(WallpapersTable.CONTENT_URI, projection, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    oldwallpapers.add(cursor.getInt(0));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        try {
            ContentProviderOperation.Builder builder;
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

            JsonArray wallpapers=new JsonArray(jsonResult);
            for (int i=0; i< wallpapers.length(); i++) {
                try {
                    // A JSON item with a known online index updates that row by index and leaves
                    // its state alone; an unknown index becomes a new row with state 0. Taking the
                    // index out of the set marks it as still online, so a second JSON item with
                    // the same index is inserted as a new row.
                    JsonObject wallpaper = wallpapers.getObject(i);
                    final int online = wallpaper.getInt("online_index");
                    if (oldwallpapers.contains(online)) {
                        builder = ContentProviderOperation.newUpdate(WallpapersTable.CONTENT_URI);
                        final String where = WallpapersTable.WallpaperColumns.ONLINE_INDEX.getColumnName()+ "=?";
                        final String[] args = new String[]{Integer.toString(online)};
                        builder.withSelection(where, args);
                        oldwallpapers.remove(online);
                    } else {
                        builder = ContentProviderOperation.newInsert(WallpapersTable.CONTENT_URI);
                        builder.withValue(WallpapersTable.WallpaperColumns.ONLINE_INDEX.getColumnName(), online);
                        builder.withValue(WallpapersTable.WallpaperColumns.STATE.getColumnName(), 0); // new not used
                    }
                    // thumbnail_url is required, and a missing one throws and skips the item,
                    // while image_url and rank fall back to defaults through the opt calls. The
                    // index was already taken out of the set, so a skipped item with a known index
                    // leaves its row unchanged rather than deleted.
                    builder.withValue(WallpapersTable.WallpaperColumns.THUMBNAIL_URL.getColumnName(), wallpaper.getString("thumbnail_url"));
                    builder.withValue(WallpapersTable.WallpaperColumns.IMAGE_URL.getColumnName(), wallpaper.optString("image_url"));
                    builder.withValue(WallpapersTable.WallpaperColumns.RANK.getColumnName(), wallpaper.optInt("rank"));

                    ops.add(builder.build());
                } catch (JsonException e) {
                    Logger.warn(e, "Error parsing JSON while getting wallpapers, skipping item");
                }
            }
            // wallpapers no longer online are removed unless already used
            String where= WallpapersTable.WallpaperColumns.ONLINE_INDEX.getColumnName()+ "=? AND " + WallpapersTable.WallpaperColumns.STATE.getColumnName()+"=0";
            final String[] args= new String[1];
            // For example, stored indexes 1, 2, 3 (with 3 used) and JSON indexes 2 and 4 give an
            // update for 2, an insert for 4, and deletes for 1 and 3. The state=0 condition makes
            // the delete for 3 match no row.
            for (Integer online : oldwallpapers) {
                builder = ContentProviderOperation.newDelete(WallpapersTable.CONTENT_URI);
                args[0]=Integer.toString(online);
                builder.withSelection(where, args);
                ops.add(builder.build());
            }
            // All operations go in one applyBatch call. A JSON string that is not an array, or a
            // provider failure, is caught below and only logged at debug level.
            resolver.applyBatch(AppKidsProvider.AUTHORITY, ops);
        } catch (RemoteException re) {
            Logger.debug(re, "Error updating Wallpapers table");
        } catch (OperationApplicationException oae) {
            Logger.debug(oae, "Error updating Wallpapers table");
        } catch (JsonException je) {
            Logger.debug(je, "Error updating Wallpapers table");
        }
    }

    /**
     * Appends one WallpaperItem per row to the given list, in ascending rank order, and returns
     * that same list; with no cursor the list comes back unchanged. Each column is read at the
     * index its column constant reports, which must match the order of WallpapersTable.PROJECTION.
     * A state of 1 counts as used.
     */
    public List<WallpaperItem> getWallpapers(List<WallpaperItem> wallpapers) {

        final Cursor cursor = resolver.query(WallpapersTable.CONTENT_URI, WallpapersTable.PROJECTION, null, null, WallpapersTable.WallpaperColumns.RANK.getColumnName());
        if (cursor != null) {
            try {
                WallpaperItem wallpaper;
                while (cursor.moveToNext()) {
                    wallpaper = new WallpaperItem(cursor.getLong(WallpapersTable.WallpaperColumns.ID.getColumnIndex()),
                            cursor.getInt(WallpapersTable.WallpaperColumns.ONLINE_INDEX.getColumnIndex()),
                            cursor.getString(WallpapersTable.WallpaperColumns.THUMBNAIL_URL.getColumnIndex()),
                            cursor.getString(WallpapersTable.WallpaperColumns.IMAGE_URL.getColumnIndex()),
                            cursor.getInt(WallpapersTable.WallpaperColumns.STATE.getColumnIndex()) == 1,
                            this.directory);
                    wallpapers.add(wallpaper);
                }
            } finally {
                cursor.close();
            }
        }
        return wallpapers;
    }



    /**
     * Sets state to 1 on the row whose own row id is given, not its online index, so
     * updateWallpapers keeps the row even after it drops out of the online list.
     */
    public void markWallpaperUsed(long id) {
        final ContentValues contentValues=new ContentValues(1);
        contentValues.put(WallpapersTable.WallpaperColumns.STATE.getColumnName(), 1); // used
        resolver.update(ContentUris.withAppendedId(WallpapersTable.CONTENT_URI, id), contentValues, null, null);
    }

}
