/*
 * Read-only details of a course offer: id, title, price, saving, frontMoney, frontMsg and two int
 * flags. There are no setters, so fields are filled directly or keep null and 0. All names and
 * types match CourseFree's fields except frontMsg, which CourseFree lacks.
 */
package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of CourseDetailBean as the server sends it and the screens read it.
 */
public class CourseDetailBean implements Serializable {

    private String courseid;
    private String double11Msg;
    private int double11PayStatus;
    private String frontMoney;
    private String frontMsg;
    private int isFreeActi;
    private String mobileTitle;
    private String price;
    private String savePrice;

    public String getCourseid() {
        return courseid;
    }

    public String getDouble11Msg() {
        return double11Msg;
    }

    public int getDouble11PayStatus() {
        return double11PayStatus;
    }

    public String getFrontMoney() {
        return frontMoney;
    }

    public String getFrontMsg() {
        return frontMsg;
    }

    public int getIsFreeActi() {
        return isFreeActi;
    }

    public String getMobileTitle() {
        return mobileTitle;
    }

    public String getPrice() {
        return price;
    }

    public String getSavePrice() {
        return savePrice;
    }

}
