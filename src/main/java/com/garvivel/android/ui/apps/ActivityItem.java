/*
 * Wraps one installed app's launch entry as a list item, resolving the launch activity's
 * ActivityInfo once at construction. The title and icon are loaded lazily on first request and
 * then cached. Each falls back from the activity's own manifest value to the application's, then
 * to a generic default. The package name serves as the label, so these items never count as
 * headers in ListItem.
 */
package com.garvivel.android.ui.apps;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import app.logging.Logger;
import app.monitor.PackageUtils;

import com.garvivel.android.ui.UiHelper;

public class ActivityItem extends ListItem {

    private final PackageManager packageManager;
    private final PackageUtils.AppEntry entry;
    /**
     * Zero means icons load at the default density; otherwise it holds the density bucket chosen
     * in the constructor.
     */
    private final int iconDensity;
    private Drawable icon;
    private String label;
    /**
     * Null when the launch component could not be resolved; each later use checks for that and
     * falls back to the application info.
     */
    private final ActivityInfo activityInfo;

    public ActivityItem(long id, Context context, PackageUtils.AppEntry entry) {
        this(id, context, entry, false);
    }

    public ActivityItem(long id, Context context, PackageUtils.AppEntry entry, boolean useDensity) {
        super(id);
        this.entry = entry;
        this.packageManager = context.getPackageManager();
        this.iconDensity = useDensity ? UiHelper.getDensityBucket(context) : 0;

        ActivityInfo mainActivityInfo;
        try {
            // A failure here, such as the package having been removed since the entry was built,
            // leaves activityInfo null instead of failing construction.
            mainActivityInfo = packageManager.getActivityInfo(entry.launchIntent.getComponent(), 0);
        } catch (Exception e) {
            Logger.warn(e, "packaged removed ?");
            mainActivityInfo = null;
        }
        activityInfo = mainActivityInfo;
    }

    @Override
    public String getLabel() {
        // Returns the package name, which keeps ListItem.isHeader false for these items.
        return entry.getPackageName();
    }

    @Override
    public Intent getIntent(Context context) {
        Logger.verbose("package name : %s intent : %s", getLabel(), entry.launchIntent);
        return entry.launchIntent;
    }

    @Override
    public String getTitle() {
        // The fallback chain runs once and its result is cached: activity label, then application
        // label, then package name, then a fixed placeholder, each step taken only if the previous
        // one left the label empty.
        if (label == null) {
            if (activityInfo != null) {
                label = activityInfo.loadLabel(packageManager).toString();
            }
            if (TextUtils.isEmpty(label)) {
                label = entry.appInfo.loadLabel(packageManager).toString();
            }
            if (TextUtils.isEmpty(label)) {
                label = entry.getPackageName();
            }
            if (TextUtils.isEmpty(label)) {
                label = "<empty>";
            }
        }
        return label;
    }

    @Override
    public Drawable getIcon() {
        if (icon == null) {
            icon = loadIcon();
            // loadIcon returns null on failure, so the package manager's generic activity icon
            // keeps the row from showing no image; the result is cached either way.
            if (icon == null) {
                icon = packageManager.getDefaultActivityIcon();
            }
        }
        return icon;
    }

    /**
     * Loads the icon defined in the manifest by the activity, or else the one defined by the application.
     *
     * When an icon density is set, the version for that density is loaded, otherwise the default one.
     *
     * @return the loaded icon, or null if not found
     */
    private Drawable loadIcon() {
        try {
            // An icon id of 0 means the activity declares no icon of its own, so control drops to
            // the application icon below.
            if (activityInfo != null && activityInfo.icon != 0) {
                if (iconDensity == 0) {
                    return activityInfo.loadIcon(packageManager);
                }
                // With a density set, the drawable is loaded from the owning package's Resources
                // so that the version for that exact density bucket is returned.
                final Resources res = packageManager.getResourcesForActivity(entry.launchIntent.getComponent());
                if (res != null) {
                    return getIconForDensity(res, activityInfo.icon, iconDensity);
                }
            }
            if (entry.getIcon() != 0) {
                if (iconDensity == 0) {
                    return entry.appInfo.loadIcon(packageManager);
                }
                final Resources res = packageManager.getResourcesForApplication(entry.appInfo);
                if (res != null) {
                    return getIconForDensity(res, entry.getIcon(), iconDensity);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn(e, "packaged removed ?");
        } catch (Resources.NotFoundException e) {
            Logger.warn(e, "invalid icon resource ?");
        } catch (Exception e) {
            Logger.debug(e, "something's wrong !");
        } catch (OutOfMemoryError e) {
            Logger.debug(e, "not enough memory to load all application icons !");
        }
        // Reached after any caught failure, out-of-memory included, or when neither the activity
        // nor the application declares an icon, or when a Resources lookup gave null.
        return null;
    }

    /**
     * Kept in its own method so the TargetApi annotation covers only the density-specific
     * Resources call.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private static Drawable getIconForDensity(final Resources res, final int resId, int density) {
        return res.getDrawableForDensity(resId, density);
    }
}
