/*
 * Builds the body of a post that answers an existing comment. It has the same request fields as
 * PublishCommentData, plus commentID for the comment replied to and toID for the user addressed.
 * All ten values are Strings, copied in and out unchanged.
 */
package com.obdera.accmobile.newexam.entity.comment;

import java.io.Serializable;

public class PublishReplyData implements Serializable {
    /**
     * commentID is a String here but an int in StartReplies, so a reply built from a StartReplies
     * value needs String.valueOf.
     */
    private String commentID;
    private String content;
    private String fromID;
    private String ltime;
    private String pkey;
    private String platformSource;
    private String questionID;
    private String time;
    /**
     * fromID and toID are independent Strings; nothing here checks that either is set before the
     * bean is used.
     */
    private String toID;
    private String version;

    public String getCommentID() {
        return commentID;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFromID() {
        return fromID;
    }

    public void setFromID(String fromID) {
        this.fromID = fromID;
    }

    public String getLtime() {
        return ltime;
    }

    public void setLtime(String ltime) {
        this.ltime = ltime;
    }

    public String getPkey() {
        return pkey;
    }

    public void setPkey(String pkey) {
        this.pkey = pkey;
    }

    public String getPlatformSource() {
        return platformSource;
    }

    public void setPlatformSource(String platformSource) {
        this.platformSource = platformSource;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getToID() {
        return toID;
    }

    public void setToID(String toID) {
        this.toID = toID;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
