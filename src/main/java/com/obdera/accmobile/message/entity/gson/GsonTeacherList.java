/*
 * A Serializable list of teachers, each with an id, a class name, a role id, an image and parent
 * and child area names, all read-only strings.
 */
package com.obdera.accmobile.message.entity.gson;

import java.io.Serializable;
import java.util.List;

/**
 * The teachers (head teacher, assistant) of the user's classes, with their area.
 */
public class GsonTeacherList implements Serializable {

    private List<TeacherListEntity> teacherList;

    public List<TeacherListEntity> getTeacherList() {
        return teacherList;
    }

    /**
     * Static and itself Serializable, so entries serialize without an outer instance.
     */
    public static class TeacherListEntity implements Serializable {

        private String teacherID;
        private String className;
        /**
         * The role id is text, so compare role values with equals; null means no role was given.
         */
        private String roleID;
        private String teacherImg;
        private String parentArea;
        private String sonArea;

        public String getTeacherID() {
            return teacherID;
        }

        public String getClassName() {
            return className;
        }

        public String getRoleID() {
            return roleID;
        }

        public String getTeacherImg() {
            return teacherImg;
        }

        public String getParentArea() {
            return parentArea;
        }

        public String getSonArea() {
            return sonArea;
        }
    }
}
