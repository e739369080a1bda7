/*
 * Top-level response for a free-course page: a status code plus the continue-study offer, course
 * details and no-paper offer. It also holds the e-book, paper-book and free-course lists. Absent
 * beans and lists are null, not empty, so each getter's result needs a null check. Lists are
 * returned as stored, so changing one changes this bean.
 */
package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of FreeCourseDetailBean as the server sends it and the screens read it.
 */
public class FreeCourseDetailBean implements Serializable {

    private int code;
    private ContinueEduBean continuEdu;
    private CourseDetailBean courseDetail;
    private List<com.obdera.accmobile.coursefree.entity.gsonBean.EBookListBean> ebookList;
    private List<com.obdera.accmobile.coursefree.entity.gsonBean.FreeCourseListBean> freeCourseList;
    private NoPaperBean noPaper;
    private List<com.obdera.accmobile.coursefree.entity.gsonBean.PaperBookListBean> paperbookList;

    public int getCode() {
        return code;
    }

    public ContinueEduBean getContinuEdu() {
        return continuEdu;
    }

    public CourseDetailBean getCourseDetail() {
        return courseDetail;
    }

    public List<com.obdera.accmobile.coursefree.entity.gsonBean.EBookListBean> getEbookList() {
        return ebookList;
    }

    public List<com.obdera.accmobile.coursefree.entity.gsonBean.FreeCourseListBean> getFreeCourseList() {
        return freeCourseList;
    }

    public NoPaperBean getNoPaper() {
        return noPaper;
    }

    public List<com.obdera.accmobile.coursefree.entity.gsonBean.PaperBookListBean> getPaperbookList() {
        return paperbookList;
    }

}
