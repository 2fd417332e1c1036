/*
 * Holds the content URIs and table schema for URL entries with a type and white flag, and builds a
 * URI for one row by id.
 */
package com.garvivel.android.settings.contract;

import android.content.ContentUris;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.garvivel.android.settings.Provider;

public class UrlContract {
    public static final Uri contentUri = Uri.parse("content://" + Provider.authority + "/urls");
    public static final Uri contentUriSlash = Uri.parse("content://" + Provider.authority + "/urls/");

    public static void createTable(SQLiteDatabase db) {
        // There is no unique constraint, so the same url can be stored more than once.
        db.execSQL("CREATE TABLE urls(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "url TEXT NOT NULL, " +
                "type INTEGER NOT NULL, " +
                "isWhite INTEGER NOT NULL" +
                ");");
    }

    public static Uri buildUri(long id) {
        // Adds the id as the last path segment, so id 42 gives a URI ending in /urls/42.
        return ContentUris.withAppendedId(contentUriSlash, id);
    }
}
