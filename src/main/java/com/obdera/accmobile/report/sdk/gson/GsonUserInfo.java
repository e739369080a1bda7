/*
 * Mirrors a user profile from the server, where each subject arrives as an object carrying only
 * its name.
 */
package com.obdera.accmobile.report.sdk.gson;

import java.util.List;

/**
 * A user's profile: name, icon, place, sex, signature and subjects.
 */
public class GsonUserInfo {
    public String userName;
    public String iconUrl;
    public String province;
    public String area;
    public String sex;
    public String sign;
    public List<Subject> eduSubjectNameList;

    /**
     * One entry of the subject list, read through its getter.
     */
    public static class Subject {
        private String eduSubjectName;

        public String getEduSubjectName() {
            return eduSubjectName;
        }
    }
}
