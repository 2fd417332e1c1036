package app.content;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.http.HttpRequest;

import java.nio.charset.StandardCharsets;

import com.garvivel.kids.LaunchableApps;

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

        LaunchableApps.install(context, "com.example.game", "Game");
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
