/*
 * Builds the body of a post that adds a comment to a question: author ID, text, question ID and
 * the request fields ltime, time, pkey, platformSource and version. Each field sits above its
 * setter and getter, which pass the String through unchanged, so unset fields stay null.
 */
package com.obdera.accmobile.newexam.entity.comment;

import java.io.Serializable;

public class PublishCommentData implements Serializable {

    /**
     * Every field, questionID included, is a String, so int IDs taken from other beans must be
     * converted before they are set.
     */
    private String fromID;

    public void setFromID(String fromID) {

        this.fromID = fromID;

    }

    public String getFromID() {

        return fromID;

    }

    private String content;

    public void setContent(String content) {

        this.content = content;

    }

    public String getContent() {

        return content;

    }

    private String ltime;

    public void setLtime(String ltime) {

        this.ltime = ltime;

    }

    public String getLtime() {

        return ltime;

    }

    private String pkey;

    public void setPkey(String pkey) {

        this.pkey = pkey;

    }

    public String getPkey() {

        return pkey;

    }

    private String platformSource;

    public void setPlatformSource(String platformSource) {

        this.platformSource = platformSource;

    }

    public String getPlatformSource() {

        return platformSource;

    }

    private String questionID;

    public void setQuestionID(String questionID) {

        this.questionID = questionID;

    }

    public String getQuestionID() {

        return questionID;

    }

    private String time;

    public void setTime(String time) {

        this.time = time;

    }

    public String getTime() {

        return time;

    }

    private String version;

    public void setVersion(String version) {

        this.version = version;

    }

    public String getVersion() {

        return version;

    }
}
