/*
 * Specialises the generic blocker with the Verdict produced by its rule, and picks which activity
 * detection methods to use. onRuleMatched receives each detected task with its verdict and can
 * still allow a Denied task in several cases: a system UI window, an input method without a
 * keyboard, the package installer, the selected phone app or an in-call screen. A task still
 * denied after these checks is acted on only when Play Services reports INSTALLED. In that case
 * its package is stored under "last_package_blocked" and the user is sent to the desktop.
 */
package com.garvivel.kids.blocker;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.logging.Logger;

import com.garvivel.android.app.DesktopIntents;
import com.garvivel.android.blocker.service.ActivityMonitor;
import com.garvivel.android.blocker.service.PackageUtils;
import com.garvivel.android.blocker.service.TaskInfo;
import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.ui.UiHelper;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.cloud.PlayServicesHelper;
import com.garvivel.kids.service.AccessibilityBlockerService;
import com.garvivel.kids.settings.contacts.ContactsFragment;

@SuppressWarnings( "ClassWithTooManyDependents" )
public class AppBlocker extends com.garvivel.android.blocker.service.AppBlocker<Verdict>
{
    /**
     * Built once with the in-app purchase title and message. It is shown only when the blocked
     * package is com.android.vending.
     */
    private Toast blockedToast;
    /**
     * Read once in the constructor and may be null. A later change of phone app is not seen by
     * isExempt on this instance.
     */
    private String phoneAppPackage;

    @SuppressWarnings( "MethodReturnOfConcreteClass" )
    public AppBlocker(Context context)
    {
        super(context);
        phoneAppPackage = ContactsFragment.getSelectedPhoneApp(context, new ProviderPreferences(context));

        blockedToast = UiHelper.makeToastLayout(context, LayoutIds.toast, context.getString(StringResources.toast_in_app_purchase), context.getString(StringResources.toast_in_app_purchase_message));
        blockedToast.setDuration(Toast.LENGTH_LONG);
    }

    @Override protected ActivityMonitor createSource(ActivityMonitor.Listener listener)
    {
        // Requests three detection sources from ActivityMonitor: the accessibility service, the
        // recent-tasks list and the running-apps list.
        return ActivityMonitor.create(listener, getContext(), new ActivityMonitor.DetectionMethod[]{ActivityMonitor.DetectionMethod.ACCESSIBILITY_SERVICE, ActivityMonitor.DetectionMethod.GET_RECENT_TASKS, ActivityMonitor.DetectionMethod.GET_RUNNING_APPS});
    }

    static public void goToDesktop(Context context)
    {
        // The accessibility service is tried first. The desktop intent is started only when goHome
        // returns false. FLAG_ACTIVITY_NEW_TASK is required because the context passed in need not
        // be an Activity.
        if (! AccessibilityBlockerService.goHome())
        {
            Intent intent = DesktopIntents.create(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);

            try
            { context.startActivity(intent); }
            catch (ActivityNotFoundException ex)
            {
                // Looks like something is wrong
                Logger.debug(ex, "Blocker.goToDesktop: looks like something is wrong");
            }
        }
    }

    @Override protected void onRuleMatched(TaskInfo task, Verdict result, Context context)
    {
        Logger.warn("Blocker.onStartActivity: %s", task);
        boolean allowed = result == Verdict.Allowed;
        String packageName = task.getPackageName();

        // The checks run in order, and each one runs only while the task is still denied, so the
        // first check that passes ends the chain.
        if (! allowed)
            allowed = PackageUtils.isSystemUiWindow(packageName, task.getClassName());
        if (! allowed)
            allowed = PackageUtils.isInputMethodWithoutKeyboard(context, packageName);
        if (! allowed)
            allowed = PackageUtils.isPackageInstaller(packageName);
        if (! allowed)
            allowed = isExempt(packageName, task.getClassName());

        // Example: for a denied com.android.vending with Play Services INSTALLED, the toast shows,
        // the package is saved, and the user goes home. With any other Play Services status, a
        // denied task is left running.
        if (! allowed && PlayServicesHelper.checkPlayServices(context) == PlayServicesHelper.PlayServicesStatus.INSTALLED)
        {
            if ("com.android.vending".equals(packageName))
                blockedToast.show();
            new ProviderPreferences(context).setString("last_package_blocked", packageName);
            goToDesktop(context);
        }
    }

    @SuppressWarnings( "OverlyComplexMethod" )
    private boolean isExempt(String packageName, String className)
    {
        // The selected phone app is exempt. The com.google.android.talk package is also exempt,
        // but only when the selected phone app is the hangouts dialer package.
        if (phoneAppPackage != null)
        {
            if (phoneAppPackage.equals(packageName))
                return true;
            else if ("com.google.android.talk".equals(packageName) &&
                    "com.google.android.apps.hangoutsdialer".equals(phoneAppPackage))
                return true;
        }

        // The in-call UI package is always exempt. The two dialer packages are exempt only for
        // their InCallActivity class.
        if ("com.google.android.incallui".equals(packageName))
            return true;
        else if (("com.google.android.dialer".equals(packageName) ||
                "com.android.dialer".equals(packageName)) &&
                "com.android.incallui.InCallActivity".equals(className))
            return true;

        return false;
    }
}
