/*
 * Collects the values for one answered question: point title and number, forum id, sCID, test and
 * question ids, the given answer, a correctness string and lastTime. Fields are filled one by one
 * through setters, and getters exist only for test id, sCID and point title.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

public class Examupload implements Serializable {


    private String pointTitle;
    private String forumID;
    private String sCID;
    private String testID;
    private String pointNum;
    private String tID;
    private String tAnswer;
    /**
     * isTrue is text, not a boolean, so it stores whatever the caller passes and nothing here
     * checks it.
     */
    private String isTrue;
    private String lastTime;

    public void setPointTitle(String pointTitle) {
        this.pointTitle = pointTitle;
    }

    public void setForumID(String forumID) {
        this.forumID = forumID;
    }

    /**
     * The accessor is setSCID while the field is sCID. Because the first two letters are
     * upper-case, JavaBeans introspection names the property SCID, not sCID.
     */
    public void setSCID(String sCID) {
        this.sCID = sCID;
    }

    public void setTestID(String testID) {
        this.testID = testID;
    }

    public void setPointNum(String pointNum) {
        this.pointNum = pointNum;
    }

    public void setTID(String tID) {
        this.tID = tID;
    }

    public void setTAnswer(String tAnswer) {
        this.tAnswer = tAnswer;
    }

    public void setIsTrue(String isTrue) {
        this.isTrue = isTrue;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }
    public String getTestID() {
        return testID;
    }

    public String getSCID() {
        return sCID;
    }

    public String getPointTitle() {
        return pointTitle;
    }
}
