package app.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import app.http.HttpRequest;
import app.http.RestResponse;
import app.http.call.Call;
import app.http.call.ResultCall;
import app.json.stream.JsonWriter;
import app.monitor.PackageUtils;
import app.schedule.Clock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Watches the installed apps and reports them to getEndpoint(). sync() compares the apps with the
 * last ones seen and calls onPackagesChanged when they differ.
 */
public abstract class AppPackageMonitor implements ContentMonitor {
  private static final String PREF_PACKAGES = "packages";
  private static final String PREF_TIME = "packages.time";
  private final Clock clock;
  private final Context context;

  protected AppPackageMonitor(Clock clock, Context context) {
    this.clock = clock;
    this.context = context;
  }

  public Context getContext() {
    return context;
  }

  /**
   * Each app added or removed runs sync() in the background.
   */
  public void start() {
    final IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
    filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
    filter.addDataScheme("package");
    context.registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context c, Intent intent) {
        AsyncTask.execute(AppPackageMonitor.this::sync);
      }
    }, filter);
  }

  public void sync() {
    final Set<String> packages = new TreeSet<>();
    for (PackageUtils.AppEntry entry : getInstalledPackages()) {
      if (!isIgnored(entry.getPackageName())) {
        packages.add(entry.getPackageName());
      }
    }
    final SharedPreferences prefs = getPrefs();
    if (!packages.equals(prefs.getStringSet(PREF_PACKAGES, null))) {
      prefs.edit().putStringSet(PREF_PACKAGES, packages).putLong(PREF_TIME, clock.millis()).apply();
      onPackagesChanged();
    }
  }

  /**
   * POSTs {"time": last change, "items": [{"uid": package, "name": label}, ...]}.
   */
  @Override
  public Call<?, ?> createRequest(String duid) throws IOException {
    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
    final JsonWriter jw = new JsonWriter(new OutputStreamWriter(baos, "UTF-8"));
    jw.beginObject();
    jw.name("time").value(getPrefs().getLong(PREF_TIME, clock.millis()));
    jw.name("items");
    jw.beginArray();
    for (PackageUtils.AppEntry entry : getInstalledPackages()) {
      final String pkg = entry.getPackageName();
      if (!isIgnored(pkg)) {
        jw.beginObject();
        jw.name("uid").value(pkg);
        jw.name("name").value(getLabel(pkg));
        jw.endObject();
      }
    }
    jw.endArray();
    jw.endObject();
    jw.close();

    final HttpRequest request = HttpRequest.post(getEndpoint());
    request.setHeader("X-Software-Token", duid);
    request.setBody(baos.toByteArray(), "application/json;charset=UTF-8");
    return new ResultCall<>(request, new ResultCall.ResultHandler<Void>() {
      @Override
      protected Void onSuccess(RestResponse response) {
        return null;
      }
    });
  }

  private SharedPreferences getPrefs() {
    return context.getSharedPreferences("app.packages", Context.MODE_PRIVATE);
  }

  protected String getLabel(String packageName) {
    return PackageUtils.getAppLabel(context, packageName);
  }

  protected boolean isIgnored(String packageName) {
    return false;
  }

  protected List<PackageUtils.AppEntry> getInstalledPackages() {
    return PackageUtils.getLaunchableApps(context, 0);
  }

  protected void onPackagesChanged() {
  }

  protected abstract String getEndpoint();
}
