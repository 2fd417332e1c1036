package com.garvivel.kids.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.garvivel.android.settings.ProviderPreferences;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages, delivered to the service that the manifest declares for them. */
@RunWith(RobolectricTestRunner.class)
public class CloudMessagingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ProviderPreferences settings = new ProviderPreferences(app);
    private final AppKidsCloudListenerService service = Robolectric.buildService(AppKidsCloudListenerService.class).create().get();

    /** A command as the server sends it: the collapse key names the data key that holds it. */
    public static RemoteMessage message(String... data) {
        Bundle extras = new Bundle();
        extras.putString("collapse_key", "type");
        extras.putString("google.message_id", "0:1");
        for (int i = 0; i < data.length; i += 2)
            extras.putString(data[i], data[i + 1]);
        return new RemoteMessage(extras);
    }

    private void push(String... data) {
        service.onMessageReceived(message(data));
    }

    @Test
    public void passwordSetsThePasscode() {
        settings.setSecurityCode("1234");
        push("type", "password", "password", "4321");
        assertEquals("4321", settings.getSecurityCode());
    }

    @Test
    public void killQuitsKidMode() {
        settings.setGlobalEnabled(true);
        push("type", "kill");
        assertFalse(settings.isGlobalEnabled());
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void syncRunsTheWhiteListAndTimeSettingsSyncs() {
        shadowOf(app).clearStartedServices();
        push("type", "sync");
        Set<SyncService.SyncAction> actions = new HashSet<>();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            assertEquals(SyncExecutorService.class.getName(), started.getComponent().getClassName());
            actions.add(SyncService.SyncAction.values()[started.getIntExtra("action", -1)]);
        }
        assertEquals(Set.of(SyncService.SyncAction.SyncWhiteList, SyncService.SyncAction.SyncTimeSettings), actions);
    }

    @Test
    public void notificationIsPostedOnItsChannel() {
        push("type", "notification", "title", "Bedtime", "message", "Time to put the tablet away");
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Bedtime", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Time to put the tablet away", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(manager.getNotificationChannel(posted.getChannelId()));
    }
}
