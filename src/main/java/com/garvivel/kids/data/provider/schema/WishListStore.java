/*
 * Keeps a content-provider table of wish-list entries in step with a server response and answers
 * state queries about it. updateWishList reads the current package-to-state map, turns each
 * response item into an update or insert, queues deletes for rows the response left out, and
 * applies everything as one batch. countTargetedItems and isPackageActive query the same table by
 * state, and setPackageState writes a state directly. All four methods go through the one resolver
 * taken from the context at construction.
 */
package com.garvivel.kids.data.provider.schema;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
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

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.data.provider.AppKidsProvider;
import com.garvivel.kids.data.provider.KidsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class WishListStore {

    /**
     * Values stored in the STATE column. countTargetedItems and isPackageActive count only state
     * 1, and updateWishList deletes a row missing from the response unless it is in state 1.
     */
    private static final int WISHLIST_STATE_INITIAL = 0;
    private static final int WISHLIST_STATE_ACTIVE = 1;
    private static final int WISHLIST_STATE_REQUESTED = 2;

    ContentResolver resolver;

    public WishListStore(final Context context) {
        this.resolver = context.getContentResolver();
    }
    

    /**
     * Counts active rows whose AGE and GENDER bit masks share at least one bit with the targeted
     * masks from settings. For example, target.age 2 matches a row with AGE 6, since 6 & 2 = 2,
     * but not a row with AGE 1; a row whose mask is 0 never matches.
     */
    public int countTargetedItems(final ProviderPreferences settings) {
        final String[] projection = new String[]{"_id"};

        final int age = settings.getInt("target.age", 0);
        final int gender = settings.getInt("target.gender", 0);
        final String selection = KidsContract.WishlistTable.WishlistColumns.STATE.getColumnName()+ "=1" +
            " AND " + KidsContract.WishlistTable.WishlistColumns.AGE.getColumnName() + " & ? > 0" + 
            " AND " + KidsContract.WishlistTable.WishlistColumns.GENDER.getColumnName() + " & ? > 0";
        // 0 means "not set": fall back to all age bits (7) and both genders (3)
        final String[] selectionArgs = new String[]{
            String.valueOf(age == 0 ? 7 : age),
            String.valueOf(gender == 0 ? 3 : gender)
            };

        final Cursor cursor = resolver.query(KidsContract.WishlistTable.CONTENT_URI, projection, selection, selectionArgs, null);
        try {
            if (cursor != null) return cursor.getCount();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        // Reached only when the query returned a null cursor, so the count is then 0; a non-null
        // cursor is still closed by the finally block after the return above.
        return 0;
    }

    // community wish list

    public void updateWishList(final String response) {
        // Empty or null input, or a response without a data key, leaves the table unchanged.
        if (TextUtils.isEmpty(response)) return;

        try {
            final JsonObject json = new JsonObject(response);
            if (!json.has("data"))
                return;

            // expected package name and state
            final Map<String, Integer> expected = new HashMap<String, Integer>();

            // package, state
            final String[] projection = new String[]{
                KidsContract.WishlistTable.WishlistColumns.PACKAGE_NAME.getColumnName(),
                KidsContract.WishlistTable.WishlistColumns.STATE.getColumnName()
            };
            // After this loop the map holds every stored package. Packages found in the response
            // are removed from it below, so whatever is left afterwards are rows the response no
            // longer lists.
            Cursor cursor = resolver.query(KidsContract.WishlistTable.CONTENT_URI, projection, null, null, null);
            try {
                if (cursor != null)
                    while(cursor.moveToNext())
                        expected.put(cursor.getString(0), cursor.getInt(1));
            } finally {
                if (cursor != null)
                    cursor.close();
            }

            final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            final Set<String> alreadySeenPackageNames = new HashSet<String>();
            final JsonArray items = json.getJsonArray("data");
            for(int i = 0; i < items.length(); i++) {
                try {
                    final JsonObject wishListItem = items.getJsonObject(i);
                    final String packageName = wishListItem.getString("uid");
                    // Only the first item with a given uid is used. The uid is recorded before the
                    // item's other fields are read, so if that first copy fails to parse, later
                    // copies are skipped too.
                    if (alreadySeenPackageNames.contains(packageName))
                        continue; // skipping duplicate

                    alreadySeenPackageNames.add(packageName);
                    final ContentProviderOperation.Builder b;

                    if (expected.containsKey(packageName)) {
                        b = ContentProviderOperation.newUpdate(KidsContract.WishlistTable.CONTENT_URI)
                            .withSelection(KidsContract.WishlistTable.WishlistColumns.PACKAGE_NAME.getColumnName() + "=?", new String[]{packageName});

                        // Removing the entry here keeps the row out of the delete pass. This
                        // happens before the fields are read, so an existing row whose item then
                        // fails to parse is neither updated nor deleted.
                        final int currentState = expected.remove(packageName);

                        // checking for recently canceled requests
                        if (currentState == WISHLIST_STATE_REQUESTED && !wishListItem.getBoolean("recently_canceled")) {
                            b.withValue(KidsContract.WishlistTable.WishlistColumns.STATE.getColumnName(), WISHLIST_STATE_INITIAL);
                        }
                    } else {
                        // New packages always start in the initial state.
                        b = ContentProviderOperation.newInsert(KidsContract.WishlistTable.CONTENT_URI)
                            .withValue(KidsContract.WishlistTable.WishlistColumns.PACKAGE_NAME.getColumnName(), packageName)
                            .withValue(KidsContract.WishlistTable.WishlistColumns.STATE.getColumnName(), WISHLIST_STATE_INITIAL);
                    }

                    // title, icon, price, featured and order are required: a missing or mistyped
                    // one throws, and the catch below skips the item. description, age, gender and
                    // price_type are optional, and PAYING is true only for the exact price_type
                    // "paying".
                    b.withValue(KidsContract.WishlistTable.WishlistColumns.TITLE.getColumnName(), wishListItem.getString("title"))
                        .withValue(KidsContract.WishlistTable.WishlistColumns.DESCRIPTION.getColumnName(), wishListItem.optString("description"))
                        .withValue(KidsContract.WishlistTable.WishlistColumns.ICON_URL.getColumnName(), wishListItem.getString("icon"))
                        .withValue(KidsContract.WishlistTable.WishlistColumns.PRICE.getColumnName(), wishListItem.getDouble("price"))
                        .withValue(KidsContract.WishlistTable.WishlistColumns.FEATURED.getColumnName(), wishListItem.getBoolean("featured"))
                        .withValue(KidsContract.WishlistTable.WishlistColumns.RANK.getColumnName(), wishListItem.getInt("order"))
                        .withValue(KidsContract.WishlistTable.WishlistColumns.AGE.getColumnName(), ProviderPreferences.parseDays(wishListItem.optString("age")))
                        .withValue(KidsContract.WishlistTable.WishlistColumns.GENDER.getColumnName(), ProviderPreferences.parseGender(wishListItem.optString("gender")))
                        .withValue(KidsContract.WishlistTable.WishlistColumns.PAYING.getColumnName(), "paying".equals(wishListItem.optString("price_type")));

                    operations.add(b.build());
                } catch (final JsonException ex) {
                    Logger.debug(ex, "Error parsing JSON while getting wish list, skipping item");
                }
            }

            // delete the remaining entries that are not active
            for (final String obsoletePackageName : expected.keySet())
                if (expected.get(obsoletePackageName) != WISHLIST_STATE_ACTIVE)
                    operations.add(ContentProviderOperation.newDelete(KidsContract.WishlistTable.CONTENT_URI)
                            .withSelection(KidsContract.WishlistTable.WishlistColumns.PACKAGE_NAME.getColumnName() + "=?", new String[]{obsoletePackageName}).build());

            // Updates, inserts and deletes go to the provider in one batch. A failure there, or a
            // malformed top-level response, is only logged.
            resolver.applyBatch(AppKidsProvider.AUTHORITY, operations);
        } catch (final JsonException e) {
            Logger.debug(e, "Error parsing JSON while getting wish list");
        } catch (final RemoteException e) {
            Logger.debug(e, "Error updating Wishlist table");
        } catch (final OperationApplicationException e) {
            Logger.debug(e, "Error updating Wishlist table");
        }
    }

    // utils
    
    public void setPackageState(final String packageName, final int state) {
        // Writes the given state to every row with this package name without checking its range;
        // if no row matches, nothing changes.
        ContentValues cv = new ContentValues(1);
        cv.put(KidsContract.WishlistTable.WishlistColumns.STATE.getColumnName(), state);
        resolver.update(KidsContract.WishlistTable.CONTENT_URI, cv, KidsContract.WishlistTable.WishlistColumns.PACKAGE_NAME.getColumnName() + "=?", new String[]{packageName});
    }

    /**
     * True only when at least one row has this package name and the active state; a null cursor
     * counts as false.
     */
    public boolean isPackageActive(final String packageName) {
        final String selection = KidsContract.WishlistTable.WishlistColumns.PACKAGE_NAME.getColumnName() + "=? AND " + KidsContract.WishlistTable.WishlistColumns.STATE.getColumnName() + "=?";
        final String[] selectionArgs = new String[]{
            packageName,
            String.valueOf(WISHLIST_STATE_ACTIVE)
        };

        final Cursor cursor = resolver.query(KidsContract.WishlistTable.CONTENT_URI,
                new String[]{ KidsContract.WishlistTable.WishlistColumns.ID.getColumnName() }, selection, selectionArgs, null);
        try {
            if (cursor == null) return false;
            if (cursor.getCount() > 0) return true;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return false;
    }

}
