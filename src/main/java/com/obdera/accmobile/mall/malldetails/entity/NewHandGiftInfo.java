/*
 * Read-only holder of the result fields named in the class comment.
 */
package com.obdera.accmobile.mall.malldetails.entity;

/**
 * Answer of the new-user gift page request: {"result":{"isPageUrl":1,"imageUrl":..,"pageUrl":..}}.
 */
public class NewHandGiftInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * An int flag, 0 when never set; both URL fields are held whatever its value, and nothing
         * here links them to it.
         */
        private int isPageUrl;
        private String imageUrl;
        private String pageUrl;

        public int getIsPageUrl() {
            return isPageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getPageUrl() {
            return pageUrl;
        }
    }
}
