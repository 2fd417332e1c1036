/*
 * Holds the content URIs and table schema for name and value settings, and builds the URI for a
 * single setting.
 */
package com.garvivel.android.settings.contract;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.garvivel.android.settings.Provider;

public class SettingContract {
    public static final Uri contentUri = Uri.parse("content://" + Provider.authority + "/settings");
    public static final Uri contentUriSlash = Uri.parse("content://" + Provider.authority + "/settings/");

    public static void createTable(SQLiteDatabase db) {
        // UNIQUE (name) ON CONFLICT REPLACE keeps each setting name to one row, so writing an
        // existing name replaces its row.
        db.execSQL("CREATE TABLE settings(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT NOT NULL, " +
                "value TEXT NOT NULL," +
                "UNIQUE (name) ON CONFLICT REPLACE" +
                ");");
    }

    /**
     * Adds value as one encoded path segment after the trailing slash, so buildUri("theme") ends
     * in /settings/theme.
     */
    public static Uri buildUri(String value) {
        return contentUriSlash.buildUpon()
                .appendPath(value)
                .build();
    }
}
