// Stand-in for Google Play services' CredentialRequestResult (a sign-in service, not rebuilt).
package com.google.android.gms.auth.api.credentials;

import com.google.android.gms.common.api.Status;

public class CredentialRequestResult {
    private final Status status;
    private final Credential credential;

    CredentialRequestResult(Status status, Credential credential) {
        this.status = status;
        this.credential = credential;
    }

    public Status getStatus() {
        return status;
    }

    public Credential getCredential() {
        return credential;
    }
}
