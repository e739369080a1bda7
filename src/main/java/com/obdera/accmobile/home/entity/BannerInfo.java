/*
 * Read-only shape for a banner response: result is the list of banners, and each BannerItemInfo
 * exposes its fields through getters only.
 */
package com.obdera.accmobile.home.entity;

import java.util.List;

/** The banner answer (Gson). */
public class BannerInfo {
    /**
     * There is no setter, so result stays null unless reflection-based parsing fills it. Check it
     * for null before iterating.
     */
    private List<BannerItemInfo> result;

    public List<BannerItemInfo> getResult() {
        return result;
    }

    /** One banner. */
    public static class BannerItemInfo {
        private String imgUrl;
        private String imgTitle;
        private String readType;
        private String tagDes;
        private String linkAddress;
        private String productID;
        private String courseID;
        /**
         * wxMiniId and wxMiniPath are independent Strings, and nothing here checks that both are
         * set together.
         */
        private String wxMiniId;
        private String wxMiniPath;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getImgTitle() {
            return imgTitle;
        }

        public String getReadType() {
            return readType;
        }

        public String getTagDes() {
            return tagDes;
        }

        public String getLinkAddress() {
            return linkAddress;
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
    }
}
