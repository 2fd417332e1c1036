/*
 * Exposes a SQLite database with four tables (urls, settings, timeranges and packages) through a
 * content provider. URI paths map to a table, plus an optional numeric row id or setting name.
 * Every database access runs under the provider's own monitor. Each successful change increments a
 * counter row named __dbversion__ in the settings table; inside applyBatch or bulkInsert, that
 * increment waits until the whole transaction has committed. Special insert URIs clear, back up or
 * restore the database file, closing the helper first so the file can be copied or removed.
 */
package com.garvivel.android.settings;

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
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import app.core.IoUtils;
import app.logging.Logger;
import app.monitor.ContextInitializer;

import com.garvivel.android.settings.contract.PackageContract;
import com.garvivel.android.settings.contract.SettingContract;
import com.garvivel.android.settings.contract.TimeRangeContract;
import com.garvivel.android.settings.contract.UrlContract;
import com.garvivel.kids.ProviderFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Provider extends ContentProvider {

	/**
	 * Every pattern below is registered under this authority, so a URI with any other authority
	 * matches nothing.
	 */
	public static final String authority = ProviderFactory.getConfigProviderName();

	private static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// The tens digit picks the table: 1 urls, 2 settings, 3 timeranges, 4 packages. A trailing
		// 1 means a numeric id segment, and 22 means a setting name. getType, insert and
		// buildQuery all switch on these same numbers, so they must change together.
		uriMatcher.addURI(authority, "urls", 10);
		uriMatcher.addURI(authority, "settings", 20);
		uriMatcher.addURI(authority, "timeranges", 30);
		uriMatcher.addURI(authority, "packages" , 40);

		uriMatcher.addURI(authority, "urls/#", 11);
		uriMatcher.addURI(authority, "settings/#", 21);
		// Registered after the numeric pattern, so settings/5 resolves to 21 (by id) and
		// settings/theme resolves to 22 (by name).
		uriMatcher.addURI(authority, "settings/*", 22);
		uriMatcher.addURI(authority, "timeranges/#", 31);
		uriMatcher.addURI(authority, "packages/#"   , 41);

		// Codes 100, 200 and 201 are acted on only by insert; getType and buildQuery reject them
		// as unknown.
		uriMatcher.addURI(authority, "clear"  , 100);
		uriMatcher.addURI(authority, "backup" , 200);
		uriMatcher.addURI(authority, "restore", 201);

	}

	private SettingsDbHelper dbHelper;
	/**
	 * Caches that the __dbversion__ row is known to exist, so updateDbVersion can stop checking
	 * changes(); it is reset whenever the database file is replaced or deleted.
	 */
	private boolean versionRowExists;
	/**
	 * True only while applyBatch or bulkInsert hold their outer transaction, so the nested insert,
	 * update or delete calls skip their own version bump.
	 */
	private boolean inTransaction;


	@Override
	public boolean onCreate() {
		// Only builds the helper; the database file is opened or created on the first
		// getWritableDatabase call.
		dbHelper = new SettingsDbHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {

		int uriType = uriMatcher.match(uri);
		switch (uriType) {
		case 20: // SETTINGS
			return "vnd.android.cursor.dir/com.garvivel.android.config.settings";
		case 21: // SETTING_ID
		case 22: // SETTING NAME
			return "vnd.android.cursor.item/com.garvivel.android.config.settings";
		case 10: // URLS
			return "vnd.android.cursor.dir/com.garvivel.android.config.urls";
		case 11: // URL ID
			return "vnd.android.cursor.item/com.garvivel.android.config.urls";
		case 30: // TIMERANGES
			return "vnd.android.cursor.dir/com.garvivel.android.config.timeranges";
		case 31: // TIMERANGE ID
			return "vnd.android.cursor.item/com.garvivel.android.config.timeranges";
		case 40: // PACKAGES
			return "vnd.android.cursor.dir/com.garvivel.android.config.packages";
		case 41: // PACKAGE ID
			return "vnd.android.cursor.item/com.garvivel.android.config.packages";
		}

		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		
		ensureInitialized(getContext());

		int uriType = uriMatcher.match(uri);
		String table;
		Uri contentUri;
		switch (uriType) {
		case 20: // SETTINGS
			table = "settings";
			contentUri = SettingContract.contentUriSlash;
			break;
		case 10: // URLS
			table = "urls";
			contentUri = UrlContract.contentUriSlash;
			break;
		case 30: // TIMERANGES
			table = "timeranges";
			contentUri = TimeRangeContract.contentUriSlash;
			break;
		case 40: // PACKAGES
			table = "packages";
			contentUri = PackageContract.contentUriSlash;
			break;
		case 100: // CLEAR
			// These file-level operations have no row id to report, so success returns the request
			// URI unchanged and failure returns null.
			if (deleteDatabase())
				return uri;
			return null;
		case 200: // BACKUP
			// Reads the target path from the "file" key of values.
			if (backupDatabase(values.getAsString("file")))
				return uri;
			return null;
		case 201: // RESTORE
			if (restoreDatabase(values.getAsString("file")))
				return uri;
			return null;
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}


		// Perform inserts with one go at the time !
		synchronized (this) {

			SQLiteDatabase db = dbHelper.getWritableDatabase();
			long id = db.insert(table, null, values);

			// SQLite row ids start at 1 and db.insert returns -1 on failure, so a positive id
			// means a row was added. For example, a new url row with id 7 yields the contract URI
			// with 7 appended, and that URI is notified.
			if (id > 0) {
				// A change happens here
				updateDbVersion(db);

				// Add the id
				Uri itemUri = ContentUris.withAppendedId(contentUri, id);
				getContext().getContentResolver().notifyChange(itemUri, null);
				return itemUri;
			}
		}

		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		ensureInitialized(getContext());

		// Unsupported URIs throw IllegalArgumentException here, before the lock is taken.
		UriQuery uriQuery = buildQuery(uri, selection, selectionArgs);

		// Perform deletes with one go at the time !
		synchronized (this) {

			SQLiteDatabase db = dbHelper.getWritableDatabase();
			int nrows = db.delete(uriQuery.table, uriQuery.selection, uriQuery.selectionArgs);

			// When no row matched, neither the version bump nor the observer notification happens.
			if (nrows > 0) {
				updateDbVersion(db);
				getContext().getContentResolver().notifyChange(uri, null);
			}

			return nrows;
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		
		ensureInitialized(getContext());

		UriQuery uriQuery = buildQuery(uri, selection, selectionArgs);

		// Perform updates with one go at the time !
		synchronized (this) {

			SQLiteDatabase db = dbHelper.getWritableDatabase();
			int nrows = db.update(uriQuery.table, values, uriQuery.selection, uriQuery.selectionArgs);

			if (nrows > 0) {
				updateDbVersion(db);
				getContext().getContentResolver().notifyChange(uri, null);
			}

			return nrows;
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		
		ensureInitialized(getContext());

		UriQuery uriQuery = buildQuery(uri, selection, selectionArgs);

		// Perform queries with one go a the time if someone else
		// is already writing on the database
		synchronized (this) {

			// Reads share the same lock and writable connection as the write paths.
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor cursor = db.query(uriQuery.table, projection, uriQuery.selection, 
					uriQuery.selectionArgs, null, null, sortOrder);
			// Observers of this cursor are notified by the notifyChange calls in insert, update
			// and delete.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
			return cursor;
		}
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {

		synchronized (this) {

			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// super.applyBatch dispatches each operation to this provider's insert, update or
			// delete. Those calls see inTransaction and skip their own bump. If an operation
			// throws, the finally block clears the flag and ends the transaction without marking
			// it successful, so everything rolls back and no bump happens.
			db.beginTransaction();
			inTransaction = true;
			ContentProviderResult result[];
			try {
				result = super.applyBatch(operations);
				db.setTransactionSuccessful();
			}
			finally {
				inTransaction = false;
				db.endTransaction();
			}

			// One version bump covers the whole committed batch.
			if (result != null) updateDbVersion(db);
			return result;
		}
	}


	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		
		synchronized(this) {

			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			inTransaction = true;
			int result;
			try {
				// super.bulkInsert calls insert for each value, so all rows land in this single
				// transaction.
				result = super.bulkInsert(uri, values);
				db.setTransactionSuccessful();
			}
			finally {
				inTransaction = false;
				db.endTransaction();
			}

			if (result > 0)
				updateDbVersion(db);

			return result;
		}
	}

	private static class SettingsDbHelper extends SQLiteOpenHelper {

		private SettingsDbHelper(Context context) {
			// Uses the file config.db at schema version 2; onUpgrade does nothing.
			super(context, "config.db", null, 2);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			UrlContract.createTable(db);
			SettingContract.createTable(db);
			TimeRangeContract.createTable(db);
			PackageContract.createTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
	
	/**
	 * Holds the resolved table name and the final WHERE clause with its arguments, as built by
	 * buildQuery.
	 */
	private static class UriQuery {
		String table;
		String selection;
		String[] selectionArgs;
	}

	/**
	 * This method sets a dbversion up to date  .. in a transaction.
	 * Set it to 1 if it does not exists
	 */
	private void updateDbVersion(SQLiteDatabase db) {

		// Inside a batch, the caller bumps the version once after commit.
		if (inTransaction) return;

		db.beginTransaction();
		try {
			// Try to update
			db.execSQL("UPDATE settings SET value = value + 1 WHERE name = \"__dbversion__\"");
			if (!versionRowExists) {
				// changes() reports the rows touched by the latest statement on this connection,
				// so it shows whether the UPDATE found the row. The check runs only until the row
				// has been seen once.
				Cursor cursor = db.rawQuery("SELECT changes() as count", null);
				try {
					if (cursor.moveToFirst())
						versionRowExists = cursor.getInt(0) > 0;
				}
				finally {
					cursor.close();
				}
			}

			db.setTransactionSuccessful();
		}
		finally {
			db.endTransaction();
		}

		// If not do an insert
		if (!versionRowExists) {
			db.execSQL("INSERT INTO settings (name, value) VALUES (\"__dbversion__\", 1)");
			versionRowExists = true;
		}
	}

	/**
	 * Builds a query with path for the ids of the entries
	 */
	private UriQuery buildQuery(Uri uri, String selection, String[] selectionArgs) {
		
		UriQuery result = new UriQuery();

		int type = uriMatcher.match(uri);

		String idColumn = BaseColumns._ID;
		String id = null;
		switch (type) {
		case 20:
			//SETTINGS
			result.table= "settings";
			// Whole-table URIs leave idColumn null, so the caller's selection and arguments pass
			// through unchanged.
			idColumn = null;
			break;
		
		case 21:
			// SETTING_ID
			result.table= "settings";
			break;
			
		case 22:
			// SETTING_NAME
			result.table = "settings";
			// Segment 1 is the name, so settings/theme selects the row whose name is "theme".
			id = uri.getPathSegments().get(1);
			idColumn = "name";
			break;

		case 10:
			// URLS
			result.table = "urls";
			idColumn = null;
			break;

		case 11:
			// URL ID
			result.table = "urls";
			break;

		case 30:
			// TIMERANGES
			result.table = "timeranges";
			idColumn = null;
			break;

		case 31:
			// TIMERANGE ID
			result.table = "timeranges";
			break;

		case 40:
			// PACKAGES
			result.table = "packages";
			idColumn = null;
			break;

		case 41:
			// PACKAGE ID
			result.table = "packages";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		result.selection = selection;
		result.selectionArgs = selectionArgs;

		if (idColumn != null) {

			// Get the id from the URI
			if (id == null) {
				// For the numeric id cases, the id is the last path segment.
				id = uri.getLastPathSegment();
			}

			// Example: settings/5 with selection "value = ?" and args ["x"] becomes "_id = ? AND
			// value = ?" with args ["5","x"], so the id binds to the first placeholder.
			result.selection = idColumn + " = ?";
			if (!TextUtils.isEmpty(selection))
				result.selection += (" AND " + selection);

			// Update the arguments
			if(selectionArgs != null && selectionArgs.length > 0) {
				result.selectionArgs = new String[selectionArgs.length + 1];
				// Copying at offset 1 leaves slot 0 free for the id.
				System.arraycopy(selectionArgs, 0, result.selectionArgs, 1, selectionArgs.length);
			} else {
				result.selectionArgs = new String[1];
			}

			result.selectionArgs[0] = id;
		}

		return result;
	}

	/**
	 * Restores the database by copying a previously generated backup file
	 */
	private boolean restoreDatabase(String targetFile) {

		synchronized(this) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			File appDb = new File(db.getPath());
			// Closing the helper releases the file so it can be overwritten; the next
			// getWritableDatabase call reopens it from the copied contents.
			dbHelper.close();
			File backupDb = new File(targetFile);

			try {
				// The restored file may or may not contain the version row, so the cache is
				// cleared before copying.
				versionRowExists = false;
				IoUtils.copyFile(backupDb, appDb);
				return true;
			} catch (IOException e) {
				Logger.debug(e, "Restoration failed");
				return false;
			}
		}
	}

	/**
	 * Backup the database to a given target file 
	 */
	private boolean backupDatabase(String targetFile) {

		synchronized(this) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			File appDb = new File(db.getPath());
			dbHelper.close();
			File backupDb = new File(targetFile);

			try {
				IoUtils.copyFile(appDb, backupDb);
				return true;
			} catch (IOException e) {
				Logger.debug(e, "Backup failed");
				//noinspection ResultOfMethodCallIgnored
				backupDb.delete();
			}
			return false;
		}
	}	

	/**
	 * Deletes the current database
	 */
	public boolean deleteDatabase() {

		synchronized(this) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String dbPath = db.getPath();
			dbHelper.close();
			versionRowExists = false;
			// Returns the result of File.delete. The next access through the helper creates a new
			// file and runs onCreate to rebuild the four tables.
			return new File(dbPath).delete();
		}
	}


	protected void ensureInitialized(Context c) {
		// Passes the context together with its package name.
		ContextInitializer.initialize(c, c.getPackageName());
	}

}
