/*
 * Describes a two-level category tree. The BaseBean type argument makes its payload a list of
 * FirstCategory entries, and each of those holds its SecondCategory entries in secCategoryList.
 * Neither class has a constructor or parsing code, so the fields are filled only by whatever
 * populates the bean or by the setters. Every value except the includeSecCategoryList flag is a
 * String. The toString methods print each field, nesting the second-level entries inside the
 * first-level output.
 */
package com.obdera.accmobile.home.entity;

import com.obdera.accmobile.app.entity.BaseBean;

import java.io.Serializable;
import java.util.List;

public class TutorshipInfo extends BaseBean<List<TutorshipInfo.FirstCategory>> {

    /**
     * A first-level category. SecondCategory also implements Serializable, so a tree held in a
     * serialisable List can be written out whole.
     */
    public static class FirstCategory implements Serializable{
        private List<SecondCategory> secCategoryList;//二级列表
        /**
         * Defaults to false when never set. getIncludeSecCategoryList and isIncludeSecCategoryList
         * both return this same field.
         */
        private boolean includeSecCategoryList;
        /**
         * pageSize, pageNum, sort, siteID, platformID and categoryID are all held as String, so
         * this class does no numeric check or conversion on them.
         */
        private String pageSize;
        private String siteID;
        private String platformID;
        private String sort;
        private String categoryName;
        private String pageNum;
        private String categoryID;

        public String getCategoryID() {
            return categoryID;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public boolean getIncludeSecCategoryList() {
            return includeSecCategoryList;
        }

        public String getPageNum() {
            return pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getPlatformID() {
            return platformID;
        }

        /**
         * Returns the stored list reference itself, or null if it was never set.
         */
        public List<SecondCategory> getSecCategoryList() {
            return secCategoryList;
        }

        public String getSiteID() {
            return siteID;
        }

        public String getSort() {
            return sort;
        }

        public boolean isIncludeSecCategoryList() {
            return includeSecCategoryList;
        }

        public void setCategoryID(String categoryID) {
            this.categoryID = categoryID;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setIncludeSecCategoryList(boolean includeSecCategoryList) {
            this.includeSecCategoryList = includeSecCategoryList;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public void setPlatformID(String platformID) {
            this.platformID = platformID;
        }

        public void setSecCategoryList(List<SecondCategory> secCategoryList) {
            this.secCategoryList = secCategoryList;
        }

        public void setSiteID(String siteID) {
            this.siteID = siteID;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes, while the list and the boolean are not;
            // a null string prints as 'null'. The list part prints through each
            // SecondCategory.toString, so nested entries appear inline.
            return "FirstCategory{" +
                    "secCategoryList=" + secCategoryList +
                    ", includeSecCategoryList=" + includeSecCategoryList +
                    ", pageSize='" + pageSize + '\'' +
                    ", siteID='" + siteID + '\'' +
                    ", platformID='" + platformID + '\'' +
                    ", sort='" + sort + '\'' +
                    ", categoryName='" + categoryName + '\'' +
                    ", pageNum='" + pageNum + '\'' +
                    ", categoryID='" + categoryID + '\'' +
                    '}';
        }

        /**
         * A second-level entry carried in FirstCategory.secCategoryList. It holds no reference
         * back to the FirstCategory that contains it.
         */
        public static class SecondCategory implements Serializable{
            private String courseEduID;
            private String secCategoryID;
            private String secCategoryName;
            private String icon;
            /**
             * As at the first level, the paging and sort values are plain Strings with no
             * validation here.
             */
            private String pageSize;
            private String platformID;
            private String sort;
            private String pageNum;
            private String categoryID;

            public String getCategoryID() {
                return categoryID;
            }

            public String getCourseEduID() {
                return courseEduID;
            }

            public String getIcon() {
                return icon;
            }

            public String getPageNum() {
                return pageNum;
            }

            public String getPageSize() {
                return pageSize;
            }

            public String getPlatformID() {
                return platformID;
            }

            public String getSecCategoryID() {
                return secCategoryID;
            }

            public String getSecCategoryName() {
                return secCategoryName;
            }

            public String getSort() {
                return sort;
            }

            public void setCategoryID(String categoryID) {
                this.categoryID = categoryID;
            }

            public void setCourseEduID(String courseEduID) {
                this.courseEduID = courseEduID;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setPageNum(String pageNum) {
                this.pageNum = pageNum;
            }

            public void setPageSize(String pageSize) {
                this.pageSize = pageSize;
            }

            public void setPlatformID(String platformID) {
                this.platformID = platformID;
            }

            public void setSecCategoryID(String secCategoryID) {
                this.secCategoryID = secCategoryID;
            }

            public void setSecCategoryName(String secCategoryName) {
                this.secCategoryName = secCategoryName;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            @Override
            public String toString() {
                // Uses the same format as FirstCategory.toString, but every field here is a
                // String, so each one is quoted.
                return "SecondCategory{" +
                        "courseEduID='" + courseEduID + '\'' +
                        ", secCategoryID='" + secCategoryID + '\'' +
                        ", secCategoryName='" + secCategoryName + '\'' +
                        ", icon='" + icon + '\'' +
                        ", pageSize='" + pageSize + '\'' +
                        ", platformID='" + platformID + '\'' +
                        ", sort='" + sort + '\'' +
                        ", pageNum='" + pageNum + '\'' +
                        ", categoryID='" + categoryID + '\'' +
                        '}';
            }
        }
    }
}
