package app.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import app.http.HttpRequest;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPackageMonitorTest {
    private int changes;

    @Test
    public void reportsTheLaunchableAppsAndSeesAnInstall() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppPackageMonitor monitor = new AppPackageMonitor(() -> 1000L, context) {
            @Override protected void onPackagesChanged() { changes++; }
            @Override protected String getEndpoint() { return "device/applications"; }
        };
        monitor.sync();
        monitor.sync();
        assertEquals(1, changes);

        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.nonLocalizedLabel = "Game";
        shadowOf(context.getPackageManager()).installPackage(game);
        ComponentName main = new ComponentName(game.packageName, game.packageName + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
        monitor.sync();
        assertEquals(2, changes);

        HttpRequest request = monitor.createRequest("duid-1").getRequest();
        assertEquals("device/applications", request.getUrl());
        assertEquals(HttpRequest.Method.POST, request.getMethod());
        JSONArray items = new JSONObject(new String(request.getBody().getContent(), StandardCharsets.UTF_8))
            .getJSONArray("items");
        assertEquals("{\"uid\":\"com.example.game\",\"name\":\"Game\"}", items.getJSONObject(items.length() - 1).toString());
    }
}
