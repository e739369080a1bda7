/*
 * Read-only response model for a subject's product list, with one ResultBean per product. All
 * values, prices included, are strings, so any numeric use needs parsing by the caller. hasFlag
 * turns activityFlag into a boolean and is the only logic. The fields match
 * MallKsbbBean.ResultBean exactly, but as a separate class it changes independently.
 */
package com.obdera.accmobile.mall.entity;

import java.util.List;

public class MallSubjectDetailsBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String activityFlag;
        private String appShowStatus;
        private String courseId;
        private String description;
        private String eduSubjectName;
        private String highFacePrice;
        private String initPrice;
        private String isShowQj;
        private String lowFacePrice;
        private String picPath;
        /**
         * price, initPrice and the face-price bounds are never compared or checked here; any
         * ordering between them comes from the response.
         */
        private String price;
        private String productId;
        private String productName;
        private String productType;
        private String productTypeDesc;
        private String selCourseTitle;

        public String getActivityFlag() {
            return activityFlag;
        }

        public String getAppShowStatus() {
            return appShowStatus;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getDescription() {
            return description;
        }

        public String getEduSubjectName() {
            return eduSubjectName;
        }

        public String getHighFacePrice() {
            return highFacePrice;
        }

        public String getInitPrice() {
            return initPrice;
        }

        public String getIsShowQj() {
            return isShowQj;
        }

        public String getLowFacePrice() {
            return lowFacePrice;
        }

        public String getPicPath() {
            return picPath;
        }

        public String getPrice() {
            return price;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductType() {
            return productType;
        }

        public String getProductTypeDesc() {
            return productTypeDesc;
        }

        public String getSelCourseTitle() {
            return selCourseTitle;
        }

        public boolean hasFlag() {
            // Same rule as in MallKsbbBean: exactly "1" gives true, while null, empty or any other
            // text gives false without an exception.
            return "1".equals(activityFlag);
        }
    }
}
