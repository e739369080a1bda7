/*
 * Holds one reply in a comment thread: the reply text, the ids of the reply and of its comment,
 * the sender and recipient ids and names, a deletion marker and a last-time string. Each field is
 * declared just above its setter and getter, and every setter stores its value unchanged.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class NewRepliesData implements Serializable {

    private String content;

    public void setContent(String content) {

        this.content = content;

    }

    public String getContent() {

        return content;

    }

    /**
     * commentID and replyID are primitive ints, so a missing value reads as 0.
     */
    private int commentID;

    public void setCommentID(int commentID) {

        this.commentID = commentID;

    }

    public int getCommentID() {

        return commentID;

    }

    private String lastTime;

    public void setLastTime(String lastTime) {

        this.lastTime = lastTime;

    }

    public String getLastTime() {

        return lastTime;

    }

    /**
     * fromID and toID are Strings, while commentID and replyID are ints.
     */
    private String fromID;

    public void setFromID(String fromID) {

        this.fromID = fromID;

    }

    public String getFromID() {

        return fromID;

    }

    private String fromName;

    public void setFromName(String fromName) {

        this.fromName = fromName;

    }

    public String getFromName() {

        return fromName;

    }

    /**
     * Stored as a raw int; this class gives no meaning to particular values, and it reads 0 when
     * unset.
     */
    private int isDel;

    public void setIsDel(int isDel) {

        this.isDel = isDel;

    }

    public int getIsDel() {

        return isDel;

    }

    private int replyID;

    public void setReplyID(int replyID) {

        this.replyID = replyID;

    }

    public int getReplyID() {

        return replyID;

    }

    private String toID;

    public void setToID(String toID) {

        this.toID = toID;

    }

    public String getToID() {

        return toID;

    }

    private String toName;

    public void setToName(String toName) {

        this.toName = toName;

    }

    public String getToName() {

        return toName;

    }
}
