/*
 * Models a nested response in which an outer object with a String code and message wraps one
 * CommentReplyDetailBean, which in turn holds a list of NewRepliesBean entries. Data moves only by
 * reference: each getter returns the stored object or list itself and each setter keeps the
 * caller's instance, so a change made through either side is seen by the other. Every level
 * implements Serializable, so the whole graph can be written by Java serialization as long as the
 * List implementation held in newReplies is itself serializable.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class PraiseBean implements Serializable {
    /**
     * The code is a String here, whereas PointGrasp in this package uses an int, so it must be
     * compared as text.
     */
    private String code;
    /**
     * Null until setCommentReplyDetail runs, so callers must check it before reading any nested
     * field.
     */
    private PraiseBean.CommentReplyDetailBean commentReplyDetail;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public PraiseBean.CommentReplyDetailBean getCommentReplyDetail() {
        return commentReplyDetail;
    }

    public void setCommentReplyDetail(PraiseBean.CommentReplyDetailBean commentReplyDetail) {
        this.commentReplyDetail = commentReplyDetail;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Holds one comment with its counts, author fields and int flags, plus a list of reply
     * entries.
     */
    public static class CommentReplyDetailBean implements Serializable {
        private String content;
        /**
         * The counts and flag-like values (fabulousCount, isFabulous, replyCount, isDel,
         * isSpecial) are primitive ints, so they read 0 rather than null when never set, and a 0
         * cannot be told apart from an absent value.
         */
        private int fabulousCount;
        private String fromName;
        /**
         * gradeCur is an int here but a String in NewRepliesBean, so code moving it between the
         * two levels must convert it.
         */
        private int gradeCur;
        private int isFabulous;
        private String lastTime;
        private String memImg;
        /**
         * replyCount is stored separately and is never derived from this list's size, so the two
         * can differ; the list is null until set, not empty.
         */
        private List<PraiseBean.CommentReplyDetailBean.NewRepliesBean> newReplies;
        private int replyCount;
        private int commentID;
        private String fromID;
        private int isDel;
        private int isSpecial;
        private int questionID;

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

        /**
         * Returns the stored list itself, so adding or removing entries through the result changes
         * this bean's state.
         */
        public List<PraiseBean.CommentReplyDetailBean.NewRepliesBean> getNewReplies() {
            return newReplies;
        }

        public void setNewReplies(List<PraiseBean.CommentReplyDetailBean.NewRepliesBean> newReplies) {
            this.newReplies = newReplies;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public void setReplyCount(int replyCount) {
            this.replyCount = replyCount;
        }

        public int getCommentID() {
            return commentID;
        }

        public void setCommentID(int commentID) {
            this.commentID = commentID;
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

        /**
         * One reply entry with from fields (fromID, fromName) and to fields (toID, toName). Its
         * commentID is an int like the enclosing bean's, so the two can be compared directly.
         */
        public static class NewRepliesBean implements Serializable {
            private String fromName;
            /**
             * gradeCur and memImg have getters but no setters, so they can be filled only by
             * direct field writes such as Java deserialization or reflection; otherwise they read
             * null.
             */
            private String gradeCur;
            private String lastTime;
            private String memImg;
            private int commentID;
            private String content;
            private String fromID;
            private int isDel;
            private int replyID;
            private String toID;
            private String toName;

            public String getFromName() {
                return fromName;
            }

            public void setFromName(String fromName) {
                this.fromName = fromName;
            }

            public String getGradeCur() {
                return gradeCur;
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

            public int getReplyID() {
                return replyID;
            }

            public void setReplyID(int replyID) {
                this.replyID = replyID;
            }

            public String getToID() {
                return toID;
            }

            public void setToID(String toID) {
                this.toID = toID;
            }

            public String getToName() {
                return toName;
            }

            public void setToName(String toName) {
                this.toName = toName;
            }
        }
    }
}
