/*
 * Serializable response holder of questions: an int course ID and code, a String subject ID and
 * message, and a list of question entries. Each entry carries int question, parent, point and
 * view-type IDs alongside text fields for content, analysis, answers, scores and a timestamp, plus
 * a list of Option values. Accessors only store and return. Entry fields are interleaved with
 * their accessors, and content and options are declared last, after their setters.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class ErrorsAndFavBean implements Serializable {
    /**
     * An int, matching ErroesOfPointsBean.courseID but not the String courseID of ChapterListBean.
     */
    private int courseID;
    /**
     * Null until setList runs; getList returns this list itself.
     */
    private List<ErrorsAndFavBean.ListBean> list;
    private int code;
    private String eduSubjectID;
    private String msg;

    public int getCourseID() {
        return courseID;
    }

    public void setCourseID(int courseID) {
        this.courseID = courseID;
    }

    public List<ErrorsAndFavBean.ListBean> getList() {
        return list;
    }

    public void setList(List<ErrorsAndFavBean.ListBean> list) {
        this.list = list;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class ListBean implements Serializable {

        private String analysis;

        public void setAnalysis(String analysis) {

            this.analysis = analysis;

        }

        public String getAnalysis() {

            return analysis;

        }

        public void setContent(String content) {

            this.content = content;

        }

        /**
         * An int that reads 0 when unset, so an entry with no parent and one whose parent ID is 0
         * look the same.
         */
        private int parentID;

        public void setParentID(int parentID) {

            this.parentID = parentID;

        }

        public int getParentID() {

            return parentID;

        }

        private int pointID;

        public void setPointID(int pointID) {

            this.pointID = pointID;

        }

        public int getPointID() {

            return pointID;

        }

        /**
         * quesViewType and viewTypeName are set independently; nothing here keeps the number and
         * the name in step.
         */
        private int quesViewType;

        public void setQuesViewType(int quesViewType) {

            this.quesViewType = quesViewType;

        }

        public int getQuesViewType() {

            return quesViewType;

        }

        /**
         * An int here but a String in CommentForQuesDetailsBean.CommentListBean, so matching
         * comments to questions needs a conversion.
         */
        private int questionID;

        public void setQuestionID(int questionID) {

            this.questionID = questionID;

        }

        public int getQuestionID() {

            return questionID;

        }

        private String remark;

        public void setRemark(String remark) {

            this.remark = remark;

        }

        public String getRemark() {

            return remark;

        }

        /**
         * rightAnswer and userAnswer are both Strings, so comparing them needs equals, and a null
         * userAnswer must be handled before calling a method on it.
         */
        private String rightAnswer;

        public void setRightAnswer(String rightAnswer) {

            this.rightAnswer = rightAnswer;

        }

        public String getRightAnswer() {

            return rightAnswer;

        }

        /**
         * score and splitScore are text, so a value such as 2.5 needs parsing before it can be
         * summed.
         */
        private String score;

        public void setScore(String score) {

            this.score = score;

        }

        public String getScore() {

            return score;

        }

        private String splitScore;

        public void setSplitScore(String splitScore) {

            this.splitScore = splitScore;

        }

        public String getSplitScore() {

            return splitScore;

        }

        private String userAnswer;

        public void setUserAnswer(String userAnswer) {

            this.userAnswer = userAnswer;

        }

        public String getUserAnswer() {

            return userAnswer;

        }

        private String viewTypeName;

        public void setViewTypeName(String viewTypeName) {

            this.viewTypeName = viewTypeName;

        }

        public String getViewTypeName() {

            return viewTypeName;

        }

        private String lastTime;

        public void setLastTime(String lastTime) {

            this.lastTime = lastTime;

        }

        public String getLastTime() {

            return lastTime;

        }

        public void setOptions(List<Option> options) {

            this.options = options;

        }
        private String content;
        /**
         * Null until setOptions runs; the getter returns this list itself, not a copy.
         */
        private List<Option> options;

        public String getContent() {
            return content;
        }

        public List<Option> getOptions() {
            return options;
        }
    }
}
