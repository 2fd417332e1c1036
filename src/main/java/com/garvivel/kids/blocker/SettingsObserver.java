/*
 * Registered by AllowlistFilter.attach for the package URI and its descendants, so every change
 * notification asks the owner to schedule a reload. Returning false from deliverSelfNotifications
 * opts out of notifications flagged as self changes.
 */
package com.garvivel.kids.blocker;

import android.database.ContentObserver;
import android.os.Handler;

class SettingsObserver extends ContentObserver
{
    final AllowlistFilter owner;

    SettingsObserver(AllowlistFilter owner, Handler handler)
    {
        super(handler);
        this.owner = owner;
    }

    @Override public void onChange(boolean selfChange)
    { owner.scheduleReset(); }

    @Override public boolean deliverSelfNotifications()
    { return false; }
}
