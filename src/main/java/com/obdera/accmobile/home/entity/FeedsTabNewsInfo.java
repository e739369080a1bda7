/*
 * Getter-only response shape for a news list; items can't be changed after parsing.
 */
package com.obdera.accmobile.home.entity;

import java.util.List;

/** The news of a home tab (Gson). */
public class FeedsTabNewsInfo {
    private List<FeedsTabNewsInfoItem> result;

    public List<FeedsTabNewsInfoItem> getResult() {
        return result;
    }

    /** One news item. */
    public static class FeedsTabNewsInfoItem {
        private int id;
        private String title;
        /**
         * shortTitle is separate from title, and nothing here falls back from one to the other
         * when either is null.
         */
        private String shortTitle;
        private String name;
        private String publishDate;
        private String staticFileName;
        private String logoFile;
        /**
         * topFlag is an int, so an absent value reads 0, the same as an explicit 0.
         */
        private int topFlag;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getShortTitle() {
            return shortTitle;
        }

        public String getName() {
            return name;
        }

        public String getPublishDate() {
            return publishDate;
        }

        public String getStaticFileName() {
            return staticFileName;
        }

        public String getLogoFile() {
            return logoFile;
        }

        public int getTopFlag() {
            return topFlag;
        }
    }
}
