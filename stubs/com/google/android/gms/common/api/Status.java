// Stand-in for Google Play services' Status (the device's Play services, not rebuilt): the status
// code of a call; the stand-in's calls never offer a resolution.
package com.google.android.gms.common.api;

import android.app.Activity;

public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= CommonStatusCodes.SUCCESS;
    }

    /** Without a resolution there is nothing to start. */
    public void startResolutionForResult(Activity activity, int requestCode) throws android.content.IntentSender.SendIntentException {
    }
}
