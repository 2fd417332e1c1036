/*
 * Holds the content URIs and the table schema for package entries. Each entry stores a package
 * name plus a white flag.
 */
package com.garvivel.android.settings.contract;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.garvivel.android.settings.Provider;

public class PackageContract {
    public static final Uri contentUri = Uri.parse("content://" + Provider.authority + "/packages");
    public static final Uri contentUriSlash = Uri.parse("content://" + Provider.authority + "/packages/");

    public static void createTable(SQLiteDatabase db) {
        // UNIQUE with ON CONFLICT REPLACE means that inserting an existing package and flag pair
        // deletes the old row and adds a new one with a fresh _id.
        db.execSQL("CREATE TABLE packages(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "package TEXT NOT NULL, " +
                "isWhite INTEGER NOT NULL," +
                "UNIQUE (package, isWhite) ON CONFLICT REPLACE" +
                ");");
    }
}
