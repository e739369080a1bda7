package com.obdera.accmobile.message.entity.gson;

import java.util.List;

/**
 * The teachers (head teacher, assistant) of the user's classes.
 */
public class GsonTeacherList {

    private List<TeacherListEntity> teacherList;

    public List<TeacherListEntity> getTeacherList() {
        return teacherList;
    }

    public static class TeacherListEntity {
        private String className;
        private String roleID;
        private String teacherImg;

        public String getClassName() {
            return className;
        }

        public String getRoleID() {
            return roleID;
        }

        public String getTeacherImg() {
            return teacherImg;
        }
    }
}
