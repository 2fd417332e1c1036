package com.garvivel.kids;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

/** Apps installed on the test's device, each with a launchable activity PACKAGE.Main. */
public final class LaunchableApps {
    private LaunchableApps() {
    }

    private static PackageInfo packageInfo(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        return info;
    }

    public static void install(Context context, String packageName, String label) {
        PackageInfo info = packageInfo(packageName);
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        addActivity(context, main, launcher);
    }

    /** An app the parent installs now, announced as the system does: to the receiver the manifest declares. */
    public static void announceInstall(Context context, String packageName, int uid) {
        PackageInfo info = packageInfo(packageName);
        info.applicationInfo.uid = uid;
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).setPackagesForUid(uid, packageName);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)).putExtra(Intent.EXTRA_UID, uid);
        String receiver = context.getPackageManager().queryBroadcastReceivers(added, 0).get(0).activityInfo.name;
        context.sendBroadcast(added.setClassName(context, receiver));
    }

    /** An activity of another app on the device that answers the filter. */
    public static void addActivity(Context context, ComponentName activity, IntentFilter filter) {
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }
}
