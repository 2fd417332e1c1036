// Stand-in for Firebase Cloud Messaging's message (Google's Firebase SDK, a hosted service, not
// rebuilt): a push message as its extras arrive, its data being every extra but the collapse key
// and the "google." ones.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    public Map<String, String> getData() {
        final Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            if (!key.startsWith("google.") && !key.equals("collapse_key")) {
                data.put(key, extras.getString(key));
            }
        }
        return data;
    }

    public String getCollapseKey() {
        return extras.getString("collapse_key");
    }

    public String getMessageId() {
        return extras.getString("google.message_id");
    }
}
