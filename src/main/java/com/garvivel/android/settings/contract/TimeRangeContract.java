/*
 * Holds the content URIs and table schema for time ranges, each stored as a day, an allowed flag
 * and integer start and end times.
 */
package com.garvivel.android.settings.contract;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.garvivel.android.settings.Provider;

public class TimeRangeContract {
    public static final Uri contentUri = Uri.parse("content://" + Provider.authority + "/timeranges");
    public static final Uri contentUriSlash = Uri.parse("content://" + Provider.authority + "/timeranges/");

    public static void createTable(SQLiteDatabase db) {
        // There is no unique constraint or ordering check, so duplicate ranges for one day, or
        // ones whose start is after their end, can be stored.
        db.execSQL("CREATE TABLE timeranges(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "day INTEGER NOT NULL, " +
                "allowed INTEGER NOT NULL," +
                "start_time INTEGER NOT NULL, " +
                "end_time INTEGER NOT NULL" +
                ");");
    }
}
