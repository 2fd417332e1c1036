/*
 * Posts a notification that a store subscription has ended, picking the message from the action
 * string and opening the premium description screen when tapped. The class adds only this static
 * entry point to BackgroundRequestService and keeps no state of its own.
 */
package com.garvivel.subscription.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.garvivel.kids.IntentHelper;
import com.garvivel.kids.R;
import com.garvivel.kids.cloud.CloudMessagingService;
import com.garvivel.kids.webservice.BackgroundRequestService;

public class SubscriptionRequestService extends BackgroundRequestService {

    /**
     * Tells the parent that a store subscription was lost ("premium", "vod" or "premium-vod"): a
     * notification that opens the premium page.
     */
    public static void startRequest(Context context, String action) {
        int message;
        // Switching on a String needs a non-null action; any value other than "premium-vod" or
        // "vod" gets the premium wording.
        switch (action) {
        case "premium-vod":
            message = R.string.subscription_lost_premium_vod;
            break;
        case "vod":
            message = R.string.subscription_lost_vod;
            break;
        default:
            message = R.string.subscription_lost_premium;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                IntentHelper.createPremiumDescriptionIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CloudMessagingService.createMessagesChannel(context))
                .setSmallIcon(R.drawable.ic_stat_notify_activate)
                .setContentTitle(context.getString(R.string.subscription_lost_title))
                .setContentText(context.getString(message))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The action is the notification tag and the id is always 0, so a repeated loss for one
        // action replaces its earlier notification, while notifications for different actions stay
        // side by side.
        notificationManager.notify(action, 0, builder.build());
    }
}
