// Stand-in for the Firebase JobDispatcher (com.firebase:firebase-jobdispatcher, not served): a
// small replacement that hands the jobs on to Android's JobScheduler.
// Declare a subclass in the manifest with android:permission="android.permission.BIND_JOB_SERVICE".
package com.firebase.jobdispatcher;

import android.os.Bundle;

public abstract class JobService extends android.app.job.JobService {
    static final String EXTRA_TAG = "tag";

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public final boolean onStartJob(android.app.job.JobParameters params) {
        return onStartJob(parameters(params));
    }

    @Override
    public final boolean onStopJob(android.app.job.JobParameters params) {
        return onStopJob(parameters(params));
    }

    private static JobParameters parameters(android.app.job.JobParameters params) {
        return new JobParameters(params.getExtras().getString(EXTRA_TAG), new Bundle(params.getExtras()));
    }
}
