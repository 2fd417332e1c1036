package com.garvivel.android.blocker.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PackageUtils {
    private static final String TAG = PackageUtils.class.getSimpleName();
    private static final String[] SYSTEM_PACKAGES = new String[]{
            "com.android.phone",
            "com.android.systemui",
            "com.android.contacts",
            "com.android.dialer",
            "com.google.android.contacts",
            "com.google.android.dialer",
            "com.android.launcher",
            "com.google.android.gsf",
            "com.sec.android.app.twlauncher",
            "com.android.internal.app.ChooserActivity",
            "com.android.internal.app.ResolverActivity",
            "com.android.stk"
    };
    private static final String[] VIDEO_PLAYER_PACKAGES = new String[]{
            "com.sec.android.app.videoplayer",
            "com.sec.android.app.vepreload",
            "com.samsung.android.video"
    };
    private static final String[] SETTINGS_PACKAGES = new String[]{
            "com.android.settings",
            "com.lge.settings",
            "com.android.settingsaccessibility",
            "com.google.android.packageinstaller"
    };
    /**
     * Known third-party calling apps that pickPackage passes over in its fallback pass.
     */
    private static final Set<String> DIALER_PACKAGES = new HashSet<>();

    static {
        Collections.addAll(
                DIALER_PACKAGES,
                "com.google.android.apps.hangoutsdialer",
                "com.skype.raider",
                "me.dingtone.app.im",
                "com.viber.voip",
                "com.truecaller");
    }

    private PackageUtils() {
    }

    public static String getHomePackage(Context context) {
        return getPackageForAction(context, Intent.ACTION_MAIN, Intent.CATEGORY_HOME);
    }

    private static Set<String> collectPackages(Context context, final Intent intent) {
        final Set<String> packages = new HashSet<>();
        collectActivityPackages(context, intent, packages);
        return packages;
    }

    /**
     * Adds each listed package only if it is installed, and returns the same collection it was
     * given.
     */
    public static Collection<String> addVideoPlayerPackages(final Context context, final Collection<String> packages) {
        for (final String videoPlayerPackage : VIDEO_PLAYER_PACKAGES) {
            final PackageManager pm = context.getPackageManager();
            try {
                pm.getPackageInfo(videoPlayerPackage, PackageManager.GET_ACTIVITIES);
                //NOTE: It's present
                packages.add(videoPlayerPackage);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return packages;
    }

    public static Set<String> getCallPackages(final Context context) {
        // The number is arbitrary; only the tel: scheme decides which activities match.
        return collectPackages(context,
                new Intent(Intent.ACTION_CALL, Uri.parse("tel:123")));
    }

    public static String getPackageForAction(final Context context, final String action,
                                             final String category) {
        final Intent intent = new Intent(action).addCategory(category);
        return queryPackageForIntent(context, intent);
    }

    /**
     * Adds to and returns rvalue. The home package is skipped when no launcher activity resolves.
     */
    public static Collection<String> addDefaultPackages(Context context, final Collection<String> rvalue) {
        // Add the system packages that cannot be blocked.
        Collections.addAll(rvalue, SYSTEM_PACKAGES);
        addDialerPackages(context, rvalue);
        // Add context very specific packages.
        final String homePackage = getHomePackage(context); //Launcher.
        if (homePackage != null) {
            rvalue.add(homePackage);
        }
        return rvalue;
    }

    public static String queryPackageForIntent(final Context context, final Intent intent) {
        final PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the result to activities declaring CATEGORY_DEFAULT. The
        // result is null when nothing resolves.
        final ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null ? info.activityInfo.packageName : null;
    }

    public static Set<String> getBrowserPackages(final Context context) {
        Set<String> browserPackages = new HashSet<>();
        // Any failure is logged and leaves a partial or empty set. This app's own package is never
        // added.
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.browser.example/"));
            final PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(browserIntent, 0);

            for (ResolveInfo resolveInfo : resolveInfos) {
                if (!context.getPackageName().equals(resolveInfo.activityInfo.packageName)) {
                    browserPackages.add(resolveInfo.activityInfo.packageName);
                }
            }
        } catch (Exception e) {
            Log.w("Activities", "getInstalledBrowserActivities.exception: ", e);
        }

        //Add the Google Search
        if (app.monitor.PackageUtils.isPackageInstalled(context, "com.google.android.googlequicksearchbox")) {
            browserPackages.add("com.google.android.googlequicksearchbox");
        }

        return browserPackages;
    }

    private static Set<String> collectActivityPackages(final Context context, final Intent intent,
                                                       Set<String> foundPackages) {
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        // Entries without activityInfo or a package name are skipped.
        if (resolveInfos != null) {
            for (final ResolveInfo info : resolveInfos) {
                if (info.activityInfo != null && info.activityInfo.packageName != null) {
                    foundPackages.add(info.activityInfo.packageName);
                }
            }
        }
        return foundPackages;
    }

    public static Set<String> getDialerPackages(final Context context) {
        return collectPackages(context,
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123")));
    }

    public static boolean isInputMethodWithoutKeyboard(Context context, String pckg) {
        // The listed emoji packages count as keyboardless without a query. A missing manager or a
        // failing query gives false.
        if (getEmojiKeyboardPackages().contains(pckg)) {
            return true;
        }
        // Input method manager.
        final InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return false;
        }
        final List<InputMethodInfo> inputMethodList;
        try {
            inputMethodList = imm.getEnabledInputMethodList();
        } catch (RuntimeException ex) {
            Log.w("Activities", "isKeyBoard.getEnabledInputMethodList can't be performed", ex);
            return false;
        }
        for (final InputMethodInfo imi : inputMethodList) {
            // Stays true unless the input method has a keyboard subtype.
            boolean withoutKeyboard = true;
            for (int i = 0; i < imi.getSubtypeCount(); i++) {
                // Check that imi.getSubtypeAt(i) is not null
                if (imi.getSubtypeAt(i) != null && "keyboard".equals(imi.getSubtypeAt(i).getMode())) {
                    withoutKeyboard = false;
                    break;
                }
            }
            if (!withoutKeyboard) {
                continue;
            }
            if (pckg.equals(imi.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPackageInstaller(String pckg) {
        // Exact match only; any other installer package gives false.
        return "com.google.android.packageinstaller".equals(pckg);
    }

    public static void addDialerPackages(Context context, Collection<String> rvalue) {
        // Adds at most two packages. The dial handler is added only when it differs from the call
        // handler.
        String callPackage = pickPackage(getCallPackages(context));
        if (callPackage != null) {
            rvalue.add(callPackage);
        }
        final String dialerPackage = pickPackage(getDialerPackages(context));
        if (dialerPackage != null && !dialerPackage.equals(callPackage)) {
            rvalue.add(dialerPackage);
        }
    }

    /**
     * Prefers platform dialers: any com.android.* package or com.google.android.dialer. Otherwise
     * it returns the first package not in DIALER_PACKAGES. An empty set, or one holding only
     * those, gives null. HashSet order is unspecified, so among several candidates the pick is not
     * stable.
     */
    public static String pickPackage(Set<String> packages) {
        for (String pckg : packages) {
            if (pckg.startsWith("com.android.") || "com.google.android.dialer".equals(pckg)) {
                return pckg;
            }
        }
        for (String pckg : packages) {
            final boolean knownThirdParty = DIALER_PACKAGES.contains(pckg);
            if (!knownThirdParty) {
                return pckg;
            }
        }
        return null;
    }

    public static boolean isSystemUiWindow(String packageName, String className) {
        if ("android".equals(packageName) || "system:ui".equals(packageName)) {
            // && binds tighter than ||, so the GlobalActions case needs both substrings. A class
            // that matches nothing here falls through to the systemui check, which then fails:
            // ("android", "android.widget.Toast") gives false.
            if (TextUtils.isEmpty(className)
                    || className.startsWith("com.android.internal.")
                    || className.contains("com.android.server.policy.GlobalActions")
                    && className.contains("GlobalActionsDialog")) {
                return true;
            }
        }
        // For the systemui package, only an empty class, a bare FrameLayout or a Dialog counts.
        return "com.android.systemui".equals(packageName)
                && (TextUtils.isEmpty(className)
                || "android.widget.FrameLayout".equals(className)
                || "android.app.Dialog".equals(className));
    }

    public static boolean isBrowserPackage(final Context context, final String pkg) {
        // Queries the package manager again on each call.
        return getBrowserPackages(context).contains(pkg);
    }

    public static Set<String> getEmojiKeyboardPackages() {
        // Returns a new set on each call, so callers may modify it.
        final Set<String> rvalue = new HashSet<>();
        Collections.addAll(rvalue, "com.emoji.keyboard.touchpal.oem",
                "com.emoji.keyboard.touchpal.htc.smartsearch");
        return rvalue;
    }
}
