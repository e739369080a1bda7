/*
 * Groups the section type that the all-functions page lists; MarketCategory pairs a fixed numeric
 * id with a display name.
 */
package com.obdera.accmobile.home.entity;

/** The sections of the all-functions page. */
public class MarketAllFunctionInfo {

    /** A section: 0 the common functions, 1 what students attend to. */
    public static class MarketCategory {
        private int id;
        private String name;

        /**
         * id and name are set once here, and only the name is exposed afterwards.
         */
        public MarketCategory(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
