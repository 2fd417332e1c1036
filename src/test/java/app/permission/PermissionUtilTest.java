package app.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {
    private static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS};
    private static final String[] REASONS = {"To call family"};

    @Test
    public void grantedIsTrueAndARefusedOneIsAskedAfterItsReasonIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);

        // refused before: the reason first, the request from its OK button
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CONTACTS[0], true);
        assertFalse(PermissionUtil.requestPermissions(activity, CONTACTS, REASONS, 7));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(REASONS[0], ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(activity.getApplication()).grantPermissions(CONTACTS);
        assertTrue(PermissionUtil.requestPermissions(activity, CONTACTS, REASONS, 8));
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
