package com.obdera.accmobile.coursenew.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of CourseUpgradeBean as the server sends it and the screens read it.
 */
public class CourseUpgradeBean implements Serializable {


    public static class ResultBean implements Serializable {
        private List<String> canUpgradeClassesList;
        private String selCourseTitle;
        private String selEduSubjectName;
        private int selectPosition;

        public List<String> getCanUpgradeClassesList() {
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

    }

}
