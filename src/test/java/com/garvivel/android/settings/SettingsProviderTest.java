package com.garvivel.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.schedule.Day;
import app.schedule.TimeSettings;
import app.update.UrlRule;

import com.garvivel.android.settings.contract.IdentifiedRecord;
import com.garvivel.android.settings.contract.SettingContract;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings provider as the app reaches it: through its manifest authority, with
 * ProviderPreferences on top.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Intent> broadcasts = new ArrayList<>();

    private void listen(String action) {
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(action));
    }

    @Test
    public void settingsWrittenByOneAreReadByAnotherAndByTheProvider() {
        listen("new.duid.set");
        ProviderPreferences writer = new ProviderPreferences(context);
        writer.setSecurityCode("1234");
        writer.setGlobalEnabled(true);
        writer.setSubscriptionType("premium");
        writer.setGlobalDuid("duid-1");
        writer.setDinnerTimeEndTime(5000L);
        writer.addQuotaUsedSeconds(30);
        writer.addQuotaUsedSeconds(45);
        writer.edit().putString("device.name", "Tab").putBoolean("global.premium", true).commit();
        TimeSettings.MutableTimeSettings times = new TimeSettings.MutableTimeSettings();
        times.setQuotasEnabled(true);
        times.setQuota(Day.Monday, 90);
        writer.saveTimeSettings(times, 7);
        shadowOf(Looper.getMainLooper()).idle();

        ProviderPreferences reader = new ProviderPreferences(context);
        assertEquals("1234", reader.getSecurityCode());
        assertTrue(reader.isGlobalEnabled());
        assertEquals(SubscriptionType.PREMIUM, reader.getSubscriptionTypeOrNone());
        assertEquals("duid-1", reader.getGlobalDuid());
        assertEquals(1, broadcasts.size());
        assertEquals(75, reader.getUsedQuotaSeconds(Calendar.getInstance()));
        assertEquals("Tab", reader.getDeviceName());
        assertTrue(reader.hasPremiumAccess());
        assertEquals(times, reader.getTimeSettings());
        assertEquals(7L, reader.getLong("time.settings.version", 0));

        // the dinner-time end time is stored by the break command and reset when the break ends
        assertEquals(5000L, reader.getDinnerTimeEndTime());
        reader.resetDinnerTime();
        assertEquals(-1L, writer.getDinnerTimeEndTime());

        Cursor cursor = context.getContentResolver().query(SettingContract.buildUri("global.security-code"),
                new String[] {"value"}, null, null, null);
        assertNotNull(cursor);
        assertTrue(cursor.moveToFirst());
        assertEquals("1234", cursor.getString(0));
        cursor.close();

        reader.edit().remove("device.name").commit();
        assertFalse(writer.contains("device.name"));
    }

    @Test
    public void allowedPackagesReplaceAndClear() {
        listen("new.packages.selection.set");
        ProviderPreferences prefs = new ProviderPreferences(context);

        assertEquals(Set.of("a.app", "b.app"), prefs.replacePackages(Arrays.asList("a.app", "b.app"), 3));
        prefs.replacePackages(Arrays.asList("b.app", "c.app", "c.app"), 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Set.of("b.app", "c.app"), prefs.getPackageSet());
        assertEquals(3L, prefs.getLong("packages.selection.version", 0));
        assertTrue(prefs.getBoolean("package.selection.dirty", false));
        assertEquals(2, broadcasts.size());
        Intent second = broadcasts.get(1);
        assertEquals(List.of("c.app"), second.getStringArrayListExtra("added.packages"));
        assertEquals(List.of("a.app"), second.getStringArrayListExtra("removed.packages"));

        prefs.replacePackages(Collections.emptyList(), 4);
        assertFalse(prefs.hasPackage("b.app"));
        assertTrue(prefs.addPackage("d.app"));
        prefs.clearPackages();
        assertTrue(prefs.getPackageNames().isEmpty());
    }

    @Test
    public void urlRuleSavedUpdatedDeleted() {
        ProviderPreferences prefs = new ProviderPreferences(context);
        IdentifiedRecord saved = prefs.saveRule(new IdentifiedRecord(0, UrlRule.UrlPattern.parse("games.com"), false));
        assertTrue(saved.getId() > 0);
        IdentifiedRecord read = prefs.getUrlRules().iterator().next();
        assertEquals(saved.getId(), read.getId());
        assertEquals(UrlRule.PatternType.DOMAIN, read.getType().type);
        assertFalse(read.isAllowed());

        UrlRule.UrlPattern page = UrlRule.UrlPattern.parse("games.com/edu/");
        assertTrue(prefs.updateUrlRule(new IdentifiedRecord(saved.getId(), page, true)));
        read = prefs.getUrlRules().iterator().next();
        assertEquals(page.text, read.getType().text);
        assertTrue(read.isAllowed());

        assertTrue(prefs.deleteUrlRule(saved.getId()));
        assertTrue(prefs.getUrlRules().isEmpty());
        assertFalse(prefs.deleteUrlRule(saved.getId()));
    }

    @Test
    public void backupThenRestoreBringsTheValueBack() {
        ProviderPreferences prefs = new ProviderPreferences(context);
        Uri base = Uri.parse("content://" + Provider.authority);
        ContentValues file = new ContentValues();
        file.put("file", new File(context.getCacheDir(), "config.backup").getPath());

        prefs.setDeviceName("before");
        assertNotNull(context.getContentResolver().insert(Uri.withAppendedPath(base, "backup"), file));
        prefs.setDeviceName("after");
        assertNotNull(context.getContentResolver().insert(Uri.withAppendedPath(base, "restore"), file));
        assertEquals("before", prefs.getDeviceName());

        assertNotNull(context.getContentResolver().insert(Uri.withAppendedPath(base, "clear"), null));
        assertFalse(prefs.contains("device.name"));
    }
}
