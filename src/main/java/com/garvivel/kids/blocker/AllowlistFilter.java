/*
 * Decides whether a running task's package is allowed by looking it up in a lowercase set loaded
 * from provider preferences, with a few fixed package names also allowed. attach registers a
 * SettingsObserver on the package content URI and loads the set at once. Each change notification
 * calls scheduleReset, which posts a ResetRunnable on the attached handler to reload the set after
 * 500 ms. detach drops any pending reload and unregisters the observer. scheduleReset needs attach
 * to have run first, since handler is null before attach and after detach.
 */
package com.garvivel.kids.blocker;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.garvivel.android.blocker.service.BlockRule;
import com.garvivel.android.blocker.service.TaskInfo;
import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.settings.contract.PackageContract;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class AllowlistFilter implements BlockRule<Verdict>
{
    private final ProviderPreferences settings;
    private final Set<String> allowedPackages;
    private final Context context;
    /**
     * True while a reload is posted and not yet run. ResetRunnable and detach clear it, so a burst
     * of notifications queues at most one reload.
     */
    boolean pending;
    private Runnable resetTask = new ResetRunnable(this);
    private Handler handler;
    private ContentObserver observer;

    public AllowlistFilter(Context context)
    {
        settings = new ProviderPreferences(context);
        allowedPackages = new HashSet<String>();
        this.context = context;
    }

    @Override public void attach(Handler handler)
    {
        observer = new SettingsObserver(this, handler);
        context.getContentResolver().registerContentObserver(PackageContract.contentUri, true, observer);
        this.handler = handler;
        reloadPackages();
    }

    @Override public void detach(Handler handler)
    {
        if (pending)
        {
            this.handler.removeCallbacks(resetTask);
            pending = false;
        }
        context.getContentResolver().unregisterContentObserver(observer);
        observer = null;
        this.handler = null;
    }

    final void reloadPackages()
    {
        // The set is cleared first so that packages removed from settings stop matching. Names are
        // stored lowercase to agree with the lowercase lookup in match.
        allowedPackages.clear();
        for (String name : settings.getPackageSet())
        {
            allowedPackages.add(name.toLowerCase());
            // When this exact stored name is present, a second package name is allowed with it.
            // The comparison uses the name before lowercasing.
            if ("com.samsung.everglades.video".equals(name))
                allowedPackages.add("com.sec.android.app.videoplayer");
        }
    }

    protected void scheduleReset()
    {
        if (! pending)
        {
            // Example: three changes arriving 100 ms apart post a single reload, which runs 500 ms
            // after the first change and sees all three.
            handler.postDelayed(resetTask, 500);
            pending = true;
        }
    }

    @Override public Verdict match(TaskInfo task)
    {
        String packageName = task.getPackageName();
        // The lookup lowercases with the default locale, which is the same conversion
        // reloadPackages uses when it stores the names.
        boolean allowed = allowedPackages.contains(packageName.toLowerCase(Locale.getDefault()));

        // These fixed packages are allowed whatever the settings hold. The phone package is
        // compared without regard to case.
        if (! allowed)
            allowed = packageName.equalsIgnoreCase("com.garvivel.phone");

        if (! allowed)
            allowed = isSecondDisplay(packageName.toLowerCase(Locale.getDefault()));

        return allowed ? Verdict.Allowed : Verdict.Denied;
    }

    private boolean isSecondDisplay(String packageName)
    { return "com.htc.seconddisplay".equals(packageName); }
}
