package com.obdera.accmobile.mall.malldetails.entity;

import java.util.List;

public class DisCountInfo {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<CouponShowsBean> couponShows;
        private List<DiscountShowsBean> discountShows;

        public List<CouponShowsBean> getCouponShows() {
            return couponShows;
        }

        public List<DiscountShowsBean> getDiscountShows() {
            return discountShows;
        }

        public static class CouponShowsBean {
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
        }

        public static class DiscountShowsBean {
        }
    }
}
