/*
 * Holds the share content returned under result: a title, a description, a web page URL, and a
 * user name with a path.
 */
package com.obdera.accmobile.mall.malldetails.entity;

public class WeChatShareInfo {
    private WeChatShareBean result;

    public WeChatShareBean getResult() {
        return result;
    }

    /**
     * Read-only: every field has only a getter and is null when never filled.
     */
    public static class WeChatShareBean {
        private String userName;
        private String path;
        private String webpageUrl;
        private String title;
        private String description;

        public String getUserName() {
            return userName;
        }

        public String getPath() {
            return path;
        }

        public String getWebpageUrl() {
            return webpageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
