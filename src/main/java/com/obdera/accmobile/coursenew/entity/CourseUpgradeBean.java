/*
 * Models a response whose result is a list of rows. Each row has a title, a subject name and a
 * list of classes it can be upgraded to, each with a price and a title. Besides the parsed data,
 * each row keeps a selectPosition that code can set later.
 */
package com.obdera.accmobile.coursenew.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of CourseUpgradeBean as the server sends it and the screens read it.
 */
public class CourseUpgradeBean implements Serializable {

    /**
     * Null unless the parsed data sets it.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }


    public static class ResultBean implements Serializable {
        private List<CanUpgradeClassesListBean> canUpgradeClassesList;
        private String selCourseTitle;
        private String selEduSubjectName;
        /**
         * Starts at -1, which no list index can equal, and keeps that value until
         * setSelectPosition stores an index into canUpgradeClassesList.
         */
        private int selectPosition = -1;

        public List<CanUpgradeClassesListBean> getCanUpgradeClassesList() {
            return canUpgradeClassesList;
        }

        public String getSelCourseTitle() {
            return selCourseTitle;
        }

        public String getSelEduSubjectName() {
            return selEduSubjectName;
        }

        public int getSelectPosition() {
            return selectPosition;
        }

        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
        }

        public static class CanUpgradeClassesListBean implements Serializable {
            /**
             * price is a string, so any arithmetic or formatting must parse it first.
             */
            private String price;
            private String selCourseTitle;

            public String getPrice() {
                return price;
            }

            public String getSelCourseTitle() {
                return selCourseTitle;
            }

        }

    }

}
