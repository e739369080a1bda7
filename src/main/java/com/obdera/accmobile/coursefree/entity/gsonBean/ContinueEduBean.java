/*
 * Read-only offer holding a course id, a price and extra info, all strings that stay null until
 * filled. The price is text here, unlike the double prices in the list beans.
 */
package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of ContinueEduBean as the server sends it and the screens read it.
 */
public class ContinueEduBean implements Serializable {

    private String additionInfo;
    private String courseid;
    private String price;

    public String getAdditionInfo() {
        return additionInfo;
    }

    public String getCourseid() {
        return courseid;
    }

    public String getPrice() {
        return price;
    }

}
