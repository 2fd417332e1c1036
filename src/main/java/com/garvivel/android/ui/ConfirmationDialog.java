/*
 * Dialog fragment that shows a title with an optional icon, an optional message, an OK button and
 * an optional second button. The static factories pack every value into the argument bundle, so
 * the values survive fragment recreation. onCreateView reads them back to pick a layout and fill
 * the views. Button clicks go to DialogButtonListener, which reports the request code and result
 * through ResultCallback and then dismisses the dialog.
 */
package com.garvivel.android.ui;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvivel.kids.LayoutIds;

/**
 * Alert-like dialogs that ask for users' action
 */
public class ConfirmationDialog extends androidx.fragment.app.DialogFragment {
    /**
     * Short form with no message: the message and message icon are passed as 0, and the next
     * overload turns the 0 message into null.
     */
    public static ConfirmationDialog newInstance(Resources resources, int titleStringRes,
                                                 int titleIconRes, boolean negative, int requestId) {
        return newInstance(resources, titleStringRes, titleIconRes, 0, 0, negative, requestId);
    }

    public static ConfirmationDialog newInstance(Resources resources, int titleStringRes,
                                                 int titleIconRes, int messageStringRes,
                                                 int messageIconRes, boolean negative,
                                                 int requestCode) {
        // Resource ids of 0 or below become null strings instead of being looked up, so 0 means no
        // title or no message.
        return newInstance(
                titleStringRes > 0 ? resources.getString(titleStringRes) : null,
                titleIconRes,
                messageStringRes > 0 ? resources.getString(messageStringRes) : null,
                messageIconRes,
                negative,
                requestCode
        );
    }

    /**
     * The request code is stored so that the callback can tell which dialog answered.
     * DialogButtonListener reads it back from these arguments.
     */
    public static ConfirmationDialog newInstance(String title, int titleIconRes, String message,
                                                 int messageIconRes, boolean negative,
                                                 int requestCode) {
        final Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("titleIcon", titleIconRes);
        args.putString("message", message);
        args.putInt("messageIcon", messageIconRes);
        args.putBoolean("negative", negative);
        args.putInt("requestCode", requestCode);

        final ConfirmationDialog dialog = new ConfirmationDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //  Removes title
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //  Makes the window background transparent
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Bundle args = getArguments();
        String message = args.getString("message");
        // A null message selects the compact alert layout. Otherwise the extended layout is used,
        // and it holds the text1 view filled below.
        View root = inflater.inflate(
                message == null ? LayoutIds.alert : LayoutIds.alert_extended, container);
        final TextView title = (TextView) root.findViewById(android.R.id.title);
        title.setText(args.getString("title"));
        // An icon id of 0 means no title icon.
        if (args.getInt("titleIcon") != 0) {
            final Drawable icon = getResources().getDrawable(args.getInt("titleIcon"));
            // Converts 36dp to pixels, so density 2.0 gives a 72 by 72 pixel icon.
            // setCompoundDrawables needs these explicit bounds, unlike the intrinsic-bounds call
            // used for the message.
            final int size = (int) (getResources().getDisplayMetrics().density * 36); //  36dp
            icon.setBounds(0, 0, size, size);
            title.setCompoundDrawables(icon, null, null, null);
        }

        if (message != null) {
            final TextView text = (TextView) root.findViewById(android.R.id.text1);
            text.setText(message);
            // A message icon of 0 leaves the left drawable empty.
            text.setCompoundDrawablesWithIntrinsicBounds(args.getInt("messageIcon"), 0, 0, 0);
        }

        // One listener serves both buttons and tells them apart by view id. button1 gives
        // RESULT_OK and the other gives RESULT_CANCELED.
        DialogButtonListener listener = new DialogButtonListener(this, args);
        root.findViewById(android.R.id.button1).setOnClickListener(listener);
        // The second button is made visible and given a listener only when negative is true.
        // Otherwise it keeps its layout visibility and has no click handler.
        if (args.getBoolean("negative")) {
            View button2 = root.findViewById(android.R.id.button2);
            button2.setVisibility(View.VISIBLE);
            button2.setOnClickListener(listener);
        }

        return root;
    }

    /**
     * The target fragment or the host activity implements this to receive the request code and
     * RESULT_OK or RESULT_CANCELED when a button is pressed.
     */
    public interface ResultCallback {
        void onResult(int requestCode, int result);
    }
}
