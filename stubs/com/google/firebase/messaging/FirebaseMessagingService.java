// Stand-in for Firebase Cloud Messaging's service (Google's Firebase SDK, a hosted service, not
// rebuilt): the app's service gets the push messages and the new tokens through these two methods;
// a test delivers a push by calling onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
