// Stand-in for Piwik Android SDK: creates trackers.
package org.piwik.sdk;

import android.content.Context;

public class Piwik {
    private static Piwik instance;

    /**
     * The context is ignored here, unlike in Piwik, which keeps it.
     */
    public static synchronized Piwik getInstance(Context context) {
        if (instance == null) {
            instance = new Piwik();
        }
        return instance;
    }

    public Tracker newTracker(TrackerConfig config) {
        return new Tracker(config);
    }
}
