// Stand-in for the Firebase JobDispatcher (com.firebase:firebase-jobdispatcher, not served): a
// small replacement that hands the jobs on to Android's JobScheduler.
package com.firebase.jobdispatcher;

public final class RetryStrategy {
    /** Exponential back-off from 30 s. */
    public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy(30);

    final int initialBackoffSeconds;

    private RetryStrategy(int initialBackoffSeconds) {
        this.initialBackoffSeconds = initialBackoffSeconds;
    }
}
