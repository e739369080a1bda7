/*
 * Models a discount answer whose single result holds two lists: coupons, with names, tags,
 * validity times and a flag, and plain discount lines with a type, a detail and a keyword. Only
 * the coupon flag can be changed after the object is built; every other value is read-only.
 */
package com.obdera.accmobile.mall.malldetails.entity;

import java.util.List;

public class DisCountInfo {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Either list is null, not empty, when nothing filled it, so check for null before
         * iterating.
         */
        private List<CouponShowsBean> couponShows;
        private List<DiscountShowsBean> discountShows;

        public List<CouponShowsBean> getCouponShows() {
            return couponShows;
        }

        public List<DiscountShowsBean> getDiscountShows() {
            return discountShows;
        }

        public static class CouponShowsBean {
            private String voucherDiscount;

            /**
             * Start and end times stay raw strings; nothing here parses or compares them.
             */
            private String startTime;

            private String mobileName;

            private String endTime;

            private String discountTag;

            private String discountName;

            private String discountId;

            /**
             * The only mutable field in the result, so a caller can change a coupon's flag in
             * place without building a new object.
             */
            private String couponFlag;
            private String type;

            public String getCouponFlag() {
                return couponFlag;
            }

            public void setCouponFlag(String couponFlag) {
                this.couponFlag = couponFlag;
            }

            public String getType() {
                return type;
            }

            public String getDiscountId() {
                return discountId;
            }

            public String getDiscountName() {
                return discountName;
            }

            public String getDiscountTag() {
                return discountTag;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getMobileName() {
                return mobileName;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getVoucherDiscount() {
                return voucherDiscount;
            }
}

        /**
         * A read-only discount line: every field has only a getter and is null when never filled.
         */
        public static class DiscountShowsBean {
    private String typeName;

    private String detailName;

    private String awardKeyWord;

    public String getAwardKeyWord() {
        return awardKeyWord;
    }

    public String getDetailName() {
        return detailName;
    }

    public String getTypeName() {
        return typeName;
    }
}
    }
}
