/*
 * Static helpers over PackageManager that look up this app's own package info, resolve single
 * packages, and list launchable apps. Lookup failures become null, -1 or false instead of
 * exceptions, so callers must check results. AppEntry pairs an ApplicationInfo with the intent
 * used to launch it.
 */
package app.monitor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.logging.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PackageUtils {

  public static int getVersionCode(Context c) {
    final PackageInfo info = getPackageInfo(c, 0);
    // Returns -1 when the package info could not be read.
    return info != null ? info.versionCode : -1;
  }

  /**
   * Returns null when there is no PackageManager or the app's own package is not found.
   */
  public static PackageInfo getPackageInfo(Context c, int flags) {
    final PackageManager pm = c.getPackageManager();
    if (pm != null) {
      try {
        return pm.getPackageInfo(c.getPackageName(), flags);
      } catch (PackageManager.NameNotFoundException e) {
        return null;
      }
    }
    return null;
  }

  /**
   * Returns null unless the package exists and has a launch intent; a missing package is also
   * logged.
   */
  public static AppEntry resolveApp(PackageManager pm, String p, int f) {
    try {
      final ApplicationInfo info = pm.getApplicationInfo(p, f);
      final Intent intent;
      if (info != null && (intent = pm.getLaunchIntentForPackage(info.packageName)) != null) {
        return new AppEntry(info, intent);
      }
    } catch (PackageManager.NameNotFoundException e) {
      Logger.error("package not found: %s", p);
    }
    return null;
  }

  public static String getAppLabel(Context context, String packageName) {
    try {
      ApplicationInfo info =
          context.getPackageManager().getApplicationInfo(packageName, 0);
      PackageManager pm = context.getPackageManager();
      return String.valueOf(info.loadLabel(pm));
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  /**
   * Video player packages are appended to the installed list. Those without a launch intent are
   * still returned, with an empty Intent. Video player packages that are not installed are skipped
   * silently.
   */
  public static List<AppEntry> getLaunchableApps(Context ctx, int flags) {
    List<AppEntry> result = new ArrayList<>();
    PackageManager pm = ctx.getPackageManager();
    List<ApplicationInfo> apps = pm.getInstalledApplications(flags);

    Collection<String> videoPlayerPackages = new ArrayList<>();
    com.garvivel.android.blocker.service.PackageUtils.addVideoPlayerPackages(ctx, videoPlayerPackages);
    for (String packageName : videoPlayerPackages) {
      try {
        apps.add(pm.getApplicationInfo(packageName, 0));
      } catch (PackageManager.NameNotFoundException ignored) {
      }
    }

    for (ApplicationInfo app : apps) {
      Intent intent = pm.getLaunchIntentForPackage(app.packageName);
      if (intent != null) {
        result.add(new AppEntry(app, intent));
      } else if (videoPlayerPackages.contains(app.packageName)) {
        result.add(new AppEntry(app, new Intent()));
      }
    }
    return result;
  }

  /**
   * Returns false both when the package is missing and when there is no PackageManager.
   */
  public static boolean isPackageInstalled(Context c, String packageName) {
    ApplicationInfo appInfo;
    try {
      final PackageManager pm = c.getPackageManager();
      appInfo = pm != null ? pm.getApplicationInfo(packageName, 0) : null;
    } catch (PackageManager.NameNotFoundException e) {
      appInfo = null;
    }
    return appInfo != null;
  }

  public static final class AppEntry {

    public final ApplicationInfo appInfo;
    public final Intent launchIntent;

    public AppEntry(ApplicationInfo appInfo, Intent launchIntent) {
      this.appInfo = appInfo;
      this.launchIntent = launchIntent;
    }

    public int getIcon() {
      return appInfo.icon;
    }

    public String getPackageName() {
      return appInfo.packageName;
    }
  }
}
