// Stand-in for Piwik Android SDK: tracker settings (server address, site id, name).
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
