package app.broadcast;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * In-process broadcasts: the app's one LocalBroadcastManager.
 */
public final class LocalBroadcaster {

  public static LocalBroadcastManager getInstance(Context context) {
    return LocalBroadcastManager.getInstance(context);
  }
}
