/*
 * Holds a page of comments: a String code and message plus a list of CommentListBean entries. Each
 * comment carries author data, like and reply counts, int flags and two reply lists of types
 * NewRepliesData and StartReplies. Every list is stored and returned as the same reference, so
 * edits made by a caller show through the bean.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class MoreCommentData implements Serializable {
    private String code;
    private List<MoreCommentData.CommentListBean> commentList;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<MoreCommentData.CommentListBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<MoreCommentData.CommentListBean> commentList) {
        this.commentList = commentList;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * One comment. Its ints (commentID, counts, flags, questionID) read as 0 when unset, and its
     * Strings read as null. fromID is a String while commentID and questionID are ints, so
     * comparing the author ID with a numeric ID needs a conversion.
     */
    public static class CommentListBean implements Serializable {
        private int commentID;
        private String content;
        /**
         * fabulousCount and isFabulous are stored separately, and no method here keeps them in
         * step. Code that flips isFabulous must adjust fabulousCount itself, for example raising
         * it from 4 to 5.
         */
        private int fabulousCount;
        private String fromName;
        /**
         * gradeCur is a plain int with no range check in this class.
         */
        private int gradeCur;
        private int isFabulous;
        private String lastTime;
        private String memImg;
        /**
         * newReplies is held apart from startReplies, and each is null until its setter runs. They
         * are different element types, so the two lists cannot be merged into one typed list.
         */
        private List<NewRepliesData> newReplies;
        /**
         * replyCount is not derived from either list. Nothing here ties it to their sizes, so a
         * comment can report replyCount 5 while newReplies holds 2 entries.
         */
        private int replyCount;
        private List<StartReplies> startReplies;
        private String fromID;
        /**
         * isDel and isSpecial are ints stored as given, with no check here limiting them to 0 or
         * 1.
         */
        private int isDel;
        private int isSpecial;
        private int questionID;

        public int getCommentID() {
            return commentID;
        }

        public void setCommentID(int commentID) {
            this.commentID = commentID;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getFabulousCount() {
            return fabulousCount;
        }

        public void setFabulousCount(int fabulousCount) {
            this.fabulousCount = fabulousCount;
        }

        public String getFromName() {
            return fromName;
        }

        public void setFromName(String fromName) {
            this.fromName = fromName;
        }

        public int getGradeCur() {
            return gradeCur;
        }

        public void setGradeCur(int gradeCur) {
            this.gradeCur = gradeCur;
        }

        public int getIsFabulous() {
            return isFabulous;
        }

        public void setIsFabulous(int isFabulous) {
            this.isFabulous = isFabulous;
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

        public List<NewRepliesData> getNewReplies() {
            return newReplies;
        }

        public void setNewReplies(List<NewRepliesData> newReplies) {
            this.newReplies = newReplies;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public void setReplyCount(int replyCount) {
            this.replyCount = replyCount;
        }

        public List<StartReplies> getStartReplies() {
            return startReplies;
        }

        public void setStartReplies(List<StartReplies> startReplies) {
            this.startReplies = startReplies;
        }

        public String getFromID() {
            return fromID;
        }

        public void setFromID(String fromID) {
            this.fromID = fromID;
        }

        public int getIsDel() {
            return isDel;
        }

        public void setIsDel(int isDel) {
            this.isDel = isDel;
        }

        public int getIsSpecial() {
            return isSpecial;
        }

        public void setIsSpecial(int isSpecial) {
            this.isSpecial = isSpecial;
        }

        public int getQuestionID() {
            return questionID;
        }

        public void setQuestionID(int questionID) {
            this.questionID = questionID;
        }
    }
}
