package com.obdera.accmobile.school.entity;

import java.io.Serializable;
import java.util.List;

public class SignResult implements Serializable {

    private List<StudentListEntity> studentList;
    private String notSignedInCount;
    private String signedInCount;

    public List<StudentListEntity> getStudentList() {
        return studentList;
    }

    public String getNotSignedInCount() {
        return notSignedInCount;
    }

    public String getSignedInCount() {
        return signedInCount;
    }

    public static class StudentListEntity implements Serializable {
        private String parentArea;
        private String sonArea;
        private String userName;

        private String name;
        private String userImg;
        private String signInStatus;

        public String getName() {
            return name;
        }

        public String getUserImg() {
            return userImg;
        }

        public String getSignInStatus() {
            return signInStatus;
        }

        public String getParentArea() {
            return parentArea;
        }

        public String getSonArea() {
            return sonArea;
        }

        public String getUserName() {
            return userName;
        }
    }
}
