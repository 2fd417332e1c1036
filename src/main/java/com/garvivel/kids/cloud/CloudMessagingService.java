/*
 * Receives Firebase Cloud Messaging traffic for the app: it stores each new registration token and
 * dispatches each data message. The message's collapse key names the entry in the data map that
 * holds the command. "notification", "validated" and "password" are handled here, and anything
 * else goes to the onCloudCommand hook that a subclass overrides. Notifications go through an
 * optional minimum-day gap and a suppression hook. They can carry a picture, which is downloaded
 * synchronously before the notification is posted.
 */
package com.garvivel.kids.cloud;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.ConnectionCloser;
import app.http.WebUtils;

import app.logging.Logger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.DrawableResources;
import com.garvivel.kids.IntentHelper;
import com.garvivel.kids.StringResources;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class CloudMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);

        Logger.warn("onNewToken");
        // The token is saved together with the current version code, so
        // PlayServicesHelper.getStoredRegistrationId ignores it once the app is updated.
        PlayServicesHelper.storeRegistrationId(this, refreshedToken);

        // Trigger white list sync
        SyncService.checkSyncWhiteList(this, false);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        final Context context = getBaseContext();
        final ProviderPreferences settings = new ProviderPreferences(getBaseContext());

        Map<String, String> data = remoteMessage.getData();
        // The collapse key acts as the message type, and the command sits in the data entry keyed
        // by that type. For example, a collapse key "cmd" with data {cmd: "password", password:
        // "1234"} selects the password branch.
        String type = remoteMessage.getCollapseKey();
        String value = data.get(type);

        // Without a collapse key, only a plain notification is acted on, and other messages are
        // dropped silently.
        if (TextUtils.isEmpty(type)) {
            if (TextUtils.equals("notification", value)) {
                showNotification(context, data, settings);
            }
        } else if (remoteMessage.getMessageId() != null) {
            Logger.verbose("Received message of internal type: %s", value);

            if (TextUtils.equals("notification", value)) {
                showNotification(context, data, settings);
            } else if (TextUtils.equals("validated", value)) {
                Intent broadcastIntent = new Intent("com.garvivel.action.EMAIL_VALIDATED");

                Bundle extras = new Bundle();
                // Every data entry is copied into the broadcast's extras as a string, so receivers
                // see the same keys the server sent.
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    extras.putString(entry.getKey(), entry.getValue());
                }

                broadcastIntent.putExtras(extras);

                LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
            } else if (TextUtils.equals("password", value)) {
                String pwd = data.get("password");
                // An empty or missing password is ignored, so the stored security code is never
                // cleared this way.
                if (!TextUtils.isEmpty(pwd)) {
                    settings.setSecurityCode(pwd);
                }

            } else if (!onCloudCommand(value, data, settings)) {
                Logger.verbose("Received Firebase message of unexpected internal type: %s", value);
            }
        } else {
            Logger.verbose("Received Firebase message of unexpected type: %s", type);
        }
    }

    /**
     * This is the extension point for app-specific commands; it returns true when a command is
     * handled. This base version throws NullPointerException for any command that reaches it, so
     * the listener registered with Firebase needs to be a subclass that overrides it.
     */
    protected boolean onCloudCommand(String value, Map<String, String> data, ProviderPreferences settings) {
        throw new NullPointerException();
    }

    /**
     * The channel of the messages to the parent, which must exist before one is posted on API 26+.
     */
    public static String createMessagesChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    "messages", context.getString(StringResources.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return "messages";
    }

    /**
     * Nothing is shown when notifications are disabled in settings, or when the optional min_days
     * gap since the last gated notification has not passed, or when isNotificationSuppressed
     * rejects the id.
     */
    private void showNotification(Context context, Map<String, String> data, ProviderPreferences settings) {
        if (!settings.getBoolean("notifications.enabled", true)) return;

        final long now = System.currentTimeMillis();

        // Check minimum days condition
        int minDays;
        try {
            minDays = Integer.parseInt(data.get("min_days"));
        } catch (NumberFormatException e) {
            minDays = 0;
        }

        // For example, min_days=2 requires 2 × 24 × 3600000 = 172800000 ms since the stored time.
        // The stored time is updated only when a gated notification passes, so notifications
        // without min_days neither check it nor reset it.
        if (minDays > 0) {
            long lastNotificationTime = settings.getLong("last.notification.time", 0L);
            long delay = now - lastNotificationTime;
            if (delay < 24L * 3600000 * minDays) {
                return;
            }

            settings.setLong("last.notification.time", now); // Register the latest notification presented
        }

        int notificationId;
        try {
            // A missing or non-numeric id falls back to 0. Notifications that share an id replace
            // each other.
            notificationId = Integer.parseInt(data.get("id"));
        } catch (NumberFormatException e) {
            notificationId = 0;
        }

        if (isNotificationSuppressed(settings, notificationId)) return;

        String messageText = data.get("message");
        String imageUri = data.get("image_url");

        Intent intent = IntentHelper.createLauncherIntent(context);
        intent.putExtra("activity", data.get("activity"));
        intent.putExtra("tag", data.get("tag"));

        // Every notification uses request code 100 with FLAG_UPDATE_CURRENT, so they all share one
        // PendingIntent, and its "activity" and "tag" extras are those of the most recent
        // notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, createMessagesChannel(context));
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setContentTitle(data.get("title"));
        builder.setContentText(messageText);
        builder.setTicker(messageText);

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon);
        builder.setLargeIcon(largeIcon);

        builder.setSmallIcon(DrawableResources.ic_stat_notify_activate);
        builder.setWhen(now);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // If the picture fails to download, the notification is still posted, only without the
        // big-picture style.
        if (!TextUtils.isEmpty(imageUri)) {
            Bitmap bitmap = downloadBitmap(imageUri);
            if (bitmap != null) {
                NotificationCompat.BigPictureStyle bb = new NotificationCompat.BigPictureStyle();
                bb.bigPicture(bitmap);
                bb.setSummaryText(messageText);
                builder.setStyle(bb);
            }

            notificationManager.notify(notificationId, builder.build());
        } else {
            notificationManager.notify(notificationId, builder.build());
        }
    }

    /**
     * Hook for subclasses to hide notifications by id. In this class no notification is
     * suppressed.
     */
    protected boolean isNotificationSuppressed(ProviderPreferences settings, int notificationId) {
        return false;
    }

    /**
     * Returns the decoded image only when the server answers HTTP 200. Any other status, a
     * malformed URL or an I/O error yields null. The connection is closed in every case, including
     * after the stream is decoded.
     */
    private Bitmap downloadBitmap(String uri) {

        try {
            // Both timeouts are 60000 ms, and the call blocks the thread that handles the message.
            final HttpURLConnection conn = (HttpURLConnection) WebUtils.openConnection(new URL(uri), 60000L, 60000L);
            try {

                final int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    return BitmapFactory.decodeStream(conn.getInputStream());
                }
            } finally {
                ConnectionCloser.close(conn);
            }
        } catch (MalformedURLException e) {
            Logger.verbose(e, "CloudListenerService - Malformed URL error while trying to perform http request");
        } catch (IOException e) {
            Logger.verbose(e, "CloudListenerService - IO error while trying to perform http request");
        }

        return null;
    }

}
