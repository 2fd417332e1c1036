/*
 * Reports whether the active network is in the CONNECTED state; checkForUpdate uses it to skip
 * updates while offline.
 */
package app.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

  public static boolean isNetworkConnected(Context ctx) {
    ConnectivityManager cs =
        (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    final NetworkInfo ni;
    if (cs != null) {
      ni = cs.getActiveNetworkInfo();
    } else {
      ni = null;
    }
    // No connectivity service or no active network both count as disconnected.
    return ni != null && ni.getState() == NetworkInfo.State.CONNECTED;
  }
}
