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
            private int appShowStatus;

            public int getAppShowStatus() {
                return appShowStatus;
            }
        }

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
