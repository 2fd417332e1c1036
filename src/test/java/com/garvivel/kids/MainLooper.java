package com.garvivel.kids;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The tests' waits on the main thread, and the activities they open as the manifest resolves them. */
public final class MainLooper {
    private MainLooper() {
    }

    /** Loaders, filters and requests work on other threads and answer on the main one: waits up to 5 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(null, condition);
    }

    /** As waitFor, each round running what the main thread has due within the step (the next frame's layout). */
    public static void waitFor(Duration step, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            if (step == null)
                shadowOf(Looper.getMainLooper()).idle();
            else
                shadowOf(Looper.getMainLooper()).idleFor(step);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The activity that the intent resolves to in the manifest, built with it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> buildActivity(Intent intent) throws ClassNotFoundException {
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity((Class<T>) Class.forName(name), intent);
    }
}
