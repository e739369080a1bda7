// Stand-in for Piwik Android SDK's org.piwik.sdk.extra.TrackHelper: track() starts, event(category, action) builds an event.
package org.piwik.sdk.extra;

import org.piwik.sdk.Tracker;

public class TrackHelper {

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder(category, action);
    }

    /** An event: name(name), value(value), then with(tracker) sends it. */
    public static class EventBuilder {
        private final String category;
        private final String action;
        private String name;
        private Float value;

        EventBuilder(String category, String action) {
            this.category = category;
            this.action = action;
        }

        public EventBuilder name(String name) {
            this.name = name;
            return this;
        }

        public EventBuilder value(Float value) {
            this.value = value;
            return this;
        }

        public void with(Tracker tracker) {
            // An unset name or value shows up as the text null in this string. The library leaves
            // unset fields out of the event.
            tracker.track("e_c=" + category + "&e_a=" + action + "&e_n=" + name + "&e_v=" + value);
        }
    }
}
