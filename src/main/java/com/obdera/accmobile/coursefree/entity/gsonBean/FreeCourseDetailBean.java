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
    private List<com.obdera.accmobile.coursefree.entity.gsonBean.EBookListBean> ebookList;
    private List<com.obdera.accmobile.coursefree.entity.gsonBean.FreeCourseListBean> freeCourseList;
    private String noPaper;
    private List<com.obdera.accmobile.coursefree.entity.gsonBean.PaperBookListBean> paperbookList;

    public int getCode() {
        return code;
    }

    public String getContinuEdu() {
        return continuEdu;
    }

    public String getCourseDetail() {
        return courseDetail;
    }

    public List<com.obdera.accmobile.coursefree.entity.gsonBean.EBookListBean> getEbookList() {
        return ebookList;
    }

    public List<com.obdera.accmobile.coursefree.entity.gsonBean.FreeCourseListBean> getFreeCourseList() {
        return freeCourseList;
    }

    public String getNoPaper() {
        return noPaper;
    }

    public List<com.obdera.accmobile.coursefree.entity.gsonBean.PaperBookListBean> getPaperbookList() {
        return paperbookList;
    }

}
