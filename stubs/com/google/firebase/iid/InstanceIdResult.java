// Stand-in for Firebase's instance id result (Google's Firebase SDK, not rebuilt).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
