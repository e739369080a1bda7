package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of FreeCourseDetailBean as the server sends it and the screens read it.
 */
public class FreeCourseDetailBean implements Serializable {

    private int code;
    private String continuEdu;
    private String courseDetail;
    private String ebookList;
    private String freeCourseList;
    private String noPaper;
    private String paperbookList;

    public int getCode() {
        return code;
    }

    public String getContinuEdu() {
        return continuEdu;
    }

    public String getCourseDetail() {
        return courseDetail;
    }

    public String getEbookList() {
        return ebookList;
    }

    public String getFreeCourseList() {
        return freeCourseList;
    }

    public String getNoPaper() {
        return noPaper;
    }

    public String getPaperbookList() {
        return paperbookList;
    }

}
