/*
 * Holds the answer code, a courseCode and the list of live classes. Both levels have only getters,
 * so a missing zbClassList stays null, not empty, and callers must check before looping.
 */
package com.obdera.accmobile.faq.reponse;

import java.io.Serializable;
import java.util.List;

/**
 * The live classes the user can be placed in.
 */
public class LiveGroupGetClassInfoResponse implements Serializable {

    private int code;
    private String msg;
    private int courseCode;
    private List<ZbClassListBean> zbClassList;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCourseCode() {
        return courseCode;
    }

    public List<ZbClassListBean> getZbClassList() {
        return zbClassList;
    }

    public static class ZbClassListBean implements Serializable {

        private String classID;
        private String courseEduID;
        private String courseEduName;
        private String courseStr;
        /**
         * isSplitClass is an int flag and qrCodeFlag a string flag, so the two are tested in
         * different ways; an absent value reads as 0 or null respectively.
         */
        private int isSplitClass;
        private String qrCodeFlag;

        public String getClassID() {
            return classID;
        }

        public String getCourseEduID() {
            return courseEduID;
        }

        public String getCourseEduName() {
            return courseEduName;
        }

        public String getCourseStr() {
            return courseStr;
        }

        public int getIsSplitClass() {
            return isSplitClass;
        }

        public String getQrCodeFlag() {
            return qrCodeFlag;
        }
    }
}
