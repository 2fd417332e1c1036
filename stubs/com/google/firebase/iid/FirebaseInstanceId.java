// Stand-in for Firebase's instance id (Google's Firebase SDK, a hosted service, not rebuilt): the
// app instance's id, made once a process; its token is that id.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String id = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance(FirebaseApp app) {
        if (instance == null)
            instance = new FirebaseInstanceId();
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Task.forResult(() -> id);
    }
}
