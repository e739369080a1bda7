/*
 * Wraps a read-only list of classes, each pairing a class name with a course id string. A null
 * list means it was never filled, so callers check before iterating.
 */
package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;
import java.util.List;

public class TeacherClassList implements Serializable {

    private List<ClassListEntity> classList;

    public List<ClassListEntity> getClassList() {
        return classList;
    }

    public static class ClassListEntity implements Serializable {
        private String className;
        private String courseID;


        public String getClassName() {
            return className;
        }

        public String getCourseID() {
            return courseID;
        }
    }
}
