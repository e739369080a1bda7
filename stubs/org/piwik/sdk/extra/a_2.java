// Stand-in for Piwik Android SDK TrackHelper, under the obfuscated names the tree calls: a() starts, a(category, action) builds an event.
package org.piwik.sdk.extra;

import org.piwik.sdk.Tracker;

public class a_2 {

    public static a_2 a() {
        return new a_2();
    }

    public a_3 a(String category, String action) {
        return new a_3(category, action);
    }

    /** An event: a(name), a(value), then a(tracker) sends it. */
    public static class a_3 {
        private final String category;
        private final String action;
        private String name;
        private Float value;

        a_3(String category, String action) {
            this.category = category;
            this.action = action;
        }

        public a_3 a(String name) {
            this.name = name;
            return this;
        }

        public a_3 a(float value) {
            this.value = value;
            return this;
        }

        public void a(Tracker tracker) {
            tracker.track("e_c=" + category + "&e_a=" + action + "&e_n=" + name + "&e_v=" + value);
        }
    }
}
