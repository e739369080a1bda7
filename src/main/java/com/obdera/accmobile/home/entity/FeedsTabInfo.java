/*
 * Getter-only response shape for the tab list. In each TabInfo the ints (id, tabType, isThree,
 * secCmsID) read 0 when absent, and the Strings read null.
 */
package com.obdera.accmobile.home.entity;

import java.util.List;

/** The first-level home tabs (Gson). */
public class FeedsTabInfo {
    private List<TabInfo> result;

    public List<TabInfo> getResult() {
        return result;
    }

    /** One tab: its type picks the page, isThree whether it has CMS sub-columns. */
    public static class TabInfo {
        private int id;
        private String tabName;
        private int tabType;
        private String tagDes;
        /**
         * isThree is an int rather than a boolean, so any test on it compares numbers, and an
         * absent value reads 0.
         */
        private int isThree;
        private int secCmsID;

        public int getId() {
            return id;
        }

        public String getTabName() {
            return tabName;
        }

        public int getTabType() {
            return tabType;
        }

        public String getTagDes() {
            return tagDes;
        }

        public int getIsThree() {
            return isThree;
        }

        public int getSecCmsID() {
            return secCmsID;
        }
    }
}
