package contact.chooser;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactLoaderTest {

    /** The device's contacts: two phone rows. */
    public static class Contacts extends ContentProvider {
        String selection;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            this.selection = selection;
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {11, 1, "lookup-ann", "Ann", "0612345678", Phone.TYPE_MOBILE, null});
            cursor.addRow(new Object[] {12, 2, "lookup-bob", "Bob", "0102030405", Phone.TYPE_CUSTOM, "Grandpa"});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void listsThePhoneContactsAndShowsThemInRows() {
        Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        android.content.Context context = RuntimeEnvironment.getApplication();
        ContactLoader loader = new ContactLoader(context) {
            @Override
            protected PhoneContactItem createItem(long id, ContactUri uri, String name, String number, String label) {
                return new PhoneContactItem(id, uri, name, number, label, false);
            }
        };

        List<PhoneContactItem> items = loader.loadInBackground();

        assertEquals(Phone.CONTENT_ITEM_TYPE, contacts.selection.replaceAll(".*='(.*)'", "$1"));
        assertEquals(2, items.size());
        assertEquals(12, items.get(1).getId());
        ContactChooserAdapter adapter = new ContactChooserAdapter(context);
        adapter.setItems(items);
        List<String> rows = Arrays.asList(text(adapter, 0, android.R.id.text1), text(adapter, 0, app.resource.ids.ViewIds.phone_number),
            text(adapter, 1, android.R.id.text1), text(adapter, 1, app.resource.ids.ViewIds.phone_number));
        assertEquals(Arrays.asList("Ann", "Mobile: 0612345678", "Bob", "Grandpa: 0102030405"), rows);
    }

    private static String text(ContactChooserAdapter adapter, int item, int id) {
        for (int position = 0; position < adapter.getCount(); position++) {
            if (adapter.getItem(position) instanceof PhoneContactItem && item-- == 0) {
                View row = adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
                return ((TextView) row.findViewById(id)).getText().toString();
            }
        }
        throw new AssertionError("no item " + item);
    }
}
