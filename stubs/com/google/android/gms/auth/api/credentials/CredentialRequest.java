// Stand-in for Google Play services' CredentialRequest (a sign-in service, not rebuilt).
package com.google.android.gms.auth.api.credentials;

public final class CredentialRequest {
    public static final class Builder {
        public Builder setPasswordLoginSupported(boolean supported) {
            return this;
        }

        public CredentialRequest build() {
            return new CredentialRequest();
        }
    }
}
