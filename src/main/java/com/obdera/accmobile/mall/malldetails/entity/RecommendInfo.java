/*
 * Carries recommendations for a product: related course entries and a list of detail pictures. The
 * course entries repeat the price and title fields of ProductInfo's course info and add a product
 * id, a course id, a description and a show status. hasFlag turns the text activity flag into a
 * boolean.
 */
package com.obdera.accmobile.mall.malldetails.entity;

import java.util.List;

public class RecommendInfo {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<CorrCourseBean> corrCourse;
        private List<GoodsDetailsBean> goodsDetails;

        public List<CorrCourseBean> getCorrCourse() {
            return corrCourse;
        }

        public List<GoodsDetailsBean> getGoodsDetails() {
            return goodsDetails;
        }

        public static class CorrCourseBean {
            /**
             * Held as text; read it through hasFlag rather than comparing by hand.
             */
            private String activityFlag;

            private String selCourseTitle;

            private String productId;

            private String price;

            private String picPath;

            private String lowFacePrice;

            private String isShowQj;

            private String highFacePrice;

            private String eduSubjectName;

            private String description;

            private String courseId;

            /**
             * A primitive int, 0 when unset.
             */
            private int appShowStatus;

            public int getAppShowStatus() {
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

            public String getSelCourseTitle() {
                return selCourseTitle;
            }

            public String getActivityFlag() {
                return activityFlag;
            }

            /**
             * True only for the exact text "1": null gives false without throwing, and values such
             * as "01", " 1" or "true" also give false.
             */
            public boolean hasFlag() {
                return "1".equals(activityFlag);
            }
}

        /**
         * A detail picture: its picture string and an int type, which is 0 when unset.
         */
        public static class GoodsDetailsBean {
            private int pictureType;
            private String picture;

            public int getPictureType() {
                return pictureType;
            }

            public String getPicture() {
                return picture;
            }
        }
    }
}
