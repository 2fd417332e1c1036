package app.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * Follows the screen turning on and off while registered. The state is read from PowerManager at
 * register; each screen broadcast then updates it and calls onScreenStateChanged.
 */
public abstract class ScreenStateMonitor extends BroadcastReceiver {
  private final Context context;
  private boolean screenOn;
  private boolean registered;

  protected ScreenStateMonitor(Context context) {
    this.context = context;
  }

  public void register() {
    if (!registered) {
      screenOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
      final IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
      filter.addAction(Intent.ACTION_SCREEN_OFF);
      context.registerReceiver(this, filter);
      registered = true;
    }
  }

  public void unregister() {
    if (registered) {
      context.unregisterReceiver(this);
      registered = false;
    }
  }

  public boolean isScreenOn() {
    return screenOn;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    screenOn = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
    onScreenStateChanged();
  }

  protected abstract void onScreenStateChanged();
}
