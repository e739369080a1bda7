/*
 * Holds a major's name and its list of message items. The list getter returns null, not an empty
 * list, when no list was filled.
 */
package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of MajorDetailBean as the server sends it and the screens read it.
 */
public class MajorDetailBean implements Serializable {

    private String majorName;

    public String getMajorName() {
        return majorName;
    }


    private List<MessageDetailBean> messageList;

    public List<MessageDetailBean> getMessageList() {
        return messageList;
    }

}
