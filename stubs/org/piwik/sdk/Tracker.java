// Stand-in for the Piwik (Matomo) Android SDK (org.piwik.sdk, not served): no hit is sent; the
// tracker records what it is given.
package org.piwik.sdk;

import org.piwik.sdk.dispatcher.DispatchMode;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
    /** What was tracked, one line a hit: "screen PATH TITLE" or "event CATEGORY ACTION NAME VALUE". */
    public final List<String> hits = new ArrayList<>();

    public void setDispatchMode(DispatchMode mode) {
    }

    public void setDispatchInterval(long interval) {
    }

    public synchronized void track(String hit) {
        hits.add(hit);
    }
}
