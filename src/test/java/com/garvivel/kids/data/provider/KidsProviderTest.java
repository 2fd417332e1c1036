package com.garvivel.kids.data.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.data.provider.KidsContract.WishlistTable;
import com.garvivel.kids.data.provider.schema.PhotoDao;
import com.garvivel.kids.data.provider.schema.VideoDao;
import com.garvivel.kids.data.provider.schema.WishListStore;
import com.garvivel.kids.medias.photo.PhotoInfo;
import com.garvivel.kids.video.VideoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import contact.chooser.ContactUri;
import contact.chooser.PhoneContactItem;

/**
 * The kids provider as the app reaches it: through its manifest authority, with the DAOs on top.
 */
@RunWith(RobolectricTestRunner.class)
public class KidsProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    @Test
    public void insertsAndQueriesRowsByTableAndById() {
        VideoDao videos = new VideoDao(context);
        videos.insertVideos(List.of(new VideoItem(11, "Cats", 90, true), new VideoItem(12, "Dogs", 60, false)));
        assertEquals(Set.of(11L, 12L), videos.getVideoIds());
        videos.deleteVideo(new VideoItem(11, "Cats", 90, true));
        VideoItem left = videos.getVideos().get(0);
        assertEquals("Dogs", left.getTitle());
        assertFalse(left.isInternal());

        ContentValues row = new ContentValues();
        row.put("lookup", "key-1");
        row.put("nickname", "Grandma");
        row.put("number", "555");
        Uri uri = resolver.insert(KidsContract.ContactsTable.CONTENT_URI, row);
        assertNotNull(uri);
        Cursor cursor = resolver.query(uri, KidsContract.ContactsTable.PROJECTION, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Grandma", cursor.getString(2));
        cursor.close();
        row.put("nickname", "Granny");
        assertEquals(1, resolver.update(uri, row, "number = ?", new String[] {"555"}));
        assertEquals(0, resolver.update(ContentUris.withAppendedId(KidsContract.ContactsTable.CONTENT_URI, 99), row, null, null));
        ContactsHelper contacts = new ContactsHelper(context);
        List<PhoneContactItem> chosen = new ArrayList<>();
        chosen.add(new PhoneContactItem(5, new ContactUri(5, "key-2"), "Uncle", "777", "mobile", true));
        contacts.saveContacts(chosen);
        assertEquals(Set.of("555", "777"), contacts.getPhoneNumbers());
        assertEquals(1, resolver.delete(uri, null, null));
        assertEquals(Set.of("777"), contacts.getPhoneNumbers());

        PhotoDao photos = new PhotoDao(context);
        photos.insertPhotos(List.of(new PhotoInfo(7, "/p/7.jpg", 100, 90), new PhotoInfo(8, "/p/8.jpg", 200, 0)), "b1", "Camera");
        Map<Long, PhotoInfo> inBucket = photos.getPhotosInBucket("b1");
        assertEquals("/p/8.jpg", inBucket.get(8L).path);
        assertEquals(90, inBucket.get(7L).orientation);
        assertEquals(8L, photos.getAlbums(true).get(0).coverPhotoId);
    }

    private static String wish(String uid, int order) {
        return "{\"uid\":\"" + uid + "\",\"title\":\"" + uid + "\",\"icon\":\"http://i/" + uid + "\",\"price\":1.5,"
                + "\"featured\":false,\"order\":" + order + ",\"age\":\"1\",\"gender\":\"female\",\"recently_canceled\":false}";
    }

    private Map<String, Integer> wishStates() {
        Map<String, Integer> states = new HashMap<>();
        Cursor cursor = resolver.query(WishlistTable.CONTENT_URI, new String[] {"packageName", "state"}, null, null, null);
        while (cursor.moveToNext()) {
            states.put(cursor.getString(0), cursor.getInt(1));
        }
        cursor.close();
        return states;
    }

    @Test
    public void wishListMergesTheServerListAndRefusesAMalformedOne() {
        WishListStore store = new WishListStore(context);
        store.updateWishList("{\"data\":[" + wish("a.app", 1) + "," + wish("b.app", 2) + "," + wish("c.app", 3) + "]}");
        assertEquals(Map.of("a.app", 0, "b.app", 0, "c.app", 0), wishStates());

        store.setPackageState("b.app", 1);
        store.setPackageState("c.app", 2);
        assertTrue(store.isPackageActive("b.app"));
        ProviderPreferences settings = new ProviderPreferences(context);
        settings.setInt("target.age", 1);
        settings.setInt("target.gender", 2);
        assertEquals(1, store.countTargetedItems(settings));
        settings.setInt("target.gender", 1);
        assertEquals(0, store.countTargetedItems(settings));

        // b is active so it stays though the server dropped it; c (requested) goes; d comes in
        store.updateWishList("{\"data\":[" + wish("a.app", 1) + "," + wish("d.app", 4) + "]}");
        assertEquals(Map.of("a.app", 0, "b.app", 1, "d.app", 0), wishStates());

        store.updateWishList("{\"data\":[" + wish("a.app", 1));
        assertEquals(Map.of("a.app", 0, "b.app", 1, "d.app", 0), wishStates());
    }
}
