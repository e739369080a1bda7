package com.obdera.accmobile.school.entity;

import java.io.Serializable;

public class SignResult implements Serializable {

    private String studentList;
    private String notSignedInCount;
    private String signedInCount;

    public String getStudentList() {
        return studentList;
    }

    public String getNotSignedInCount() {
        return notSignedInCount;
    }

    public String getSignedInCount() {
        return signedInCount;
    }

    public static class StudentListEntity implements Serializable {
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

    }
}
