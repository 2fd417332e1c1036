// Stand-in for the Firebase JobDispatcher (com.firebase:firebase-jobdispatcher, not served): a
// small replacement that hands the jobs on to Android's JobScheduler.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public class Job {
    private static final int ON_ANY_NETWORK = 2;

    final Class<? extends JobService> service;
    final String tag;
    final Trigger trigger;
    final boolean replaceCurrent;
    final RetryStrategy retryStrategy;
    final int[] constraints;
    final Bundle extras;

    private Job(Builder b) {
        service = b.service;
        tag = b.tag;
        trigger = b.trigger;
        replaceCurrent = b.replaceCurrent;
        retryStrategy = b.retryStrategy;
        constraints = b.constraints;
        extras = b.extras;
    }

    boolean onAnyNetwork() {
        for (int c : constraints)
            if (c == ON_ANY_NETWORK)
                return true;
        return false;
    }

    public static class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private Trigger trigger = Trigger.executionWindow(0, 30);
        private boolean replaceCurrent;
        private RetryStrategy retryStrategy = RetryStrategy.DEFAULT_EXPONENTIAL;
        private int[] constraints = new int[0];
        private Bundle extras;

        public Builder setService(Class<? extends JobService> service) { this.service = service; return this; }
        public Builder setTag(String tag) { this.tag = tag; return this; }
        public Builder setExtras(Bundle extras) { this.extras = extras; return this; }
        /** Jobs run once and last until the next boot: JobScheduler's own default. */
        public Builder setRecurring(boolean recurring) { return this; }
        public Builder setLifetime(int lifetime) { return this; }
        public Builder setTrigger(Trigger trigger) { this.trigger = trigger; return this; }
        public Builder setReplaceCurrent(boolean replaceCurrent) { this.replaceCurrent = replaceCurrent; return this; }
        public Builder setRetryStrategy(RetryStrategy retryStrategy) { this.retryStrategy = retryStrategy; return this; }
        public Builder setConstraints(int... constraints) { this.constraints = constraints; return this; }

        public Job build() {
            return new Job(this);
        }
    }
}
