/*
 * Exposes settings stored in a content provider through the SharedPreferences interface and adds
 * typed accessors for application settings, allowed packages and URL rules. Reads go through
 * queryValue, which selects the "value" column of the settings row with the given name and hands
 * the first row to a CursorReader; writes go through writeSetting, which inserts a name/value row
 * or deletes it when the values are null. ProviderEditor batches edits on the same resolver and
 * calls notifyListeners after a commit, while the direct setters notify no listeners. Changes to
 * the package list, time settings and device id are announced with local broadcasts instead.
 */
package com.garvivel.android.settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import app.logging.Logger;
import app.json.JsonException;
import app.json.JsonObject;
import app.update.UrlRule;
import app.schedule.Quotas;
import app.schedule.TimeSettings;
import app.schedule.TimeSettingsJson;
import app.schedule.TimeSlots;

import com.garvivel.android.settings.contract.IdentifiedRecord;
import com.garvivel.android.settings.contract.PackageContract;
import com.garvivel.android.settings.contract.SettingContract;
import com.garvivel.android.settings.contract.UrlContract;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shared preferences based on the content provider.
 */
@SuppressWarnings({"CanBeFinal", "ParameterHidesMemberVariable", "Convert2Lambda"})
public class ProviderPreferences implements SharedPreferences {

    // Key of the JSON form of TimeSettings; saveTimeSettings writes the dirty flag and version
    // keys below together with it.
    private static final String TIME_SETTINGS_SERIALIZED = "time.settings";
    private static final String TIME_SETTINGS_DIRTY = "time.settings.dirty";
    private static final String TIME_SETTINGS_VERSION = "time.settings.version";

    // Prefix of the legacy keys timeslot.0 to timeslot.2, which getTimeSettings reads once and
    // removes.
    private static final String SLOT_SETTING_NAME_TEMPLATE = "timeslot.";
    private static final String ENABLED_SETTING_NAME = "timerange.enabled";
    private static final String DINNER_TIME_MESSAGE = "dinner.time.message";

    private static final String PACKAGES_SELECTION_DIRTY = "package.selection.dirty";
    private static final String PACKAGES_SELECTION_VERSION = "packages.selection.version";

    private static final String CONTACT_MAIL = "contact.mail";
    private static final String DEVICE_NAME = "device.name";
    private static final String DINNER_TIME_STATE = "dinner.time.blocker.state";
    private static final String DINNER_TIME_TYPE = "dinner.time.type";
    private static final String DINNER_TIME_END_TIME = "dinner.time.end.time";
    private static final String SECURITY_CODE = "global.security-code";
    private static final String SUBSCRIPTION_TYPE = "subscription.type";
    private static final String SUBSCRIPTION_ACCOUNT_TYPE = "subscription.account.type";
    // Seconds used and the day of year they belong to; addQuotaUsedSeconds restarts the count when
    // the stored day differs from today.
    private static final String QUOTA_USED_SECONDS = "quota.used.seconds";
    private static final String QUOTA_USED_DAY = "quota.used.day";
    private static final String GLOBAL_ENABLED = "global.enabled";
    private static final String GLOBAL_DUID = "global.duid";
    private static final String GLOBAL_PREMIUM = "global.premium";
    private static final String PREMIUM_GARVIVEL_PROVISIONING = "premium.garvivel.provisioning";


    /** Bit masks indexed by the day numbers of a comma separated days string. */
    private static final int[] dayMasks = {
            0x0,
            0x01,
            0x02,
            0x04,
    };

    /*
     * Internal helpers
     */
    /** Requests a row to be inserted into the provider.*/
    protected Uri insertRow(Uri uri, ContentValues values) {
        // Returns the new row's URI as given by the resolver; addPackage and insertRule treat null
        // as failure.
        return resolver.insert(uri, values);
    }

    /**
     * Requests multiple rows to be inserted into the provider.
     * @return the URIs of the inserted records.
     */
    protected List<Uri> insertRows(Uri uri, List<ContentValues> rowsValues) {
        // One insert per values object, so all rows reach the provider in a single applyBatch on
        // the URI's authority.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (ContentValues values : rowsValues) {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
            builder.withValues(values);
            operations.add(builder.build());
        }
        List<Uri> inserted = null;
        try {
            ContentProviderResult[] results = resolver.applyBatch(uri.getAuthority(), operations);
            inserted = new ArrayList<>(results.length);
            for (ContentProviderResult result : results) {
                inserted.add(result.uri);
            }

        } catch (RemoteException | OperationApplicationException e) {
            Logger.debug(e, "error while inserting values");
        }
        // Null when the batch threw; otherwise one URI per result, in the order of rowsValues.
        return inserted;
    }

    /** Requests updating rows in the provider.*/
    protected int updateRows(Uri uri, ContentValues values, String where, String[] params) {
        return resolver.update(uri, values, where, params);
    }
    /** Requests updating rows in the provider.*/
    protected final int updateAllRows(Uri uri, ContentValues values) {
        // No selection means every row under the URI; callers narrow the target with an id URI, as
        // updateUrlRule does.
        return updateRows(uri, values, null, null);
    }

    /** Requests deleting rows from the provider.*/
    protected int deleteRows(Uri uri, String where, String[] params) {
        return resolver.delete(uri, where, params);
    }

    // Shared read path of every getter: only the first matching row is converted by reader, and no
    // row or a null cursor yields dflt. E.g. getInt(QUOTA_USED_DAY, -1) returns -1 until a day has
    // been stored.
    private <T> T queryValue(String tag, T dflt, CursorReader<T> reader) {
        T value = dflt;
        Cursor cursor = this.resolver.query(SettingContract.contentUri,
                new String[] {"value"},
                "name = ?", new String[] {tag},
                null);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    value = reader.read(cursor);
                }
            } finally {
                // Closed in finally so a throwing reader still releases the cursor.
                cursor.close();
            }
        }
        return value;
    }

    // Lets each getter choose the typed accessor for column 0 while queryValue owns querying and
    // closing.
    private interface CursorReader<T> {
        T read(Cursor cursor);
    }

    // Called by ProviderEditor after a commit that returned results; each listener hears every
    // key, so two keys and three listeners give six callbacks.
    void notifyListeners(Set<String> keys) {
        if (!this.listeners.isEmpty())
            for (String key : keys) {
                for (OnSharedPreferenceChangeListener listener : this.listeners) {
                    listener.onSharedPreferenceChanged(this, key);
                }
            }
    }

    // Package-private so ProviderEditor runs its batches on the same resolver.
    ContentResolver getResolver() {
        return this.resolver;
    }

    // Null values mean removal: setString(name, null) deletes the row through its per-name URI
    // instead of storing a null value.
    private void writeSetting(String name, ContentValues values) {
        if (values != null) {
            values.put("name", name);
            insertRow(SettingContract.contentUri, values);
        } else {
            deleteRows(SettingContract.buildUri(name), null, null);
        }
    }

    public void setBooleanValue(String name, boolean value) {
        // Booleans are stored as 1 or 0, which getBoolean reads back as an int and compares with
        // zero.
        setInt(name, value ? 1 : 0);
    }

    public void setInt(String name, int value) {
        ContentValues values = new ContentValues(2);
        values.put("value", value);
        writeSetting(name, values);
    }

    public void setLong(String name, long value) {
        ContentValues values = new ContentValues(2);
        values.put("value", value);
        writeSetting(name, values);
    }

    public void setString(String name, String value) {
        ContentValues values = null;
        if (value != null) {
            values = new ContentValues(2);
            values.put("value", value);
        }
        writeSetting(name, values);
    }

    public void clearPackages() {
        // No selection is given, so every package row is deleted.
        deleteRows(PackageContract.contentUri, null, null);
    }

    public void removeSetting(String name) {
        deleteRows(SettingContract.buildUri(name), null, null);
    }

    public boolean hasPremiumAccess() {
        // Either the global premium flag or the provisioning flag grants access; both default to
        // false when unset.
        if (getBoolean(GLOBAL_PREMIUM, false))
            return true;
        return getBoolean(PREMIUM_GARVIVEL_PROVISIONING, false);
    }
    
    public boolean isGlobalEnabled() {
        // Any non-zero int counts as enabled; a missing row counts as disabled.
        return getInt(GLOBAL_ENABLED, 0) != 0;
    }
    
    /**
     * Retrieves the explicit subscription type, or NONE when it is not set or unknown.
     */
    public SubscriptionType getSubscriptionTypeOrNone() {
        String value = null;
        try {
            value = getString(SUBSCRIPTION_TYPE, null);
            if (value != null) {
                // valueOf needs the exact constant name, which setSubscriptionType ensures by
                // upper-casing; an unknown name throws IllegalArgumentException, logged and mapped
                // to NONE.
                return SubscriptionType.valueOf(value);
            }
        } catch (IllegalArgumentException e) {
            Logger.debug(e,"Unknown subscription type");
        }
        return SubscriptionType.NONE;
    }

    /** Indicates whether the account subscription type is premium. */
    public boolean isPremium() {
        // getAccountSubscriptionType gives null when unset or unknown, which is not PREMIUM, so
        // the result is false.
        SubscriptionType subscriptionType = getAccountSubscriptionType();
        return subscriptionType == SubscriptionType.PREMIUM;
    }

    public void setGlobalEnabled(boolean globalEnabled) {
        setInt(GLOBAL_ENABLED, globalEnabled ? 1 : 0);
    }

    public int getUsedQuotaSeconds(Calendar calendar) {
        // The stored count applies only when it was recorded on the same day of year as calendar;
        // another day, or no stored day (-1), gives 0.
        if (calendar.get(Calendar.DAY_OF_YEAR) == getInt(QUOTA_USED_DAY, -1)) {
            return getInt(QUOTA_USED_SECONDS, 0);
        }
        return 0;
    }

    public void addQuotaUsedSeconds(int seconds) {
        Calendar calendar = Calendar.getInstance();
        int todayDay = calendar.get(Calendar.DAY_OF_YEAR);
        // Same day: the seconds are added to the stored total; otherwise the day is recorded and
        // the total restarts. E.g. 120 stored today plus 30 stores 150, while the same call on a
        // new day stores 30.
        if (todayDay == getInt(QUOTA_USED_DAY, -1)) {
            seconds += getInt(QUOTA_USED_SECONDS, 0);
        } else {
            setInt(QUOTA_USED_DAY, todayDay);
        }
        setInt(QUOTA_USED_SECONDS, seconds);
        Logger.info("%d seconds consumed", seconds);
    }

    public boolean addPackage(String packageName) {

        ContentValues values = new ContentValues(2);
        values.put("package", packageName);
        // Stored as the string "1", the same form replacePackages writes.
        values.put("isWhite", "1");
        Uri uri = insertRow(PackageContract.contentUri, values);
        return uri != null;
    }

    /**
     * Set the list of packages that are allowed to be in the foreground (allowed packages), and return the update list of packages
     * afterwards. When packages have been added or removed, inform interested receivers.
     *
     * @param packages the allowed packages
     * @return the whole list of packages that are allowed to be in the foreground
     */
    public Set<String> replacePackages(List<String> packages, long version) {
        // Read before the delete so added and removed packages can be computed against the
        // previous list.
        Set<String> oldSet = getPackageSet();

        clearPackages();

        // A positive version is stored and marks the selection clean; zero or negative only marks
        // it dirty and keeps the old version.
        if (version > 0) {
            setLong(PACKAGES_SELECTION_VERSION, version);
            setBooleanValue(PACKAGES_SELECTION_DIRTY, false);
        } else {
            setBooleanValue(PACKAGES_SELECTION_DIRTY, true);
        }

        // An empty list returns right after the delete, so no broadcast is sent in that case.
        if (packages.isEmpty()) {
            return Collections.emptySet();
        }
        List<ContentValues> rowsValues = new ArrayList<>();
        for (String pack : packages) {
            ContentValues values = new ContentValues(2);
            values.put("package", pack);
            values.put("isWhite", "1");
            rowsValues.add(values);
        }
        Set<String> allowedSet = new HashSet<>(packages);
        // Example: old {a, b} and new [b, c] give added {c} and removed {a}; a name repeated in
        // packages appears once in the sets but is inserted once per occurrence.
        Set<String> addedSet = new HashSet<>(allowedSet);
        addedSet.removeAll(oldSet);
        Set<String> removedSet = new HashSet<>(oldSet);
        removedSet.removeAll(allowedSet);
        insertRows(PackageContract.contentUri, rowsValues);

        // Broadcast only when the set actually changed, carrying both lists as ArrayList extras.
        if (!addedSet.isEmpty() || !removedSet.isEmpty()) {
            // notify the listeners
            Intent intent = new Intent("new.packages.selection.set");
            intent.putExtra("added.packages", new ArrayList<>(addedSet));
            intent.putExtra("removed.packages", new ArrayList<>(removedSet));
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        // Built from the input, not re-read, so it does not reflect whether the inserts succeeded.
        return allowedSet;
    }


    /**
     * Persists the calculated time settings.
     */
    public void saveTimeSettings(TimeSettings timeSettings, long version) {

        try {
            // Serialized first, so a JsonException skips every write and the broadcast.
            String currentSetting = TimeSettingsJson.toJson(timeSettings).toString();
            setString(TIME_SETTINGS_SERIALIZED, currentSetting);
            // Same version rule as replacePackages: a positive version is stored and clears the
            // dirty flag, otherwise the flag is set.
            if (version > 0) {
                setLong(TIME_SETTINGS_VERSION, version);
                setBooleanValue(TIME_SETTINGS_DIRTY, false);
            } else {
                setBooleanValue(TIME_SETTINGS_DIRTY, true);
            }
            // Notify local receivers.
            Intent intent = new Intent("new.time.settings.set");
            // Sent after every save, including the one made by the migration in getTimeSettings.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        } catch (JsonException e) {
            Logger.debug(e, "Serialization error");
        }
    }

    public TimeSettings getTimeSettings() {

        // compatibility: time ranges
        TimeSettings timeSettings = null;
        String slotsValuesKey = SLOT_SETTING_NAME_TEMPLATE + "0";
        // Slot 0 present marks legacy per-slot settings; they are converted into one TimeSettings
        // and removed, so later calls take the serialized branch.
        if (contains(slotsValuesKey)) {
            long[] rawSlots = new long[3];

            for (int i = 0; i < rawSlots.length; i++) {
                String key = SLOT_SETTING_NAME_TEMPLATE + i;
                // A missing slot reads as 0L.
                rawSlots[i] = getLong(key, 0L);
                removeSetting(key);
            }
            TimeSettings.MutableTimeSettings mutSet = new TimeSettings.MutableTimeSettings(new Quotas(), new TimeSlots(rawSlots));
            timeSettings = mutSet;
            mutSet.setQuotasEnabled(false);
            mutSet.setSlotsEnabled(getInt(ENABLED_SETTING_NAME, 0) != 0);
            removeSetting(ENABLED_SETTING_NAME);
            // Saved with version -1, which marks the migrated settings dirty.
            saveTimeSettings(timeSettings, -1);
        } else {
            // read the serialized settings
            String timeSettingsString = getString(TIME_SETTINGS_SERIALIZED, null);
            // A missing or unparsable value falls through to defaults with quotas and slots
            // disabled.
            if (timeSettingsString != null) {
                try {
                    timeSettings = TimeSettingsJson.fromJson(new JsonObject(timeSettingsString));
                } catch (JsonException e) {
                    Logger.debug(e, "Invalid serialized time settings");
                }
            }
            if (timeSettings == null) {
                TimeSettings.MutableTimeSettings mutSet = new TimeSettings.MutableTimeSettings(new TimeSettings());
                timeSettings = mutSet;
                mutSet.setQuotasEnabled(false);
                mutSet.setSlotsEnabled(false);
            }
        }
        return timeSettings;
    }

    public String getSecurityCode() {
        return getString(SECURITY_CODE, null);
    }

    public String getGlobalDuid() {
        return getString(GLOBAL_DUID, null);
    }

    public void setGlobalDuid(String duid) {
        setString(GLOBAL_DUID, duid);
        Intent intent = new Intent("new.duid.set");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void setDeviceName(String deviceName) {
        setString(DEVICE_NAME, deviceName);
    }

    public String getDeviceName() {
        return getString(DEVICE_NAME, "");
    }

    public int getDinnerTimeType() {
        return getInt(DINNER_TIME_TYPE, 0);
    }

    public void setDinnerTimeType(int type) {
        setInt(DINNER_TIME_TYPE, type);
    }

    public int getDinnerTimeBlockerState() {
        // -1 when no state has been stored.
        return getInt(DINNER_TIME_STATE, -1);
    }

    public void setDinnerTimeBlockerState(int state) {
        setInt(DINNER_TIME_STATE, state);
    }

    public long getDinnerTimeEndTime() {
        return getLong(DINNER_TIME_END_TIME, 0);
    }

    public void setDinnerTimeEndTime(long endTime) {
        setLong(DINNER_TIME_END_TIME, endTime);
    }

    public String getDinnerTimeMessage() {
        return getString(DINNER_TIME_MESSAGE, "");
    }

    public void setDinnerTimeMessage(String message) {
        setString(DINNER_TIME_MESSAGE, message);
    }

    public void setContactMail(String email) {
        setString(CONTACT_MAIL, email);
    }

    public String getContactMail() {
        return getString(CONTACT_MAIL, null);
    }

     public boolean hasPackage(String packageName) {
        Cursor cursor = this.resolver.query(PackageContract.contentUri,
                new String[] {"_id"},
                "package = ?", new String[] {packageName},
                null);
        if (cursor != null) {
            try {
                // Only the row count matters; any matching row means the package is present.
                int count = cursor.getCount();
                return count > 0;
            } finally {
                cursor.close();
            }
        }
        return false;
    }

    public boolean deleteUrlRule(long id) {
        // Deletes through the rule's id URI; true when at least one row was removed.
        int numDeleted = deleteRows(UrlContract.buildUri(id), null, null);
        return numDeleted > 0;
    }

    public void resetDinnerTime() {
        setDinnerTimeEndTime(-1);
    }

    @SuppressLint("Assert")
    public IdentifiedRecord saveRule(IdentifiedRecord record) {
        // Only the allowed flag and pattern are passed on, so a new row with a fresh id is
        // inserted and a new record returned.
        return insertRule(record.isAllowed(), record.getType());
    }

    private IdentifiedRecord insertRule(boolean isWhite, UrlRule.UrlPattern type) {
        ContentValues values = new ContentValues(3);
        values.put("url", type.text);
        values.put("type", type.type.code());
        values.put("isWhite", isWhite ? 1 : 0);
        Uri uri = insertRow(UrlContract.contentUri, values);
        IdentifiedRecord record = null;
        if (uri != null) {
            // The id is taken from the last path segment of the returned URI; a null URI yields a
            // null record.
            long id = ContentUris.parseId(uri);
            record = new IdentifiedRecord(id, type, isWhite);
        }
        return record;
    }

    @SuppressLint("Assert")
    public Set<IdentifiedRecord> getUrlRules() {

        // Columns are read by position, so the projection order _id, type, url, isWhite must match
        // the getters below.
        Cursor cursor = this.resolver.query(UrlContract.contentUri,
                new String[] {"_id", "type", "url", "isWhite"},
                null, null, null);
        if (cursor == null) {
            return Collections.emptySet();
        }
        Set<IdentifiedRecord> rules = new HashSet<>();
        try {
            while (cursor.moveToNext()) {

                IdentifiedRecord record = new IdentifiedRecord(cursor.getLong(0));
                UrlRule.PatternType type = UrlRule.PatternType.fromCode(cursor.getInt(1));
                UrlRule.UrlPattern pattern = new UrlRule.UrlPattern(cursor.getString(2), type);
                record.setType(pattern);
                record.setAllowed(cursor.getInt(3) != 0);
                rules.add(record);
            }
        } finally {
            cursor.close();
        }
        return rules;

    }

    public Set<String> getPackageNames() {

        Cursor cursor = this.resolver.query(PackageContract.contentUri, new String[] {"package"},
                null, null, null);
        if (cursor == null) {
            // A null cursor gives an immutable empty set; otherwise a new mutable set is returned.
            return Collections.emptySet();
        }
        Set<String> allowedPackages = new HashSet<>();
        try {
            while (cursor.moveToNext()) {
                allowedPackages.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return allowedPackages;
    }

    public Set<String> getPackageSet() {

        // Reads the same rows as getPackageNames; replacePackages uses it to capture the list
        // before deleting.
        Cursor cursor = this.resolver.query(PackageContract.contentUri, new String[] {"package"},
                null, null, null);
        if (cursor == null) {
            return Collections.emptySet();
        }
        Set<String> allowedPackages = new HashSet<>();
        try {
            while (cursor.moveToNext()) {
                allowedPackages.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return allowedPackages;
    }

    public void setSubscriptionAccountType(String accountSubscriptionType) {
        // Null or empty removes the setting; other values are upper-cased so
        // SubscriptionType.valueOf can match them.
        if (TextUtils.isEmpty(accountSubscriptionType)) {
            removeSetting(SUBSCRIPTION_ACCOUNT_TYPE);
        } else {
            setString(SUBSCRIPTION_ACCOUNT_TYPE, accountSubscriptionType.toUpperCase());
        }
    }

    public void setSecurityCode(String securityCode) {
        setString(SECURITY_CODE, securityCode);
    }

    public void setSubscriptionType(String accountSubscriptionType) {
        // Same rule as setSubscriptionAccountType, for the key read by getSubscriptionTypeOrNone.
        if (TextUtils.isEmpty(accountSubscriptionType)) {
            removeSetting(SUBSCRIPTION_TYPE);
        } else {
            setString(SUBSCRIPTION_TYPE, accountSubscriptionType.toUpperCase());
        }
    }

    public boolean updateUrlRule(IdentifiedRecord rule) {
        ContentValues values = new ContentValues(3);
        values.put("url", rule.getType().text);
        values.put("type", rule.getType().type.code());
        values.put("isWhite", rule.isAllowed() ? 1 : 0);
        // Targets the single row by id; false when no row has that id.
        int numUpdated = updateAllRows(UrlContract.buildUri(rule.getId()), values);
        return numUpdated > 0;
    }

    public SubscriptionType getAccountSubscriptionType() {
        String value;
        try {
            value = getString(SUBSCRIPTION_ACCOUNT_TYPE, null);
            if (value != null) {
                return SubscriptionType.valueOf(value);
            }
        } catch (IllegalArgumentException e) {
            Logger.debug(e, "Unknown subscription type");
        }
        // Unlike getSubscriptionTypeOrNone, an unset or unknown value yields null.
        return null;
    }

    public static int parseDays(String daysString) {

        // Null or empty input gives 7 without consulting dayMasks.
        if (TextUtils.isEmpty(daysString))
            return 7;
        String[] indexes = daysString.split(",");
        int mask = 0;
        // Each comma separated number ORs in the mask at that index; non-numeric parts and indexes
        // past the table are skipped. E.g. "1,3" gives 0x01 | 0x04 = 0x05, and "1,x,9" gives 0x01.
        for (String index : indexes) {
            try {
                int dayIndex = Integer.parseInt(index);
                if (dayIndex < dayMasks.length)
                    mask |= dayMasks[dayIndex];
            } catch (NumberFormatException ignored) {
            }
        }
        return mask;
    }

    public static int parseGender(String gender) {

        // Compared case-insensitively: "Male" gives 1, "FEMALE" gives 2, and null or any other
        // text gives 3.
        if (gender == null)
            return 3;
        if ("male".equalsIgnoreCase(gender))
            return 1;
        else if ("female".equalsIgnoreCase(gender))
            return 2;
        return 3;
    }


    /*
     * --- implementations of SharePreferences
     */

    protected final Context context;
    protected final ContentResolver resolver;
    // Held in memory only; listeners hear commits made through ProviderEditor, not the direct
    // setters.
    private List<OnSharedPreferenceChangeListener> listeners = new ArrayList<>();

    public ProviderPreferences(Context context) {
        this.context = context;
        // The application context's resolver serves all provider calls; context itself is used for
        // local broadcasts.
        this.resolver = context.getApplicationContext().getContentResolver();
    }

    @Override
    public boolean contains(String tag) {
        // Any row for the name counts, even one whose value column is null.
        return queryValue(tag, false, new CursorReader<Boolean>() {

            @Override
            public Boolean read(Cursor cursor) {
                return true;
            }
        });
    }

    @Override
    public Editor edit() {
        // A new editor per call, so queued changes are never shared between edit() calls.
        return new ProviderEditor(this);
    }

    @Override
    public Map<String, ?> getAll() {
        throw new UnsupportedOperationException("getAll");
    }

    @Override
    public boolean getBoolean(String tag, final boolean dflt) {
        return queryValue(tag, dflt, new CursorReader<Boolean>() {

            @Override
            public Boolean read(Cursor cursor) {
                // Reads the column as an int, so the 1 or 0 written by setBooleanValue maps back
                // to true or false.
                return cursor.getInt(0) != 0;
            }
        });
    }

    @Override
    public float getFloat(String tag, final float dflt) {
        return queryValue(tag, dflt, new CursorReader<Float>() {

            @Override
            public Float read(Cursor cursor) {
                return cursor.getFloat(0);
            }
        });
    }

    @Override
    public int getInt(String tag, final int dflt) {
        return queryValue(tag, dflt, new CursorReader<Integer>() {

            @Override
            public Integer read(Cursor cursor) {
                return cursor.getInt(0);
            }
        });
    }

    @Override
    public long getLong(String tag, final long dflt) {
        return queryValue(tag, dflt, new CursorReader<Long>() {

            @Override
            public Long read(Cursor cursor) {
                return cursor.getLong(0);
            }
        });
    }

    @Override
    public String getString(String tag, final String dflt) {
        return queryValue(tag, dflt, new CursorReader<String>() {

            @Override
            public String read(Cursor cursor) {
                return cursor.getString(0);
            }
        });
    }

    @Override
    public Set<String> getStringSet(String tag, Set<String> dflts) {
        throw new UnsupportedOperationException("getStringSet");
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        // No duplicate check: a listener added twice is called twice per key.
        this.listeners.add(listener);
    }
    
    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        boolean removed = this.listeners.remove(listener);
        if (removed && this.listeners.isEmpty()) {
        }
    }

    public boolean hasSecurityCode() {
        // A missing or empty stored code counts as none.
        return !TextUtils.isEmpty(getSecurityCode());
    }

    /** Sets a boolean setting.*/
    public void setBoolean(String name, boolean value) {
        // Same 1/0 encoding as setBooleanValue.
        setInt(name, value ? 1 : 0);
    }
}
