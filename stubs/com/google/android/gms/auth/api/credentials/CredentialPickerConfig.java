// Stand-in for Google Play services' CredentialPickerConfig (a sign-in service, not rebuilt).
package com.google.android.gms.auth.api.credentials;

public final class CredentialPickerConfig {
    public static final class Builder {
        public Builder setShowAddAccountButton(boolean show) {
            return this;
        }

        public CredentialPickerConfig build() {
            return new CredentialPickerConfig();
        }
    }
}
