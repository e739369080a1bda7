/*
 * Getter-only response shape. result and each item's catalogID and name are never set by this
 * code, so they hold null or 0 until parsing fills them, and result itself may be null.
 */
package com.obdera.accmobile.home.entity;

import java.util.List;

/** The second-level CMS columns of a home tab (Gson). */
public class FeedsCMSColumnInfo {
    private List<FeedsCMSColumnInfoItem> result;

    public List<FeedsCMSColumnInfoItem> getResult() {
        return result;
    }

    /** One CMS column. */
    public static class FeedsCMSColumnInfoItem {
        private int catalogID;
        private String name;

        public int getCatalogID() {
            return catalogID;
        }

        public String getName() {
            return name;
        }
    }
}
