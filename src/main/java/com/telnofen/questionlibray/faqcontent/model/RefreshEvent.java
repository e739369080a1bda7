/*
 * Serializable event carrying an int refresh tag and a question ID string.
 */
package com.telnofen.questionlibray.faqcontent.model;

import java.io.Serializable;

/**
 * 文件描述：Faq模块的刷新标志及对应的问题ID
 *
 */
public class RefreshEvent implements Serializable {
    /**
     * The tag values run from 1 to 3. refreshTag starts at 0, which matches none of them until
     * setRefreshTag is called.
     */
    public static final int TAG_JUJUE = 1;
    public static final int TAG_ACCEPT = 2;
    public static final int TAG_UPLOAD_ANSWER = 3;
    private int refreshTag;
    private String quetionID;

    public int getRefreshTag() {
        return refreshTag;
    }

    public void setRefreshTag(int refreshTag) {
        this.refreshTag = refreshTag;
    }

    public String getQuetionID() {
        return quetionID;
    }

    public void setQuetionID(String quetionID) {
        this.quetionID = quetionID;
    }

}
