/*
 * Defines the SQLite schema and content URIs for five tables (videos, photos, contacts, wishlist
 * and wallpapers), each as a nested class that extends this one. Every nested class takes its
 * columns from an enum of name and type pairs. It reuses that enum for its projection array, its
 * CREATE TABLE text, its upgrade copies and its insert statement, so column names come from one
 * place. Inserts work in two parts: getInsertSql yields a statement with one placeholder per
 * column except _id, and bindValues fills those placeholders from a ContentValues in the same
 * order. Upgrades compare the old version against fixed thresholds and either recreate a table
 * empty or copy its rows into a rebuilt table, filling new columns with fixed values.
 */
package com.garvivel.kids.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import app.logging.Logger;
import com.garvivel.kids.data.provider.schema.MediaContract;

/**
 * Abstract holder of the base URI that each nested table class inherits; every other member in
 * this file is static and lives in a nested class.
 */
public abstract class KidsContract {

    public static final Uri BASE_URI = Uri.parse("content://" + AppKidsProvider.AUTHORITY);

    /**
     * Schema for the videos table, whose rows can be kept across two rebuild steps; createTable
     * always writes the full current column set, while onUpgrade reaches it step by step.
     */
    public static final class VideosTable extends KidsContract {

        public static final Uri CONTENT_URI = Uri.parse(BASE_URI + "/videos");

        /**
         * Lists the columns in enum order, so in a cursor queried with this array, column i holds
         * the i-th constant.
         */
        public static final String[] PROJECTION = {
                VideoColumns.ID.getColumnName(),
                VideoColumns.VIDEO_ID.getColumnName(),
                VideoColumns.TITLE.getColumnName(),
                VideoColumns.DURATION.getColumnName(),
                VideoColumns.INTERNAL.getColumnName()
        };

        /**
         * Each constant pairs an SQL column name with the SQLite type word that createTable and
         * onUpgrade append after it; renaming a column here changes both new tables and the
         * upgrade copies, which read old tables by these names.
         */
        public enum VideoColumns implements MediaContract {
            ID("_id", "integer"),
            VIDEO_ID("videoId", "integer"),
            TITLE("Title", "text"),
            DURATION("duration", "integer"),
            INTERNAL("internal", "integer");

            private final String columnName;
            private final String columnType;

            VideoColumns(String columnName, String columnType) {
                this.columnName = columnName;
                this.columnType = columnType;
            }

            public String getColumnName() {
                return columnName;
            }

            public String getColumnType() {
                return columnType;
            }
        }

        /**
         * Issues one CREATE TABLE with no IF NOT EXISTS guard, so it fails if a videos table
         * already exists; the onUpgrade path drops the table first. The produced text begins
         * "CREATE TABLE videos (_id integer PRIMARY KEY AUTOINCREMENT, videoId integer, Title
         * text, ...".
         */
        public static void createTable(SQLiteDatabase writableDatabase) {
            writableDatabase.execSQL("CREATE TABLE videos ("
                    + VideoColumns.ID.getColumnName() + " " + VideoColumns.ID.getColumnType() + " PRIMARY KEY AUTOINCREMENT, "
                    + VideoColumns.VIDEO_ID.getColumnName() + " " + VideoColumns.VIDEO_ID.getColumnType() + ", "
                    + VideoColumns.TITLE.getColumnName() + " " + VideoColumns.TITLE.getColumnType() + ", "
                    + VideoColumns.DURATION.getColumnName() + " " + VideoColumns.DURATION.getColumnType() + ", "
                    + VideoColumns.INTERNAL.getColumnName() + " " + VideoColumns.INTERNAL.getColumnType()
                    + ");");
        }

        /**
         * Walks the version up through numbered steps, each guarded by version < N and setting
         * version to N, so one call runs every step above the old number in order. Trace with
         * oldVersion 1 and newVersion 3: step 2 rebuilds without internal and writes -1 for
         * videoId, then step 3 rebuilds again and adds internal as -1. Version ends at 3, and no
         * exception is thrown.
         */
        public static void onUpgrade(SQLiteDatabase writableDatabase, int oldVersion, int newVersion) {

            // Tracks the last step applied, while oldVersion stays as passed in for the log
            // message.
            int version = oldVersion;

            // A version below 1 gets no row copy: the table is dropped and recreated in the
            // current shape, every stored row is lost, and the return skips the numbered steps.
            if (oldVersion < 1) {

                // Logs both numbers before the drop, since the drop discards all rows.
                Logger.info("Upgrading from version %s to %s, data will be lost!", oldVersion, newVersion);

                writableDatabase.execSQL("DROP TABLE IF EXISTS videos;");
                createTable(writableDatabase);
                return;
            }

            // Rebuilds into a four-column table without internal; step 3 adds that column on the
            // same pass.
            if (version < 2) {

                version = 2;

                writableDatabase.execSQL("CREATE TABLE videos_tmp ("
                        + VideoColumns.ID.getColumnName() + " " + VideoColumns.ID.getColumnType() + " PRIMARY KEY AUTOINCREMENT, "
                        + VideoColumns.VIDEO_ID.getColumnName() + " " + VideoColumns.VIDEO_ID.getColumnType() + ", "
                        + VideoColumns.TITLE.getColumnName() + " " + VideoColumns.TITLE.getColumnType() + ", "
                        + VideoColumns.DURATION.getColumnName() + " " + VideoColumns.DURATION.getColumnType()
                        + ");");
                // INSERT ... SELECT copies by position, so the selected expressions must line up
                // with videos_tmp's four columns; the type word after each name only labels the
                // result column. The literal -1 fills the videoId slot of each copied row.
                writableDatabase.execSQL("INSERT INTO  videos_tmp SELECT " + VideoColumns.ID.getColumnName() + " " + VideoColumns.ID.getColumnType() + ", "
                        + "-1, "
                        + VideoColumns.TITLE.getColumnName() + " " + VideoColumns.TITLE.getColumnType() + ", "
                        + VideoColumns.DURATION.getColumnName() + " " + VideoColumns.DURATION.getColumnType()
                        + " FROM videos;");
                // The old table is dropped before the rename because the rename fails while a
                // table named videos still exists.
                writableDatabase.execSQL("DROP TABLE videos;");
                writableDatabase.execSQL("ALTER TABLE videos_tmp RENAME TO videos;");
            }

            // Runs right after step 2 on the same call, reading the table that step 2 just renamed
            // to videos.
            if (version < 3) {

                version = 3;

                // Full current layout, so the table built here matches what createTable produces.
                writableDatabase.execSQL("CREATE TABLE videos_tmp ("
                        + VideoColumns.ID.getColumnName() + " " + VideoColumns.ID.getColumnType() + " PRIMARY KEY AUTOINCREMENT, "
                        + VideoColumns.VIDEO_ID.getColumnName() + " " + VideoColumns.VIDEO_ID.getColumnType() + ", "
                        + VideoColumns.TITLE.getColumnName() + " " + VideoColumns.TITLE.getColumnType() + ", "
                        + VideoColumns.DURATION.getColumnName() + " " + VideoColumns.DURATION.getColumnType() + ", "
                        + VideoColumns.INTERNAL.getColumnName() + " " + VideoColumns.INTERNAL.getColumnType()
                        + ");");
                // Copies the four existing columns and appends -1 for internal, so carried-over
                // rows hold -1 there, while rows inserted later get whatever bindValues supplies.
                writableDatabase.execSQL("INSERT INTO  videos_tmp SELECT " + VideoColumns.ID.getColumnName() + " " + VideoColumns.ID.getColumnType() + ", "
                        + VideoColumns.VIDEO_ID.getColumnName() + " " + VideoColumns.VIDEO_ID.getColumnType() + ", "
                        + VideoColumns.TITLE.getColumnName() + " " + VideoColumns.TITLE.getColumnType() + ", "
                        + VideoColumns.DURATION.getColumnName() + " " + VideoColumns.DURATION.getColumnType()
                        + ", -1"
                        + " FROM videos;");
                writableDatabase.execSQL("DROP TABLE videos;");
                writableDatabase.execSQL("ALTER TABLE videos_tmp RENAME TO videos;");
            }

            // Versions with no step of their own are accepted by jumping straight to newVersion,
            // so the table is left as it is.
            if (version < newVersion) {
                version = newVersion;
            }

            // After the jump above, this holds only when version is greater than newVersion, for
            // example oldVersion 4 with newVersion 3.
            if (version != newVersion) {
               throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        /**
         * Leaves out _id so SQLite assigns it through AUTOINCREMENT; the four placeholders are
         * numbered 1 to 4 in the order listed here, which bindValues must follow.
         */
        static String getInsertSql() {
            return "INSERT INTO videos ( "
                    + VideoColumns.VIDEO_ID.getColumnName() + ", "
                    + VideoColumns.TITLE.getColumnName() + ", "
                    + VideoColumns.DURATION.getColumnName() + ", "
                    + VideoColumns.INTERNAL.getColumnName()
                    + " ) VALUES (?, ?, ?, ?)";
        }

        /**
         * Binds by 1-based index in getInsertSql's column order. Title falls back to an empty
         * string when absent. videoId, duration and internal are read as Long and unboxed, so a
         * missing or unconvertible key throws NullPointerException instead of binding null.
         */
        static void bindValues(SQLiteStatement stmt, ContentValues values) {
            stmt.bindLong(1, values.getAsLong(VideoColumns.VIDEO_ID.getColumnName()));
            String title = values.getAsString(VideoColumns.TITLE.getColumnName());
            stmt.bindString(2, title == null ? "" : title);
            stmt.bindLong(3, values.getAsLong(VideoColumns.DURATION.getColumnName()));
            stmt.bindLong(4, values.getAsLong(VideoColumns.INTERNAL.getColumnName()));
        }
    }

    /**
     * Schema for the photos table, which has no row-keeping upgrade step: any layout below the
     * threshold is replaced.
     */
    public static final class PhotosTable extends KidsContract {

        public static final Uri CONTENT_URI = Uri.parse(BASE_URI + "/photos");

        /**
         * Same order as the enum constants, so cursor column positions follow the constant order.
         */
        public static final String[] PROJECTION = {
                PhotoColumns.ID.getColumnName(),
                PhotoColumns.PHOTO_ID.getColumnName(),
                PhotoColumns.PATH.getColumnName(),
                PhotoColumns.DATE_TAKEN.getColumnName(),
                PhotoColumns.ORIENTATION.getColumnName(),
                PhotoColumns.BUCKET_ID.getColumnName(),
                PhotoColumns.BUCKET_NAME.getColumnName()
        };

        /**
         * BUCKET_ID is typed text while the other identifiers here are integer, and bindValues
         * binds it with bindString to match.
         */
        public enum PhotoColumns implements MediaContract {
            ID("_id", "integer"),
            PHOTO_ID("photoId", "integer"),
            PATH("path", "text"),
            DATE_TAKEN("dateTaken", "integer"),
            ORIENTATION("orientation", "integer"),
            BUCKET_ID("bucketId", "text"),
            BUCKET_NAME("bucketName", "text");

            private final String columnName;
            private final String columnType;

            PhotoColumns(String columnName, String columnType) {
                this.columnName = columnName;
                this.columnType = columnType;
            }

            public String getColumnName() {
                return columnName;
            }

            public String getColumnType() {
                return columnType;
            }
        }

        /**
         * Fails if a photos table already exists, so onUpgrade drops it first; ID alone carries
         * PRIMARY KEY AUTOINCREMENT.
         */
        public static void createTable(SQLiteDatabase writableDatabase) {
            writableDatabase.execSQL("CREATE TABLE photos ("
                    + PhotoColumns.ID.getColumnName() + " " + PhotoColumns.ID.getColumnType() + " PRIMARY KEY AUTOINCREMENT, "
                    + PhotoColumns.PHOTO_ID.getColumnName() + " " + PhotoColumns.PHOTO_ID.getColumnType() + ", "
                    + PhotoColumns.PATH.getColumnName() + " " + PhotoColumns.PATH.getColumnType() + ", "
                    + PhotoColumns.DATE_TAKEN.getColumnName() + " " + PhotoColumns.DATE_TAKEN.getColumnType() + ", "
                    + PhotoColumns.ORIENTATION.getColumnName() + " " + PhotoColumns.ORIENTATION.getColumnType() + ", "
                    + PhotoColumns.BUCKET_ID.getColumnName() + " " + PhotoColumns.BUCKET_ID.getColumnType() + ", "
                    + PhotoColumns.BUCKET_NAME.getColumnName() + " " + PhotoColumns.BUCKET_NAME.getColumnType()
                    + ");");
        }

        /**
         * Any version below 5 drops and recreates the table, losing every row; from 5 upward
         * nothing changes and version jumps to newVersion. For example, oldVersion 3 recreates the
         * table and returns before the check, while oldVersion 5 with newVersion 7 passes through
         * untouched.
         */
        public static void onUpgrade(SQLiteDatabase writableDatabase, int oldVersion, int newVersion) {

            int version = oldVersion;

            if (version < 5) {

                Logger.info("Upgrading from version %s to %s, data will be lost!", oldVersion, newVersion);

                writableDatabase.execSQL("DROP TABLE IF EXISTS photos;");
                createTable(writableDatabase);
                return;
            }

            if (version < newVersion) {
                version = newVersion;
            }

            // Reached only when oldVersion is at least 5; it fails when that is above newVersion,
            // such as 8 going to 6.
            if (version != newVersion) {
               throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        /**
         * Six placeholders for every column but _id, filled by bindValues as photoId, path,
         * dateTaken, orientation, bucketId, bucketName.
         */
        static String getInsertSql() {
            return "INSERT INTO photos ( "
                    + PhotoColumns.PHOTO_ID.getColumnName() + ", "
                    + PhotoColumns.PATH.getColumnName() + ", "
                    + PhotoColumns.DATE_TAKEN.getColumnName() + ", "
                    + PhotoColumns.ORIENTATION.getColumnName() + ", "
                    + PhotoColumns.BUCKET_ID.getColumnName() + ", "
                    + PhotoColumns.BUCKET_NAME.getColumnName()
                    + " ) VALUES (?, ?, ?, ?, ?, ?)";
        }

        /**
         * photoId, dateTaken and orientation must be present and convertible to Long, because a
         * null cannot be unboxed. path, bucketId and bucketName bind as empty strings when absent,
         * so text written through this path is never null.
         */
        static void bindValues(SQLiteStatement stmt, ContentValues values) {
            stmt.bindLong(1, values.getAsLong(PhotoColumns.PHOTO_ID.getColumnName()));
            String path = values.getAsString(PhotoColumns.PATH.getColumnName());
            stmt.bindString(2, path == null ? "" : path);
            stmt.bindLong(3, values.getAsLong(PhotoColumns.DATE_TAKEN.getColumnName()));
            stmt.bindLong(4, values.getAsLong(PhotoColumns.ORIENTATION.getColumnName()));
            String bucketId = values.getAsString(PhotoColumns.BUCKET_ID.getColumnName());
            stmt.bindString(5, bucketId == null ? "" : bucketId);
            String bucketName = values.getAsString(PhotoColumns.BUCKET_NAME.getColumnName());
            stmt.bindString(6, bucketName == null ? "" : bucketName);
        }
    }

    /**
     * Schema for the contacts table, where every column except _id is text.
     */
    public static final class ContactsTable extends KidsContract {

        public static final Uri CONTENT_URI = Uri.parse(BASE_URI + "/contacts");

        /**
         * Listed in enum order, so the six cursor positions match the constant order from _id to
         * label.
         */
        public static final String[] PROJECTION = {
                ContactColumns.ID.getColumnName(),
                ContactColumns.LOOKUP.getColumnName(),
                ContactColumns.NICKNAME.getColumnName(),
                ContactColumns.PHOTOPATH.getColumnName(),
                ContactColumns.NUMBER.getColumnName(),
                ContactColumns.LABEL.getColumnName()
        };

        public enum ContactColumns implements MediaContract {
            ID("_id", "integer"),
            LOOKUP("lookup", "text"),
            NICKNAME("nickname", "text"),
            PHOTOPATH("photopath", "text"),
            NUMBER("number", "text"),
            LABEL("label", "text");

            private final String columnName;
            private final String columnType;

            ContactColumns(String columnName, String columnType) {
                this.columnName = columnName;
                this.columnType = columnType;
            }

            public String getColumnName() {
                return columnName;
            }

            public String getColumnType() {
                return columnType;
            }
        }

        /**
         * Produces "CREATE TABLE contacts (_id integer PRIMARY KEY AUTOINCREMENT, lookup text,
         * nickname text, photopath text, number text, label text);" and fails if the table exists.
         */
        public static void createTable(SQLiteDatabase writableDatabase) {
            writableDatabase.execSQL("CREATE TABLE contacts ("
                    + ContactColumns.ID.getColumnName() + " " + ContactColumns.ID.getColumnType() + " PRIMARY KEY AUTOINCREMENT, "
                    + ContactColumns.LOOKUP.getColumnName() + " " + ContactColumns.LOOKUP.getColumnType() + ", "
                    + ContactColumns.NICKNAME.getColumnName() + " " + ContactColumns.NICKNAME.getColumnType() + ", "
                    + ContactColumns.PHOTOPATH.getColumnName() + " " + ContactColumns.PHOTOPATH.getColumnType() + ", "
                    + ContactColumns.NUMBER.getColumnName() + " " + ContactColumns.NUMBER.getColumnType() + ", "
                    + ContactColumns.LABEL.getColumnName() + " " + ContactColumns.LABEL.getColumnType()
                    + ");");
        }

        /**
         * Below 1, the table is recreated empty; from 1 to 3, rows are kept and copied into a
         * layout that adds number and label. Trace oldVersion 2 with newVersion 4: the version < 4
         * step runs and sets version to 4, the jump does nothing and the check passes.
         */
        public static void onUpgrade(SQLiteDatabase writableDatabase, int oldVersion, int newVersion) {

            int version = oldVersion;

            if (version < 1) {

                Logger.info("Upgrading from version %s to %s, data will be lost!", oldVersion, newVersion);

                writableDatabase.execSQL("DROP TABLE IF EXISTS contacts;");
                createTable(writableDatabase);
                return;
            }

            if (version < 4) {

                version = 4;
                // Builds the full current six-column layout, matching createTable.
                writableDatabase.execSQL("CREATE TABLE contacts_tmp ("
                        + ContactColumns.ID.getColumnName() + " " + ContactColumns.ID.getColumnType() + " PRIMARY KEY AUTOINCREMENT, "
                        + ContactColumns.LOOKUP.getColumnName() + " " + ContactColumns.LOOKUP.getColumnType() + ", "
                        + ContactColumns.NICKNAME.getColumnName() + " " + ContactColumns.NICKNAME.getColumnType() + ", "
                        + ContactColumns.PHOTOPATH.getColumnName() + " " + ContactColumns.PHOTOPATH.getColumnType() + ", "
                        + ContactColumns.NUMBER.getColumnName() + " " + ContactColumns.NUMBER.getColumnType() + ", "
                        + ContactColumns.LABEL.getColumnName() + " " + ContactColumns.LABEL.getColumnType()
                        + ");");
                // Copies lookup, nickname and photopath by position and fills number and label
                // with empty strings, the same default bindValues uses for absent text.
                writableDatabase.execSQL("INSERT INTO  contacts_tmp SELECT " + ContactColumns.ID.getColumnName() + " " + ContactColumns.ID.getColumnType() + ", "
                        + ContactColumns.LOOKUP.getColumnName() + " " + ContactColumns.LOOKUP.getColumnType() + ", "
                        + ContactColumns.NICKNAME.getColumnName() + " " + ContactColumns.NICKNAME.getColumnType() + ", "
                        + ContactColumns.PHOTOPATH.getColumnName() + " " + ContactColumns.PHOTOPATH.getColumnType()
                        + ", '', ''"
                        + " FROM contacts;");
                // Drop comes before the rename so that the name contacts is free for the rebuilt
                // table.
                writableDatabase.execSQL("DROP TABLE contacts;");
                writableDatabase.execSQL("ALTER TABLE contacts_tmp RENAME TO contacts;");
            }

            if (version < newVersion) {
                version = newVersion;
            }

            // Fails only when oldVersion is already above newVersion, for example 5 going to 4.
            if (version != newVersion) {
               throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        /**
         * Five placeholders for every column except _id, in the order bindValues binds them.
         */
        static String getInsertSql() {
            return "INSERT INTO contacts ( "
                    + ContactColumns.LOOKUP.getColumnName() + ", "
                    + ContactColumns.NICKNAME.getColumnName() + ", "
                    + ContactColumns.PHOTOPATH.getColumnName() + ", "
                    + ContactColumns.NUMBER.getColumnName() + ", "
                    + ContactColumns.LABEL.getColumnName()
                    + " ) VALUES (?, ?, ?, ?, ?)";
        }

        /**
         * All five values are text and each falls back to an empty string, so this binds even an
         * empty ContentValues without throwing.
         */
        static void bindValues(SQLiteStatement stmt, ContentValues values) {
            String lookup = values.getAsString(ContactColumns.LOOKUP.getColumnName());
            stmt.bindString(1, lookup == null ? "" : lookup);
            String nickname = values.getAsString(ContactColumns.NICKNAME.getColumnName());
            stmt.bindString(2, nickname == null ? "" : nickname);
            String photoPath = values.getAsString(ContactColumns.PHOTOPATH.getColumnName());
            stmt.bindString(3, photoPath == null ? "" : photoPath);
            String number = values.getAsString(ContactColumns.NUMBER.getColumnName());
            stmt.bindString(4, number == null ? "" : number);
            String label = values.getAsString(ContactColumns.LABEL.getColumnName());
            stmt.bindString(5, label == null ? "" : label);
        }
    }

    /**
     * Schema for the wishlist table, the widest in this file at twelve columns.
     */
    public static final class WishlistTable extends KidsContract {

        public static final Uri CONTENT_URI = Uri.parse(BASE_URI + "/wishlist");

        /**
         * Enum order again: price sits at position 5 and paying at 11 in a cursor built from this
         * array.
         */
        public static final String[] PROJECTION = {
                WishlistColumns.ID.getColumnName(),
                WishlistColumns.PACKAGE_NAME.getColumnName(),
                WishlistColumns.TITLE.getColumnName(),
                WishlistColumns.DESCRIPTION.getColumnName(),
                WishlistColumns.ICON_URL.getColumnName(),
                WishlistColumns.PRICE.getColumnName(),
                WishlistColumns.FEATURED.getColumnName(),
                WishlistColumns.RANK.getColumnName(),
                WishlistColumns.STATE.getColumnName(),
                WishlistColumns.AGE.getColumnName(),
                WishlistColumns.GENDER.getColumnName(),
                WishlistColumns.PAYING.getColumnName()
        };

        /**
         * PRICE is the only real column in the file; bindValues binds it with bindDouble, while
         * the integer columns use bindLong.
         */
        public enum WishlistColumns implements MediaContract {
            ID("_id", "integer"),
            PACKAGE_NAME("packageName", "text"),
            TITLE("title", "text"),
            DESCRIPTION("description", "text"),
            ICON_URL("iconUrl", "text"),
            PRICE("price", "real"),
            FEATURED("featured", "integer"),
            RANK("rank", "integer"),
            STATE("state", "integer"),
            AGE("age", "integer"),
            GENDER("gender", "integer"),
            PAYING("paying", "integer");

            private final String columnName;
            private final String columnType;

            WishlistColumns(String columnName, String columnType) {
                this.columnName = columnName;
                this.columnType = columnType;
            }

            public String getColumnName() {
                return columnName;
            }

            public String getColumnType() {
                return columnType;
            }
        }

        /**
         * Fails if wishlist already exists; onUpgrade drops the table before calling this.
         */
        public static void createTable(SQLiteDatabase writableDatabase) {
            writableDatabase.execSQL("CREATE TABLE wishlist ("
                    + WishlistColumns.ID.getColumnName() + " " + WishlistColumns.ID.getColumnType() + " PRIMARY KEY AUTOINCREMENT, "
                    + WishlistColumns.PACKAGE_NAME.getColumnName() + " " + WishlistColumns.PACKAGE_NAME.getColumnType() + ", "
                    + WishlistColumns.TITLE.getColumnName() + " " + WishlistColumns.TITLE.getColumnType() + ", "
                    + WishlistColumns.DESCRIPTION.getColumnName() + " " + WishlistColumns.DESCRIPTION.getColumnType() + ", "
                    + WishlistColumns.ICON_URL.getColumnName() + " " + WishlistColumns.ICON_URL.getColumnType() + ", "
                    + WishlistColumns.PRICE.getColumnName() + " " + WishlistColumns.PRICE.getColumnType() + ", "
                    + WishlistColumns.FEATURED.getColumnName() + " " + WishlistColumns.FEATURED.getColumnType() + ", "
                    + WishlistColumns.RANK.getColumnName() + " " + WishlistColumns.RANK.getColumnType() + ", "
                    + WishlistColumns.STATE.getColumnName() + " " + WishlistColumns.STATE.getColumnType() + ", "
                    + WishlistColumns.AGE.getColumnName() + " " + WishlistColumns.AGE.getColumnType() + ", "
                    + WishlistColumns.GENDER.getColumnName() + " " + WishlistColumns.GENDER.getColumnType() + ", "
                    + WishlistColumns.PAYING.getColumnName() + " " + WishlistColumns.PAYING.getColumnType()
                    + ");");
        }

        /**
         * Below 6, the table is dropped and recreated; from 6, rows survive and step 7 adds age,
         * gender and paying. Trace oldVersion 6 with newVersion 8: the step runs and sets version
         * to 7, the jump raises it to 8 and the check passes.
         */
        public static void onUpgrade(SQLiteDatabase writableDatabase, int oldVersion, int newVersion) {

            int version = oldVersion;

            if (version < 6) {

                Logger.info("Upgrading from version %s to %s, data will be lost!", oldVersion, newVersion);

                writableDatabase.execSQL("DROP TABLE IF EXISTS wishlist;");
                createTable(writableDatabase);
                return;
            }

            if (version < 7) {

                version = 7;

                // Full current layout, so the rebuilt table matches what createTable would create.
                writableDatabase.execSQL("CREATE TABLE wishlist_tmp ("
                    + WishlistColumns.ID.getColumnName() + " " + WishlistColumns.ID.getColumnType() + " PRIMARY KEY AUTOINCREMENT, "
                    + WishlistColumns.PACKAGE_NAME.getColumnName() + " " + WishlistColumns.PACKAGE_NAME.getColumnType() + ", "
                    + WishlistColumns.TITLE.getColumnName() + " " + WishlistColumns.TITLE.getColumnType() + ", "
                    + WishlistColumns.DESCRIPTION.getColumnName() + " " + WishlistColumns.DESCRIPTION.getColumnType() + ", "
                    + WishlistColumns.ICON_URL.getColumnName() + " " + WishlistColumns.ICON_URL.getColumnType() + ", "
                    + WishlistColumns.PRICE.getColumnName() + " " + WishlistColumns.PRICE.getColumnType() + ", "
                    + WishlistColumns.FEATURED.getColumnName() + " " + WishlistColumns.FEATURED.getColumnType() + ", "
                    + WishlistColumns.RANK.getColumnName() + " " + WishlistColumns.RANK.getColumnType() + ", "
                    + WishlistColumns.STATE.getColumnName() + " " + WishlistColumns.STATE.getColumnType() + ", "
                    + WishlistColumns.AGE.getColumnName() + " " + WishlistColumns.AGE.getColumnType() + ", "
                    + WishlistColumns.GENDER.getColumnName() + " " + WishlistColumns.GENDER.getColumnType() + ", "
                    + WishlistColumns.PAYING.getColumnName() + " " + WishlistColumns.PAYING.getColumnType()
                    + ");");

                // Selects the nine older columns in table order and appends -1 three times, one
                // per new integer column, so the twelve values line up with wishlist_tmp by
                // position.
                writableDatabase.execSQL("INSERT INTO  wishlist_tmp SELECT "
                    + WishlistColumns.ID.getColumnName() + " " + WishlistColumns.ID.getColumnType() + ", "
                    + WishlistColumns.PACKAGE_NAME.getColumnName() + " " + WishlistColumns.PACKAGE_NAME.getColumnType() + ", "
                    + WishlistColumns.TITLE.getColumnName() + " " + WishlistColumns.TITLE.getColumnType() + ", "
                    + WishlistColumns.DESCRIPTION.getColumnName() + " " + WishlistColumns.DESCRIPTION.getColumnType() + ", "
                    + WishlistColumns.ICON_URL.getColumnName() + " " + WishlistColumns.ICON_URL.getColumnType() + ", "
                    + WishlistColumns.PRICE.getColumnName() + " " + WishlistColumns.PRICE.getColumnType() + ", "
                    + WishlistColumns.FEATURED.getColumnName() + " " + WishlistColumns.FEATURED.getColumnType() + ", "
                    + WishlistColumns.RANK.getColumnName() + " " + WishlistColumns.RANK.getColumnType() + ", "
                    + WishlistColumns.STATE.getColumnName() + " " + WishlistColumns.STATE.getColumnType()
                        + ", -1, -1, -1"
                + " FROM wishlist;");

                // The drop must precede the rename, which fails while the name wishlist is taken.
                writableDatabase.execSQL("DROP TABLE wishlist;");
                writableDatabase.execSQL("ALTER TABLE wishlist_tmp RENAME TO wishlist;");
            }

            if (version < newVersion) {
                version = newVersion;
            }

            if (version != newVersion) {
                // Reached with version above newVersion only when oldVersion itself exceeds it, as
                // with 9 going to 7.
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        /**
         * Eleven placeholders for every column but _id; bindValues fills indices 1 to 11 in
         * exactly this order.
         */
        static String getInsertSql() {
            return "INSERT INTO wishlist ( "
                    + WishlistColumns.PACKAGE_NAME.getColumnName() + ", "
                    + WishlistColumns.TITLE.getColumnName() + ", "
                    + WishlistColumns.DESCRIPTION.getColumnName() + ", "
                    + WishlistColumns.ICON_URL.getColumnName() + ", "
                    + WishlistColumns.PRICE.getColumnName() + ", "
                    + WishlistColumns.FEATURED.getColumnName() + ", "
                    + WishlistColumns.RANK.getColumnName() + ", "
                    + WishlistColumns.STATE.getColumnName() + ", "
                    + WishlistColumns.AGE.getColumnName() + ", "
                    + WishlistColumns.GENDER.getColumnName() + ", "
                    + WishlistColumns.PAYING.getColumnName()
                    + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        /**
         * packageName, title, description and iconUrl bind as empty strings when absent. Price and
         * the six integer fields are unboxed from Double and Long, so each of those seven keys
         * must be present and convertible, or the call throws NullPointerException.
         */
        static void bindValues(SQLiteStatement stmt, ContentValues values) {

            String packageName = values.getAsString(WishlistColumns.PACKAGE_NAME.getColumnName());
            stmt.bindString(1, packageName == null ? "" : packageName);

            String title = values.getAsString(WishlistColumns.TITLE.getColumnName());
            stmt.bindString(2, title == null ? "" : title);

            String description = values.getAsString(WishlistColumns.DESCRIPTION.getColumnName());
            stmt.bindString(3, description == null ? "" : description);

            String iconUrl = values.getAsString(WishlistColumns.ICON_URL.getColumnName());
            stmt.bindString(4, iconUrl == null ? "" : iconUrl);

            stmt.bindDouble(5, values.getAsDouble(WishlistColumns.PRICE.getColumnName()));

            stmt.bindLong(6, values.getAsLong(WishlistColumns.FEATURED.getColumnName()));

            stmt.bindLong(7, values.getAsLong(WishlistColumns.RANK.getColumnName()));

            stmt.bindLong(8, values.getAsLong(WishlistColumns.STATE.getColumnName()));

            stmt.bindLong(9, values.getAsLong(WishlistColumns.AGE.getColumnName()));

            stmt.bindLong(10, values.getAsLong(WishlistColumns.GENDER.getColumnName()));

            stmt.bindLong(11, values.getAsLong(WishlistColumns.PAYING.getColumnName()));
        }
    }

    /**
     * Schema for the wallpapers table, the only one whose column enum also reports cursor
     * positions.
     */
    public static final class WallpapersTable extends KidsContract {

        public static final Uri CONTENT_URI = Uri.parse(BASE_URI + "/wallpapers");

        /**
         * Follows the enum's constant order, which getColumnIndex relies on.
         */
        public static final String[] PROJECTION = {
                WallpaperColumns.ID.getColumnName(),
                WallpaperColumns.ONLINE_INDEX.getColumnName(),
                WallpaperColumns.THUMBNAIL_URL.getColumnName(),
                WallpaperColumns.IMAGE_URL.getColumnName(),
                WallpaperColumns.RANK.getColumnName(),
                WallpaperColumns.STATE.getColumnName()
        };

        public enum WallpaperColumns implements MediaContract {
            ID("_id", "integer"),
            ONLINE_INDEX("onlineIndex", "integer"),
            THUMBNAIL_URL("thumbnailUrl", "text"),
            IMAGE_URL("imageUrl", "text"),
            RANK("rank", "integer"),
            STATE("state", "integer");

            private final String columnName;
            private final String columnType;

            WallpaperColumns(String columnName, String columnType) {
                this.columnName = columnName;
                this.columnType = columnType;
            }

            /**
             * Returns the constant's ordinal, which equals its position in PROJECTION because both
             * list the constants in the same order: ID is 0 and STATE is 5. Reordering either the
             * enum or the array breaks this match for cursors built from PROJECTION.
             */
            public int getColumnIndex() {
                return ordinal();
            }

            public String getColumnName() {
                return columnName;
            }

            public String getColumnType() {
                return columnType;
            }
        }

        /**
         * Fails if the table exists; the ID column gets PRIMARY KEY AUTOINCREMENT and the other
         * five take their enum type words.
         */
        public static void createTable(SQLiteDatabase writableDatabase) {
            writableDatabase.execSQL("CREATE TABLE wallpapers ("
                    + WallpaperColumns.ID.getColumnName() + " " + WallpaperColumns.ID.getColumnType() + " PRIMARY KEY AUTOINCREMENT, "
                    + WallpaperColumns.ONLINE_INDEX.getColumnName() + " " + WallpaperColumns.ONLINE_INDEX.getColumnType() + ", "
                    + WallpaperColumns.THUMBNAIL_URL.getColumnName() + " " + WallpaperColumns.THUMBNAIL_URL.getColumnType() + ", "
                    + WallpaperColumns.IMAGE_URL.getColumnName() + " " + WallpaperColumns.IMAGE_URL.getColumnType() + ", "
                    + WallpaperColumns.RANK.getColumnName() + " " + WallpaperColumns.RANK.getColumnType() + ", "
                    + WallpaperColumns.STATE.getColumnName() + " " + WallpaperColumns.STATE.getColumnType()
                    + ");");
        }

        /**
         * Any version below 10 recreates the table empty. There is no jump to newVersion here, so
         * from 10 upward the check passes only when oldVersion equals newVersion; for example, 10
         * going to 11 throws.
         */
        public static void onUpgrade(SQLiteDatabase writableDatabase, int oldVersion, int newVersion) {

            int version = oldVersion;

            if (version < 10) {

                Logger.info("Upgrading from version %s to %s, data will be lost!", oldVersion, newVersion);

                writableDatabase.execSQL("DROP TABLE IF EXISTS wallpapers;");
                createTable(writableDatabase);
                return;
            }

            if (version != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        /**
         * _id is omitted so SQLite assigns it; the five placeholders follow the column order
         * written here.
         */
        static String getInsertSql() {
            return "INSERT INTO wallpapers ( "
                    + WallpapersTable.WallpaperColumns.ONLINE_INDEX.getColumnName() + ", "
                    + WallpapersTable.WallpaperColumns.THUMBNAIL_URL.getColumnName() + ", "
                    + WallpapersTable.WallpaperColumns.IMAGE_URL.getColumnName() + ", "
                    + WallpapersTable.WallpaperColumns.RANK.getColumnName() + ", "
                    + WallpapersTable.WallpaperColumns.STATE.getColumnName()
                    + " ) VALUES (?, ?, ?, ?, ?)";
        }

        /**
         * Indices 1 to 5 map to onlineIndex, thumbnailUrl, imageUrl, rank and state, following
         * getInsertSql. onlineIndex, rank and state must be present as Long values or unboxing
         * throws; the two URL strings default to empty.
         */
        static void bindValues(SQLiteStatement stmt, ContentValues values) {

            stmt.bindLong(1, values.getAsLong(WallpapersTable.WallpaperColumns.ONLINE_INDEX.getColumnName()));

            String thumbnailUrl = values.getAsString(WallpapersTable.WallpaperColumns.THUMBNAIL_URL.getColumnName());
            stmt.bindString(2, thumbnailUrl == null ? "" : thumbnailUrl);

            String imageUrl = values.getAsString(WallpapersTable.WallpaperColumns.IMAGE_URL.getColumnName());
            stmt.bindString(3, imageUrl == null ? "" : imageUrl);

            stmt.bindLong(4, values.getAsLong(WallpapersTable.WallpaperColumns.RANK.getColumnName()));

            stmt.bindLong(5, values.getAsLong(WallpapersTable.WallpaperColumns.STATE.getColumnName()));
        }
    }
}
