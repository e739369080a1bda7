/*
 * Holds a list of lesson entries, each with a class id, date, begin and end time, class name, and
 * bookFlag and videoFlag strings. Everything is read-only and unchecked, so callers must compare
 * the flags as text, and the list is null when it was never filled.
 */
package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;
import java.util.List;

public class NewApplyLesson implements Serializable {
    private List<ApplyListEntity> applyList;



    public static class ApplyListEntity implements Serializable {
        private String classID;
        private String classDate;
        private String beginTime;
        private String endTime;
        private String className;
        private String bookFlag;
        private String videoFlag;

        public String getClassID() {
            return classID;
        }

        public String getClassDate() {
            return classDate;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getClassName() {
            return className;
        }

        public String getBookFlag() {
            return bookFlag;
        }

        public String getVideoFlag() {
            return videoFlag;
        }

    }
    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are seen by
     * every later caller.
     */
    public List<ApplyListEntity> getApplyList() {
        return applyList;
    }
}
