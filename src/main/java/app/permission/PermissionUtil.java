/*
 * Checks a set of runtime permissions and shows a rationale dialog for each denied one that
 * Android flags for explanation. The remaining denied ones are requested together in a single
 * system prompt. Results arrive later through the activity's permission-result callback with the
 * given request code.
 */
package app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.resource.ids.StringIds;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtil {

    /**
     * permission and reasons are read by the same index, so reasons needs at least as many entries
     * as permission. Returns true only when every permission is already granted: for example,
     * granted, denied, granted gives false, and an empty array also gives false.
     */
    public static boolean requestPermissions(Activity activity, String[] permission, String[] reasons, int requestCode) {
        List<String> pending = new ArrayList<>();
        boolean success = false;
        for (int i = 0; i < permission.length; i++) {
            String name = permission[i];
            if ((ContextCompat.checkSelfPermission(activity, name)) != PackageManager.PERMISSION_GRANTED) {
                success = false;
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, name)) {
                    showRationale(activity, name, reasons[i], requestCode);
                } else {
                    pending.add(name);
                }
            } else if (i == 0) {
                success = true;
            } else {
                success &= true;
            }
        }

        if (pending.size() > 0) {
            String[] s = new String[pending.size()];
            for (int i = 0; i < s.length; i++) {
                s[i] = pending.get(i);
            }

            ActivityCompat.requestPermissions(activity, s, requestCode);
        }

        return success;
    }

    /**
     * The permission is requested only when the user taps the positive button, so dismissing the
     * dialog requests nothing.
     */
    public static void showRationale(Activity activity, String permission, String reason, int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(reason);
        builder.setPositiveButton(StringIds.ok, (dialog, which) -> {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
