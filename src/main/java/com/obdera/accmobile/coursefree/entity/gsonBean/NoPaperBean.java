/*
 * Read-only offer holding a course id, a title and a price, all strings. It shares courseid and
 * price with ContinueEduBean, and its price must be parsed before any arithmetic.
 */
package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of NoPaperBean as the server sends it and the screens read it.
 */
public class NoPaperBean implements Serializable {

    private String courseid;
    private String mobileTitle;
    private String price;

    public String getCourseid() {
        return courseid;
    }

    public String getMobileTitle() {
        return mobileTitle;
    }

    public String getPrice() {
        return price;
    }

}
