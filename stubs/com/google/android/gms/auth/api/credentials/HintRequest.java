// Stand-in for Google Play services' HintRequest (a sign-in service, not rebuilt): the stand-in's
// hints are always e-mail addresses.
package com.google.android.gms.auth.api.credentials;

public final class HintRequest {
    public static final class Builder {
        public Builder setCredentialPickerConfig(CredentialPickerConfig config) {
            return this;
        }

        public Builder setEmailAddressIdentifierSupported(boolean supported) {
            return this;
        }

        public HintRequest build() {
            return new HintRequest();
        }
    }
}
