// Stand-in for Google Play services' Credentials API (a sign-in service, not rebuilt). It keeps no
// saved passwords, so a request finds none (SIGN_IN_REQUIRED); the hint picker
// (HintPickerActivity) offers the device's Google accounts.
package com.google.android.gms.auth.api.credentials;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class CredentialsApi {
    public PendingResult<CredentialRequestResult> request(GoogleApiClient client, CredentialRequest request) {
        return new PendingResult<>(new CredentialRequestResult(new Status(CommonStatusCodes.SIGN_IN_REQUIRED), null));
    }

    public PendingIntent getHintPickerIntent(GoogleApiClient client, HintRequest request) {
        final Context context = client.getContext();
        return PendingIntent.getActivity(context, 0, new Intent(context, HintPickerActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
