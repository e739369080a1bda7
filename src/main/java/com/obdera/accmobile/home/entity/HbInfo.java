/*
 * Getter-only response holding a single result object rather than a list; result is null when
 * absent. popNum is a String while type and jumpType are ints, so a count taken from popNum must
 * be parsed, and type or jumpType read 0 when missing.
 */
package com.obdera.accmobile.home.entity;

/** The floating/pop-up activity icon of the home page (Gson). */
public class HbInfo {
    private HbInfoResult result;

    public HbInfoResult getResult() {
        return result;
    }

    /** The activity: icon, link and how often it pops up. */
    public static class HbInfoResult {
        private String icon;
        private String url;
        private String title;
        private String popNum;
        private int type;
        private int jumpType;

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getPopNum() {
            return popNum;
        }

        public int getType() {
            return type;
        }

        public int getJumpType() {
            return jumpType;
        }
    }
}
