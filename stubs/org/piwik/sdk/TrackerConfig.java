// Stand-in for the Piwik (Matomo) Android SDK (org.piwik.sdk, not served): no hit is sent; the
// tracker records what it is given.
package org.piwik.sdk;

public class TrackerConfig {
    final String apiUrl;
    final int siteId;
    final String trackerName;

    public TrackerConfig(String apiUrl, int siteId, String trackerName) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
        this.trackerName = trackerName;
    }
}
