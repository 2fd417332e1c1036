// Stand-in for the Firebase JobDispatcher (com.firebase:firebase-jobdispatcher, not served): a
// small replacement that hands the jobs on to Android's JobScheduler.
package com.firebase.jobdispatcher;

public class JobParameters {
    private final String tag;

    JobParameters(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
