/*
 * Response model for recommendation categories, each with a type id, channel, tag text and name.
 * Besides these read-only response fields, each category can cache lists of content loaded for it,
 * which callers set and read back later.
 */
package com.obdera.accmobile.mall.entity;

import java.util.List;

public class MallRecommendBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String courseTypeID;
        private String navChannel;
        private String tagDes;
        private String typeName;
        /**
         * transient keeps both caches out of Java serialization and out of any serializer that
         * honours transient. They hold untyped lists, so callers cast the elements themselves.
         */
        private transient List<?> cacheData;
        private transient List<?> cacheTopData;

        public String getCourseTypeID() {
            return courseTypeID;
        }

        public String getNavChannel() {
            return navChannel;
        }

        public String getTagDes() {
            return tagDes;
        }

        public String getTypeName() {
            return typeName;
        }

        public List<?> getCacheData() {
            return cacheData;
        }

        public void setCacheData(List<?> cacheData) {
            this.cacheData = cacheData;
        }

        public List<?> getCacheTopData() {
            return cacheTopData;
        }

        public void setCacheTopData(List<?> cacheTopData) {
            this.cacheTopData = cacheTopData;
        }
    }
}
