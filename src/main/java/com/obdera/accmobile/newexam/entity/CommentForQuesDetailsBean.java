/*
 * Serializable response holder for a question's comments: a list of comment entries plus a String
 * code and message. Every comment field, including flags and reply counts, is a String, so nothing
 * here parses or checks values and every unset field reads null.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class CommentForQuesDetailsBean implements Serializable {
    /**
     * Null until setCommentList runs; the getter returns this list itself rather than a copy.
     */
    private List<CommentForQuesDetailsBean.CommentListBean> commentList;
    private String code;
    private String msg;

    public List<CommentForQuesDetailsBean.CommentListBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentForQuesDetailsBean.CommentListBean> commentList) {
        this.commentList = commentList;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class CommentListBean implements Serializable {
        private String content;
        private String fromName;
        private String gradeCur;
        /**
         * Stored as raw text; any date handling has to parse it outside this bean.
         */
        private String lastTime;
        private String memImg;
        /**
         * A String here, while ErrorsAndFavBean.ListBean holds questionID as an int, so linking
         * comments to those questions needs a conversion.
         */
        private String questionID;
        /**
         * commentID and fromID are String identifiers, so they must be compared with equals, like
         * the flags.
         */
        private String commentID;
        private String fromID;
        /**
         * isDel and isSpecial are text flags, so tests must use equals against the expected value;
         * == would compare object identity.
         */
        private String isDel;
        private String isSpecial;
        /**
         * newReplies and startReplies are counts kept as Strings, so arithmetic needs
         * Integer.parseInt, which throws NumberFormatException on null or non-numeric input.
         */
        private String newReplies;
        private String startReplies;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFromName() {
            return fromName;
        }

        public void setFromName(String fromName) {
            this.fromName = fromName;
        }

        public String getGradeCur() {
            return gradeCur;
        }

        public void setGradeCur(String gradeCur) {
            this.gradeCur = gradeCur;
        }

        public String getLastTime() {
            return lastTime;
        }

        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }

        public String getMemImg() {
            return memImg;
        }

        public void setMemImg(String memImg) {
            this.memImg = memImg;
        }

        public String getQuestionID() {
            return questionID;
        }

        public void setQuestionID(String questionID) {
            this.questionID = questionID;
        }

        public String getCommentID() {
            return commentID;
        }

        public void setCommentID(String commentID) {
            this.commentID = commentID;
        }

        public String getFromID() {
            return fromID;
        }

        public void setFromID(String fromID) {
            this.fromID = fromID;
        }

        public String getIsDel() {
            return isDel;
        }

        public void setIsDel(String isDel) {
            this.isDel = isDel;
        }

        public String getIsSpecial() {
            return isSpecial;
        }

        public void setIsSpecial(String isSpecial) {
            this.isSpecial = isSpecial;
        }

        public String getNewReplies() {
            return newReplies;
        }

        public void setNewReplies(String newReplies) {
            this.newReplies = newReplies;
        }

        public String getStartReplies() {
            return startReplies;
        }

        public void setStartReplies(String startReplies) {
            this.startReplies = startReplies;
        }
    }
}
