package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs each task on the thread of the given looper.
 */
public final class MainThreadExecutor implements Executor {
  private final Handler handler;

  public MainThreadExecutor(Looper looper) {
    handler = new Handler(looper);
  }

  @Override
  public void execute(Runnable command) {
    handler.post(command);
  }
}
