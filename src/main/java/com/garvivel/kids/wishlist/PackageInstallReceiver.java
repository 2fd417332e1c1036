/*
 * Reacts to package add and remove broadcasts, skipping any flagged as replacements. On a fresh
 * install it finds the package for the broadcast uid. If the wish-list store reports it active,
 * its state is set to 0, the wish is deleted through WishlistService, the package is recorded in
 * ProviderPreferences and an analytics event is sent. In admin mode, other installs are only
 * recorded. Recorded installs and removals end in a local PACKAGE_CHANGED broadcast whose
 * package.name extra is the package, or null for removals.
 */
package com.garvivel.kids.wishlist;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.KidsApplication;
import com.garvivel.kids.data.provider.schema.WishListStore;
import com.garvivel.kids.tracking.AnalyticsTracker;
import com.garvivel.kids.webservice.WishlistService;

public class PackageInstallReceiver extends BroadcastReceiver {

    private void notifyPackageInstalled(Context context, String packageName) {
        new ProviderPreferences(context).addPackage(packageName);
        sendPackageChanged(context, packageName);
    }

    private void sendPackageChanged(Context context, String packageName) {
        // The connected flag is only set when an application context is available.
        if(context.getApplicationContext() != null) {
            KidsApplication.getInstance().setConnected(true);
        }
        Intent intent = new Intent("com.garvivel.action.PACKAGE_CHANGED");
        intent.putExtra("package.name", packageName);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            if(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                // A missing uid defaults to 0. A shared uid can map to several packages; only the
                // first returned one is used below.
                int uid = intent.getIntExtra(Intent.EXTRA_UID, 0);
                PackageManager packageManager = context.getPackageManager();
                if(packageManager != null) {
                    String[] packages = packageManager.getPackagesForUid(uid);
                    if(packages != null && packages.length > 0) {
                        WishListStore dao = new WishListStore(context);

                        // Only installs of packages the store reports as active count as a granted
                        // wish; others are ignored unless admin mode is on.
                        boolean expectedInstall = dao.isPackageActive(packages[0]);

                        if(expectedInstall) {
                            // Sets the local state to 0 before the server-side wish is deleted.
                            dao.setPackageState(packages[0], 0);
                            WishlistService.deleteWishlistItem(context, packages[0]);
                            notifyPackageInstalled(context, packages[0]);
                            AnalyticsTracker.trackEventWithLabel("wishlist", "install", packages[0]);
                        } else if(KidsApplication.getInstance().isAdminMode()) {
                            notifyPackageInstalled(context, packages[0]);
                        }
                    }
                }
            } else if(Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                // Removals carry no package name; PackageNameReceiver drops broadcasts with a null
                // name.
                sendPackageChanged(context, null);
            }
        }
    }
}
