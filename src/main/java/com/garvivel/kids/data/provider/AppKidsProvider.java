/*
 * Exposes five SQLite tables (videos, photos, contacts, wishlist, wallpapers) as a content
 * provider, each reachable as a whole-table URI and as a single-row URI ending in a numeric id.
 * Every entry point first resolves the URI to a UriType through the shared UriMatcher, then uses
 * the one writable database that getDatabase opens lazily and reuses. Single-row URIs are handled
 * by turning the path id into an "_id = ?" clause placed before any caller selection, with the id
 * placed first among the arguments. Writes notify observers of the request URI, and query
 * registers that URI on the returned cursor so those notifications reach it.
 */
package com.garvivel.kids.data.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.provider.BaseColumns;

import app.logging.Logger;

import com.garvivel.kids.ProviderFactory;

import java.util.ArrayList;

public final class AppKidsProvider extends ContentProvider {

    /**
     * Static fields initialize in textual order, so this is set before the enum constants run
     * their constructors and register their patterns under this authority.
     */
    public final static String AUTHORITY = ProviderFactory.getAppProviderName();

    static {
        Uri.parse("content://" + AUTHORITY + "/integrityCheck");
    }

    private static final String DATABASE_NAME = "AppKidsProvider.db";

    /**
     * One handle serves every call; because insert, update, delete and query all fetch it through
     * getDatabase, operations run from applyBatch join the transaction begun there.
     */
    private SQLiteDatabase database;

    /**
     * Each constant pairs a matcher pattern with its table and MIME type, and its ordinal doubles
     * as the match code, so getUriType maps a match back simply by indexing the constants;
     * registration and lookup both use the ordinal, which keeps them consistent whatever the
     * declaration order.
     */
    enum UriType {
        VIDEOS("videos", "videos", "vnd.android.cursor.dir/appkids-videos"),
        VIDEOS_ID("videos/#", "videos", "vnd.android.cursor.item/appkids-videos"),
        PHOTOS("photos", "photos", "vnd.android.cursor.dir/appkids-photos"),
        PHOTOS_ID("photos/#", "photos", "vnd.android.cursor.item/appkids-photos"),
        CONTACTS("contacts", "contacts", "vnd.android.cursor.dir/appkids-contacts"),
        CONTACTS_ID("contacts/#", "contacts", "vnd.android.cursor.item/appkids-contacts"),
        WISHLIST("wishlist", "wishlist", "vnd.android.cursor.dir/appkids-wishlist"),
        WISHLIST_ID("wishlist/#", "wishlist", "vnd.android.cursor.item/appkids-wishlist"),
        WALLPAPERS("wallpapers", "wallpapers", "vnd.android.cursor.dir/appkids-wallpapers"),
        WALLPAPERS_ID("wallpapers/#", "wallpapers", "vnd.android.cursor.item/appkids-wallpapers");

        /**
         * Registering in the constructor needs URI_MATCHER to exist when the enum class
         * initializes, which the static block after that field forces. The "#" wildcard matches
         * only a numeric segment, so "videos/12" hits VIDEOS_ID while "videos/abc" matches
         * nothing.
         */
        UriType(String match, String tableName, String mimeType) {
            this.tableName = tableName;
            this.mimeType = mimeType;
            URI_MATCHER.addURI(AUTHORITY, match, ordinal());
        }

        private final String tableName;

        private final String mimeType;

        String getTableName() {
            return tableName;
        }

        String getMimeType() {
            return mimeType;
        }
    }

    /**
     * Built with NO_MATCH as the root code, so an unregistered URI matches as -1; it must be
     * assigned before the static block below calls UriType.values(), or the constructors' addURI
     * calls would find no matcher.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // initializing the enum registers every UriType with the matcher
        UriType.values();
    }

    private static UriType getUriType(Uri uri) {
        int match = URI_MATCHER.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        UriType[] values = UriType.class.getEnumConstants();
        return values[match];
    }

    /**
     * Creates all five tables on first open and hands each version change to every table's own
     * onUpgrade with the same old and new version numbers.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, with the
         * stored version as oldVersion.
         */
        private static final int DATABASE_VERSION = 10;

        DatabaseHelper(Context context, String databaseName) {
            super(context, databaseName, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Logger.verbose("Creating AppKidsProvider database");
            KidsContract.VideosTable.createTable(db);
            KidsContract.PhotosTable.createTable(db);
            KidsContract.ContactsTable.createTable(db);
            KidsContract.WishlistTable.createTable(db);
            KidsContract.WallpapersTable.createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            KidsContract.VideosTable.onUpgrade(db, oldVersion, newVersion);
            KidsContract.PhotosTable.onUpgrade(db, oldVersion, newVersion);
            KidsContract.ContactsTable.onUpgrade(db, oldVersion, newVersion);
            KidsContract.WishlistTable.onUpgrade(db, oldVersion, newVersion);
            KidsContract.WallpapersTable.onUpgrade(db, oldVersion, newVersion);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
        }
    }

    /**
     * Returns true without opening the database; opening waits until the first call to
     * getDatabase.
     */
    @Override
    public final boolean onCreate() {
        return true;
    }

    /**
     * Each operation calls back into this provider's insert, update, delete or query, all sharing
     * one database handle. Passing results and the index lets an operation use back-references to
     * earlier results. If any operation throws, setTransactionSuccessful is skipped and
     * endTransaction rolls back what is still uncommitted.
     */
    @Override
    public final ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = getDatabase(getContext());
        db.beginTransaction();
        try {
            final int numOperations = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[numOperations];
            for (int i = 0; i < numOperations; i++) {
                results[i] = operations.get(i).apply(this, results, i);
                // Lets other threads reach the database between operations; when it does yield,
                // the work so far is committed and a fresh transaction begins.
                db.yieldIfContendedSafely();
            }
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Compiles the table's insert SQL once and reuses the statement for each row inside one
     * transaction. Example: three ContentValues posted to the videos URI run three executes and
     * return 3. Single-row URIs fall to the default branch and throw. If execute throws, the
     * transaction is never marked successful, so endTransaction rolls back and notifyChange is not
     * reached.
     */
    @Override
    public final int bulkInsert(Uri uri, ContentValues[] values) {
        UriType uriType = getUriType(uri);
        Context context = getContext();
        SQLiteDatabase db = getDatabase(context);
        db.beginTransaction();
        int insertedCount;
        try {
            String insertSql;
            SQLiteStatement statement;
            switch (uriType) {
                case VIDEOS:
                    insertSql = KidsContract.VideosTable.getInsertSql();
                    statement = db.compileStatement(insertSql);
                    for (ContentValues value : values) {
                        KidsContract.VideosTable.bindValues(statement, value);
                        statement.execute();
                        // After clearBindings, any parameter that bindValues leaves unbound for
                        // the next row is null rather than the previous row's value.
                        statement.clearBindings();
                    }
                    statement.close();
                    db.setTransactionSuccessful();
                    // Counts every input row, since a failing execute throws instead of reporting
                    // a count.
                    insertedCount = values.length;
                    break;
                case PHOTOS:
                    insertSql = KidsContract.PhotosTable.getInsertSql();
                    statement = db.compileStatement(insertSql);
                    for (ContentValues value : values) {
                        KidsContract.PhotosTable.bindValues(statement, value);
                        statement.execute();
                        statement.clearBindings();
                    }
                    statement.close();
                    db.setTransactionSuccessful();
                    insertedCount = values.length;
                    break;
                case CONTACTS:
                    insertSql = KidsContract.ContactsTable.getInsertSql();
                    statement = db.compileStatement(insertSql);
                    for (ContentValues value : values) {
                        KidsContract.ContactsTable.bindValues(statement, value);
                        statement.execute();
                        statement.clearBindings();
                    }
                    statement.close();
                    db.setTransactionSuccessful();
                    insertedCount = values.length;
                    break;
                case WISHLIST:
                    insertSql = KidsContract.WishlistTable.getInsertSql();
                    statement = db.compileStatement(insertSql);
                    for (ContentValues value : values) {
                        KidsContract.WishlistTable.bindValues(statement, value);
                        statement.execute();
                        statement.clearBindings();
                    }
                    statement.close();
                    db.setTransactionSuccessful();
                    insertedCount = values.length;
                    break;
                case WALLPAPERS:
                    insertSql = KidsContract.WallpapersTable.getInsertSql();
                    statement = db.compileStatement(insertSql);
                    for (ContentValues value : values) {
                        KidsContract.WallpapersTable.bindValues(statement, value);
                        statement.execute();
                        statement.clearBindings();
                    }
                    statement.close();
                    db.setTransactionSuccessful();
                    insertedCount = values.length;
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
        } finally {
            db.endTransaction();
        }
        context.getContentResolver().notifyChange(uri, null);
        return insertedCount;
    }

    /**
     * A whole-table URI passes the selection through, so a null selection deletes every row.
     * Example: deleting contacts/5 with "label = ?" and ["home"] runs "_id = ? AND (label = ?)"
     * with ["5", "home"]. The request URI is notified even when nothing was deleted.
     */
    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        UriType uriType = getUriType(uri);
        SQLiteDatabase database = getDatabase(getContext());
        int deletedItemCount = -1;
        String id;
        switch (uriType) {
            case VIDEOS:
            case PHOTOS:
            case CONTACTS:
            case WISHLIST:
            case WALLPAPERS:
                deletedItemCount = database.delete(uriType.getTableName(), selection, selectionArgs);
                break;
            case VIDEOS_ID:
            case PHOTOS_ID:
            case CONTACTS_ID:
            case WISHLIST_ID:
            case WALLPAPERS_ID:
                // Path segment 0 is the table and segment 1 the id, e.g. ["videos", "12"].
                id = uri.getPathSegments().get(1);
                deletedItemCount = database.delete(uriType.getTableName(), buildIdSelection(selection),
                        prependArgument(id, selectionArgs));
                break;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return deletedItemCount;
    }

    @Override
    public final String getType(Uri uri) {
        UriType uriType = getUriType(uri);
        return uriType.getMimeType();
    }

    /**
     * Only whole-table URIs are accepted; inserting at an id URI throws. The result is the request
     * URI with the new row id appended, so .../wishlist becomes .../wishlist/42, or null when
     * SQLiteDatabase.insert returns -1; observers are notified in both cases.
     */
    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        UriType uriType = getUriType(uri);
        SQLiteDatabase database = getDatabase(getContext());
        Uri result;
        switch (uriType) {
            case VIDEOS:
            case PHOTOS:
            case CONTACTS:
            case WISHLIST:
            case WALLPAPERS:
                long rowId = database.insert(uriType.getTableName(), "foo", values);
                result = rowId == -1 ? null : ContentUris.withAppendedId(uri, rowId);
                getContext().getContentResolver().notifyChange(uri, null);
                return result;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Id URIs get the same "_id = ?" prefix and argument handling as delete and update;
        // grouping and having are always null.
        UriType uriType = getUriType(uri);
        SQLiteDatabase database = getDatabase(getContext());
        Cursor cursor = null;
        String tableId, where;
        switch (uriType) {
            case VIDEOS_ID:
            case PHOTOS_ID:
            case CONTACTS_ID:
            case WISHLIST_ID:
            case WALLPAPERS_ID:
                tableId = uri.getPathSegments().get(1);
                where = buildIdSelection(selection);
                cursor = database.query(uriType.getTableName(), projection, where,
                        prependArgument(tableId, selectionArgs), null, null, sortOrder);
                break;
            case VIDEOS:
            case PHOTOS:
            case CONTACTS:
            case WISHLIST:
            case WALLPAPERS:
                cursor = database.query(uriType.getTableName(), projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
        }
        // Registering the request URI lets the cursor learn of notifyChange calls that the write
        // methods issue for that same URI.
        if (cursor != null && !isTemporary()) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        UriType uriType = getUriType(uri);
        SQLiteDatabase database = getDatabase(getContext());
        int updatedItemCount = -1;
        String tableId;
        switch (uriType) {
            case VIDEOS:
            case PHOTOS:
            case CONTACTS:
            case WISHLIST:
            case WALLPAPERS:
                updatedItemCount = database.update(uriType.getTableName(), values, selection, selectionArgs);
                break;
            case VIDEOS_ID:
            case PHOTOS_ID:
            case CONTACTS_ID:
            case WISHLIST_ID:
            case WALLPAPERS_ID:
                tableId = uri.getPathSegments().get(1);
                updatedItemCount = database.update(uriType.getTableName(), values,
                        buildIdSelection(selection), prependArgument(tableId, selectionArgs));
                break;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return updatedItemCount;
    }

    /**
     * Synchronized so concurrent first calls cannot each build a helper and open separate handles;
     * a closed handle is replaced with a newly opened one.
     */
    public synchronized SQLiteDatabase getDatabase(Context context) {
        if (database == null || !database.isOpen()) {
            SQLiteOpenHelper helper = new DatabaseHelper(context, DATABASE_NAME);
            database = helper.getWritableDatabase();
            if (database != null) {
                database.setLockingEnabled(true);
            }
        }
        return database;
    }

    /**
     * The id placeholder comes first so it lines up with index 0 from prependArgument, and the
     * parentheses keep an OR in the caller's selection from escaping the id test. Example: "a = ?
     * OR b = ?" becomes "_id = ? AND (a = ? OR b = ?)".
     */
    private String buildIdSelection(String selection) {
        StringBuilder builder = new StringBuilder(256);
        builder.append(BaseColumns._ID).append(" = ?");
        if (selection != null) {
            builder.append(" AND (" + selection + ')');
        }
        return builder.toString();
    }

    /**
     * Builds a new array with the argument first and the caller's arguments shifted up one,
     * matching buildIdSelection's placeholder order. Example: ("5", ["x", "y"]) gives ["5", "x",
     * "y"]; a null array gives ["5"].
     */
    private String[] prependArgument(String argument, String[] argumentArray) {
        if (argumentArray == null) {
            return new String[]{argument};
        }
        int argumentCount = argumentArray.length;
        String[] array = new String[argumentCount + 1];
        array[0] = argument;
        System.arraycopy(argumentArray, 0, array, 1, argumentCount);
        return array;
    }

}
