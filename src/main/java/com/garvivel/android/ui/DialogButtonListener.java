package com.garvivel.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The callback for clicking the "NO" and "YES" button in a {@link ConfirmationDialog}
 */
class DialogButtonListener implements View.OnClickListener {
    final ConfirmationDialog owner;
    final Bundle args;

    DialogButtonListener(ConfirmationDialog owner, Bundle args) {
        this.owner = owner;
        this.args = args;
    }

    @Override
    public void onClick(View v) {
        // Only button1 reports OK; any other view, such as button2, reports a cancel.
        final int result = v.getId() == android.R.id.button1 ?
                Activity.RESULT_OK :
                Activity.RESULT_CANCELED;

        // The result goes first to the target fragment if it implements ResultCallback, otherwise
        // to the activity if that does; if neither does, the result is dropped.
        final androidx.fragment.app.Fragment f = owner.getTargetFragment();
        if (f instanceof ConfirmationDialog.ResultCallback) {
            ((ConfirmationDialog.ResultCallback) f).onResult(args.getInt("requestCode"), result);
        } else {
            androidx.fragment.app.FragmentActivity activity = owner.getActivity();
            if (activity instanceof ConfirmationDialog.ResultCallback) {
                ((ConfirmationDialog.ResultCallback) activity)
                        .onResult(args.getInt("requestCode"), result);
            }
        }
        // Runs after the callback on every click, whoever received the result.
        owner.dismiss();
    }
}
