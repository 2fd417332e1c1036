// Stand-in for Google Play services' Tasks (part of the device's Play services, not rebuilt): the
// stand-in's tasks are done when they are made, so waiting on one returns its result.
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

public final class Tasks {
    private Tasks() {
    }

    public static <T> T await(Task<T> task) throws ExecutionException, InterruptedException {
        return task.getResult();
    }
}
