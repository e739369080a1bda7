/*
 * Models one product's detail: course information, a list of related items, a list of support
 * places with prices, and sale tags. Everything is read through getters except the two select
 * flags, which callers toggle to keep selection state in the objects themselves. Prices are
 * strings throughout, so any sum or comparison needs parsing by the caller.
 */
package com.obdera.accmobile.mall.malldetails.entity;

import java.util.List;

public class ProductInfo {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private CourseInfoBean courseInfo;
        private List<RelationListBean> relationList;
        private List<SupportPlaceBean> supportPlace;
        /**
         * Tags are plain strings; the list is null, not empty, when none were given.
         */
        private List<String> saleTag;

        public CourseInfoBean getCourseInfo() {
            return courseInfo;
        }

        public List<RelationListBean> getRelationList() {
            return relationList;
        }

        public List<SupportPlaceBean> getSupportPlace() {
            return supportPlace;
        }

        public List<String> getSaleTag() {
            return saleTag;
        }

        /**
         * One purchasable option with its own product id and its current and initial price, all as
         * strings.
         */
        public static class SupportPlaceBean {
            private String productId;

            private String price;

            private String initPrice;

            private String infoName;

            /**
             * Starts false and changes only through the setter, so a single-choice list needs the
             * caller to clear the previous selection.
             */
            private boolean select;

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public String getInfoName() {
                return infoName;
            }

            public String getInitPrice() {
                return initPrice;
            }

            public String getPrice() {
                return price;
            }

            public String getProductId() {
                return productId;
            }
}

        /**
         * A related item with id, name, price, link and an int type; like SupportPlaceBean it
         * carries a local select flag.
         */
        public static class RelationListBean {
            private boolean select;

            private String url;

            private String price;

            private String name;

            private String id;

            /**
             * A primitive int, so an absent type reads 0 and cannot be told apart from a real 0.
             */
            private int type;

            public int getType() {
                return type;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getUrl() {
                return url;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
}

        /**
         * Course header data of the product: names, a price range as high and low face prices,
         * images and links.
         */
        public static class CourseInfoBean {
            /**
             * An int here, unlike the string activityFlag of RecommendInfo's course entries, so
             * the two cannot be compared directly.
             */
            private int activityFlag;
            private String eduSubjectName;
            private String highFacePrice;
            private String imgUrlDetail;
            /**
             * Kept as a string rather than a boolean, so checks must compare text.
             */
            private String isShowQj;
            private String lowFacePrice;
            private String picPath;
            private String price;
            private String selCourseTitle;
            private String specialUrl;
            /**
             * A plain boolean, false when unset.
             */
            private boolean cooperateCourse;

            public int getActivityFlag() {
                return activityFlag;
            }

            public String getEduSubjectName() {
                return eduSubjectName;
            }

            public String getHighFacePrice() {
                return highFacePrice;
            }

            public String getImgUrlDetail() {
                return imgUrlDetail;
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

            public String getSelCourseTitle() {
                return selCourseTitle;
            }

            public String getSpecialUrl() {
                return specialUrl;
            }

            public boolean isCooperateCourse() {
                return cooperateCourse;
            }
        }
    }
}
