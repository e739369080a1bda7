/*
 * Maps the function-entry list answer: result holds one MarketItemInfo per entry, each carrying
 * its label, icon, target link and the IDs a tap needs (product, course, mini program id and
 * path). All values stay strings as received, and only menuName and type can be changed after
 * parsing.
 */
package com.obdera.accmobile.home.entity;

import java.util.List;

/** The market (function entry) list (Gson). */
public class MarketBean {
    /**
     * Stays null when the answer carries no result array, since nothing here initializes it, so
     * callers check before iterating.
     */
    private List<MarketItemInfo> result;

    public List<MarketItemInfo> getResult() {
        return result;
    }

    /** One function entry. */
    public static class MarketItemInfo {
        private String menuName;
        private String iconUrl;
        private String url;
        private String readType;
        private String tagDes;
        private String productID;
        private String courseID;
        private String wxMiniId;
        private String wxMiniPath;
        private String type;
        private String recommend;
        private String markStatus;

        public String getMenuName() {
            return menuName;
        }

        /**
         * menuName and type are the only fields with setters, so code can relabel or retype an
         * entry after it is parsed.
         */
        public void setMenuName(String menuName) {
            this.menuName = menuName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getReadType() {
            return readType;
        }

        public String getTagDes() {
            return tagDes;
        }

        public String getProductID() {
            return productID;
        }

        public String getCourseID() {
            return courseID;
        }

        public String getWxMiniId() {
            return wxMiniId;
        }

        public String getWxMiniPath() {
            return wxMiniPath;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRecommend() {
            return recommend;
        }

        public String getMarkStatus() {
            return markStatus;
        }
    }
}
