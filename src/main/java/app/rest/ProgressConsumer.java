package app.rest;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/**
 * Shows a progress dialog over the activity while the request runs.
 */
public abstract class ProgressConsumer extends RestConsumer {
    private final FragmentActivity activity;
    private final int titleRes;
    private final int messageRes;
    private ProgressDialog dialog;

    protected ProgressConsumer(FragmentActivity activity, int titleRes, int messageRes) {
        super(activity);
        this.activity = activity;
        this.titleRes = titleRes;
        this.messageRes = messageRes;
    }

    public Context getActivityContext() {
        return activity;
    }

    @Override
    protected void showDialog() {
        if (!activity.isFinishing()) {
            dialog = ProgressDialog.show(activity, activity.getString(titleRes), activity.getString(messageRes), true);
        }
    }

    @Override
    protected void dismissDialog() {
        // the windows of a finishing or destroyed activity go with it
        if (dialog != null) {
            if (!activity.isFinishing() && !activity.getSupportFragmentManager().isDestroyed()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
