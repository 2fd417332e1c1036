/*
 * Package monitor that reports the device's applications to the "device/applications" endpoint and
 * pushes data through SyncService whenever the package set changes. The installed list from the
 * superclass is extended with the app's own modules. Labels come from those modules first and from
 * the package manager second. Packages that start with the app's own prefixes are skipped.
 */
package com.garvivel.kids.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.content.AppPackageMonitor;
import app.monitor.PackageUtils;

import com.garvivel.android.ui.apps.ListItem;
import com.garvivel.kids.KidsApplication;
import com.garvivel.kids.cloud.SyncService;

import java.util.List;
import java.util.Map;

public class DeviceApplicationsReporter extends AppPackageMonitor {
    public DeviceApplicationsReporter(Context appContext) {
        // Passes the wall clock to the superclass as its time source.
        super(System::currentTimeMillis, appContext);
    }

    /**
     * Each module becomes a synthetic ApplicationInfo, with the item's label as package name and
     * its title as name, paired with the module's launch intent.
     */
    private void addApplications(List<PackageUtils.AppEntry> result) {
        for(ListItem item : KidsApplication.getModules().values()) {
            ApplicationInfo info = new ApplicationInfo();
            info.packageName = item.getLabel();
            info.name = item.getTitle().toString();
            result.add(new PackageUtils.AppEntry(info,item.getIntent(getContext())));
        }
    }

    @Override
    protected String getLabel(String packageName) {
        Map<String,ListItem> modules = KidsApplication.getModules();
        // Module keys are checked first, so a module that shares a key with an installed package
        // reports the module title.
        if (modules.containsKey(packageName)) {

            return modules.get(packageName).getTitle().toString();
        }
        try {
            Context context = getContext();
            PackageManager pm  = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName,0);
            return String.valueOf(appInfo.loadLabel(pm));
        } catch (PackageManager.NameNotFoundException notFound) {
            // A package that is not installed gives a null label instead of an exception.
            return null;
        }
    }

    @Override
    protected boolean isIgnored(String packageName) {
        return packageName.startsWith("com.garvivel.kids") || packageName.startsWith("com.sfr.android.kids");
    }

    @Override
    protected List<PackageUtils.AppEntry> getInstalledPackages() {
        List<PackageUtils.AppEntry> result = super.getInstalledPackages();
        addApplications(result);
        return result;
    }

    @Override
    protected void onPackagesChanged() {
        // The installed apps are pushed whenever the package set changes.
        SyncService.pushData(getContext());
    }

    @Override
    protected String getEndpoint() {
        return "device/applications";
    }
}
