/*
 * Lists free items, each with an id, a display name, a video id and an image path; only the image
 * path can be replaced after the list is built.
 */
package com.obdera.accmobile.mall.malldetails.entity;

import java.util.List;

public class MallDetailFreeLiveBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String cwareID;
        private String displayName;
        private String videoID;
        private String cwareImg;

        public String getCwareID() {
            return cwareID;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getVideoID() {
            return videoID;
        }

        public String getCwareImg() {
            return cwareImg;
        }

        /**
         * Lets a caller swap the image path in place without rebuilding the entry.
         */
        public void setCwareImg(String cwareImg) {
            this.cwareImg = cwareImg;
        }
    }
}
