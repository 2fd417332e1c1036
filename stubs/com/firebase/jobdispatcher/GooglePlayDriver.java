// Stand-in for the Firebase JobDispatcher (com.firebase:firebase-jobdispatcher, not served): a
// small replacement that hands the jobs on to Android's JobScheduler.
package com.firebase.jobdispatcher;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

public class GooglePlayDriver {
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    /** One JobScheduler job a tag; with replaceCurrent false, a pending job of that tag is kept. */
    void schedule(Job job) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int id = job.tag.hashCode();
        if (!job.replaceCurrent && scheduler.getPendingJob(id) != null)
            return;
        PersistableBundle extras = new PersistableBundle();
        extras.putString(JobService.EXTRA_TAG, job.tag);
        // JobScheduler keeps only persistable values; the app's job extras are strings.
        if (job.extras != null)
            for (String key : job.extras.keySet())
                extras.putString(key, job.extras.getString(key));
        JobInfo.Builder info = new JobInfo.Builder(id, new ComponentName(context, job.service))
                .setExtras(extras)
                .setBackoffCriteria(job.retryStrategy.initialBackoffSeconds * 1000L, JobInfo.BACKOFF_POLICY_EXPONENTIAL)
                .setRequiredNetworkType(job.onAnyNetwork() ? JobInfo.NETWORK_TYPE_ANY : JobInfo.NETWORK_TYPE_NONE)
                .setMinimumLatency(job.trigger.windowStart * 1000L)
                .setOverrideDeadline(job.trigger.windowEnd * 1000L);
        scheduler.schedule(info.build());
    }
}
