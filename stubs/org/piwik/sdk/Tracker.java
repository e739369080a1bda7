// Stand-in for Piwik Android SDK: a tracker. Nothing is sent; tracked events are kept in order.
package org.piwik.sdk;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
    final TrackerConfig config;
    private final List<String> events = new ArrayList<>();

    Tracker(TrackerConfig config) {
        this.config = config;
    }

    public void track(String event) {
        events.add(event);
    }

    public List<String> getTrackedEvents() {
        return events;
    }
}
