/*
 * Getter-only response shape for a list of course items. Nothing here sets any field, so values
 * come only from parsing, and unset ones read as null or 0.
 */
package com.obdera.accmobile.home.entity;

import java.util.List;

/** The courses of a home course tab (Gson). */
public class FeedsTabCourseSubjectInfo {
    private List<FeedsTabCourseSubjectItem> result;

    public List<FeedsTabCourseSubjectItem> getResult() {
        return result;
    }

    /** One course. */
    public static class FeedsTabCourseSubjectItem {
        private String courseId;
        /**
         * productId is an int while courseId is a String, so the two ids need different handling
         * when they are passed on or compared.
         */
        private int productId;
        private String productName;
        private String shortName;
        private String picPath;
        /**
         * price, lowFacePrice and highFacePrice are Strings. Nothing here checks that they are
         * numeric or that the low price is below the high one.
         */
        private String price;
        private String lowFacePrice;
        private String highFacePrice;
        /**
         * isShowQj is an int and reads 0 when the field was absent from the input.
         */
        private int isShowQj;
        private int eduSubjectId;
        private String eduSubjectName;

        public int getEduSubjectId() {
            return eduSubjectId;
        }

        public String getEduSubjectName() {
            return eduSubjectName;
        }

        public String getCourseId() {
            return courseId;
        }

        public int getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getShortName() {
            return shortName;
        }

        public String getPicPath() {
            return picPath;
        }

        public String getPrice() {
            return price;
        }

        public String getLowFacePrice() {
            return lowFacePrice;
        }

        public String getHighFacePrice() {
            return highFacePrice;
        }

        public int getIsShowQj() {
            return isShowQj;
        }
    }
}
