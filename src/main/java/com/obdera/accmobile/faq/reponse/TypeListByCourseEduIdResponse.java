/*
 * Holds code, msg and a list of kinds, each a name plus an int isTypeNew flag, the same flag shape
 * DatumOnlineListBean uses. All fields are read-only, and a missing list stays null.
 */
package com.obdera.accmobile.faq.reponse;

import java.io.Serializable;
import java.util.List;

/**
 * The material kinds of a tutoring course.
 */
public class TypeListByCourseEduIdResponse implements Serializable {

    private int code;
    private String msg;
    private List<TypeListBean> typeList;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    public static class TypeListBean implements Serializable {

        private String typeName;
        private int isTypeNew;

        public String getTypeName() {
            return typeName;
        }

        public int getIsTypeNew() {
            return isTypeNew;
        }
    }
}
