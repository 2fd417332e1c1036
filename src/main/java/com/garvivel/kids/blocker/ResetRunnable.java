/*
 * Posted by AllowlistFilter.scheduleReset. It reloads the allowed packages, then clears pending so
 * that the next settings change can schedule another reload.
 */
package com.garvivel.kids.blocker;

class ResetRunnable implements Runnable
{
    final AllowlistFilter owner;

    ResetRunnable(AllowlistFilter owner)
    { this.owner = owner; }

    @Override public void run()
    {
        owner.reloadPackages();
        owner.pending = false;
    }
}
