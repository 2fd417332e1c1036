/*
 * Implements the SharedPreferences editor by queuing each put, remove and clear as a
 * ContentProviderOperation instead of writing at once. Puts queue an insert of a name/value row on
 * the settings URI, remove queues a delete on the per-name URI, and clear only sets a flag that
 * commit turns into a whole-table delete. commit sends the queue as one applyBatch through the
 * owning ProviderPreferences' resolver, then asks the owner to notify its listeners of the touched
 * names. The queue and key set are emptied after each commit, so one instance can be reused.
 */
package com.garvivel.android.settings;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.RemoteException;

import app.logging.Logger;

import com.garvivel.android.settings.contract.SettingContract;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProviderEditor implements SharedPreferences.Editor {

    /**
     * Names touched by puts and removes since the last commit; being a set, a name changed twice
     * is reported to listeners once.
     */
    private Set<String> changedKeys = new HashSet<>();
    /**
     * Operations in call order; commit sends them as one batch and empties the list whether or not
     * the batch succeeded.
     */
    private ArrayList<ContentProviderOperation> pendingOperations = new ArrayList<>();
    private final ProviderPreferences owner;
    /**
     * Set by clear and reset by commit; it is not queued, so its order relative to puts does not
     * decide where the delete lands.
     */
    private boolean clearRequested;

    public ProviderEditor(ProviderPreferences owner) {
        this.owner = owner;
    }

    /**
     * Starts the row with the setting name under "name"; callers add "value", and enqueueValues
     * reads the name back to record the changed key.
     */
    private ContentValues createNameValues(String settingName) {
        ContentValues values = new ContentValues(2);
        values.put("name", settingName);
        return values;
    }

    @Override
    public void apply() {
        // Runs the same synchronous batch as commit on the calling thread and discards its result.
        this.commit();
    }

    @Override
    public SharedPreferences.Editor clear() {
        this.clearRequested = true;
        return this;
    }

    @Override
    public boolean commit() {
        if (this.clearRequested) {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(SettingContract.contentUri);
            // Index 0 makes the full delete run before every queued insert and delete; e.g. putInt
            // then clear still keeps the new int row.
            this.pendingOperations.add(0, builder.build());
            this.clearRequested = false;
        }

        List<Uri> inserted = null;
        if (!this.pendingOperations.isEmpty()) {
            try {
                // A RemoteException or OperationApplicationException is only logged at debug level
                // and leaves inserted null.
                ContentProviderResult[] results = this.owner.getResolver().applyBatch(Provider.authority, this.pendingOperations);
                inserted = new ArrayList<>(results.length);
                for (ContentProviderResult result : results) {
                    inserted.add(result.uri);
                }
            } catch (RemoteException e) {
                Logger.debug(e, "error while inserting values");
            } catch (OperationApplicationException e) {
                Logger.debug(e, "error while inserting values");
            }
            // Emptied even after a failure, so failed operations are dropped rather than retried
            // by the next commit.
            this.pendingOperations.clear();
        }
        if (!this.changedKeys.isEmpty()) {
            // Listeners hear of changes only when the batch returned results; after a failure the
            // keys are still cleared.
            if (inserted != null && !inserted.isEmpty())
                this.owner.notifyListeners(changedKeys);
            this.changedKeys.clear();
        }
        // True only when the batch ran and returned at least one result; an empty queue with no
        // clear returns false.
        return inserted != null && !inserted.isEmpty() ;
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        ContentValues values = createNameValues(key);
        values.put("value", Boolean.valueOf(value));
        return enqueueValues(values);
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float value) {
        ContentValues values = createNameValues(key);
        values.put("value", Float.valueOf(value));
        return enqueueValues(values);
    }

    @Override
    public SharedPreferences.Editor putInt(String key, int value) {
        ContentValues values = createNameValues(key);
        values.put("value", Integer.valueOf(value));
        return enqueueValues(values);
    }

    @Override
    public SharedPreferences.Editor putLong(String key, long value) {
        ContentValues values = createNameValues(key);
        values.put("value", Long.valueOf(value));
        return enqueueValues(values);
    }

    @Override
    public SharedPreferences.Editor putString(String key, String value) {
        ContentValues values = createNameValues(key);
        values.put("value", value);
        return enqueueValues(values);
    }

    @Override
    public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
        // String sets are not supported by this editor; the call always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public SharedPreferences.Editor remove(String tag) {
        // Queues a delete on the URI of that single name and records the name so listeners are
        // told after commit.
        ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(SettingContract.buildUri(tag));
        this.pendingOperations.add(builder.build());
        this.changedKeys.add(tag);
        return this;
    }

    private SharedPreferences.Editor enqueueValues(ContentValues values) {
        // Each put is queued as an insert on the whole settings URI, never as an update.
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(SettingContract.contentUri);
        builder.withValues(values);
        this.pendingOperations.add(builder.build());
        this.changedKeys.add(values.getAsString("name"));
        return this;
    }
}
