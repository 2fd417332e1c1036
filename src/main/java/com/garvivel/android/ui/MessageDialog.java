/*
 * Dialog fragment that shows a title, a message and an icon with a single OK button. The create
 * overloads resolve resource ids and store the values in the argument bundle. onCreateDialog
 * builds a platform AlertDialog from those arguments, so the content is rebuilt the same way when
 * the fragment is recreated.
 */
package com.garvivel.android.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;

import app.resource.ids.StringIds;

public class MessageDialog extends androidx.fragment.app.DialogFragment {
    /**
     * Defaults the icon to the platform alert icon.
     */
    public static MessageDialog create(Resources resources, int titleStringRes,
                                       int messageStringRes) {
        return create(resources, titleStringRes, messageStringRes, android.R.drawable.ic_dialog_alert);
    }

    public static MessageDialog create(Resources resources, int titleStringRes,
                                       int messageStringRes, int iconRes) {
        // Ids of 0 or below become null instead of being looked up.
        return create(
                titleStringRes > 0 ? resources.getString(titleStringRes) : null,
                messageStringRes > 0 ? resources.getString(messageStringRes) : null,
                iconRes);
    }

    public static MessageDialog create(String title, String message) {
        return create(title, message, android.R.drawable.ic_dialog_alert);
    }

    public static MessageDialog create(String title, String message,
                                       int iconRes) {
        final Bundle args = new Bundle();
        args.putInt("icon", iconRes);
        args.putString("title", title);
        args.putString("message", message);

        final MessageDialog d = new MessageDialog();
        d.setArguments(args);

        return d;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // The OK button has a null listener, so pressing it just dismisses the dialog.
        final Dialog dialog = new AlertDialog.Builder(getActivity())
                .setIcon(args.getInt("icon"))
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setCancelable(true)
                .setPositiveButton(StringIds.ok, null)
                .create();
        // Together with setCancelable(true), this lets both the back key and a touch outside the
        // window dismiss the dialog.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }
}
