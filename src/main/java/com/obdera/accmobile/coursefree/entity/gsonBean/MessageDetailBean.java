/*
 * Holds one item under a major: image, url, subject and major names, plus two int flags, display
 * and imgType. Unset ints read 0 and unset strings read null. Its majorName is a separate value
 * from the parent MajorDetailBean's, and nothing keeps the two in step.
 */
package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of MessageDetailBean as the server sends it and the screens read it.
 */
public class MessageDetailBean implements Serializable {

    private int display;
    private String img;
    private int imgType;
    private String majorID;
    private String majorName;
    private String subjectName;
    private String url;

    public int getDisplay() {
        return display;
    }

    public String getImg() {
        return img;
    }

    public int getImgType() {
        return imgType;
    }

    public String getMajorID() {
        return majorID;
    }

    public String getMajorName() {
        return majorName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getUrl() {
        return url;
    }

}
