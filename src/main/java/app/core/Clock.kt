/*
 * Reports SystemClock.elapsedRealtime: milliseconds since boot, including sleep and unaffected by
 * wall-clock changes.
 */
package app.core

import android.os.SystemClock

object Clock {

    @JvmStatic
    fun elapsedMillis(): Long = SystemClock.elapsedRealtime()
}
