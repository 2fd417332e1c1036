package com.garvivel.subscription.service;

import android.content.Context;

import com.garvivel.kids.webservice.BackgroundRequestService;

public class SubscriptionRequestService extends BackgroundRequestService {

    /**
     * Does nothing for any action, so calling it never starts a request.
     */
    public static void startRequest(Context context, String action) {
        // intentionally empty
    }
}
