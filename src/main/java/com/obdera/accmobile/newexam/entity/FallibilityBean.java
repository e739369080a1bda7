/*
 * Holds a response that lists questions (ListBean), together with its context (course, subject,
 * top counts), an int status code and a message. Each ListBean carries its own PointListBean list,
 * so the data forms a three-level tree: response, then question, then point. Every level
 * implements Serializable, so the whole tree can go through Java serialization as long as the list
 * objects and Option elements can too. The setters store the list references as given, and the
 * getters return those same objects, so a caller's later edits to a list show through the bean.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class FallibilityBean implements Serializable {
    private String bizCode;
    /**
     * The code field is an int, so when no value is ever set getCode returns 0. A missing code
     * therefore cannot be told apart from a real 0, whereas bizCode and msg stay null.
     */
    private int code;
    private String courseID;
    private String easyErrorTopKill;
    private String easyErrorTopTotal;
    /**
     * This field stays null until setList is called, and getList then returns null rather than an
     * empty list. Iterating over it needs a null check first.
     */
    private List<FallibilityBean.ListBean> list;
    private String eduSubjectID;
    private String msg;

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getEasyErrorTopKill() {
        return easyErrorTopKill;
    }

    public void setEasyErrorTopKill(String easyErrorTopKill) {
        this.easyErrorTopKill = easyErrorTopKill;
    }

    public String getEasyErrorTopTotal() {
        return easyErrorTopTotal;
    }

    public void setEasyErrorTopTotal(String easyErrorTopTotal) {
        this.easyErrorTopTotal = easyErrorTopTotal;
    }

    public List<FallibilityBean.ListBean> getList() {
        return list;
    }

    /**
     * The reference is kept as is and not copied. Clearing or adding to the passed list afterwards
     * changes what getList returns.
     */
    public void setList(List<FallibilityBean.ListBean> list) {
        this.list = list;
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

    /**
     * One question entry. Because the class is static, instances need no enclosing FallibilityBean
     * and can be built or parsed on their own. Its IDs (chapterID, parentID, pointID, questionID)
     * are ints that default to 0 when unset, while the outer courseID and eduSubjectID are
     * Strings.
     */
    public static class ListBean implements Serializable {
        private int chapterID;
        private String chapterName;
        private int cpcount;
        private String analysis;
        private int chapterNum;
        private String content;
        private String lastTime;
        /**
         * The options list is stored and returned by reference like the other lists. It is null
         * until setOptions is called.
         */
        private List<Option> options;
        private int parentID;
        private int pointID;
        /**
         * These are the knowledge points attached to this question, one PointListBean each. The
         * list is null until it is set.
         */
        private List<FallibilityBean.ListBean.PointListBean> pointList;
        private int quesViewType;
        private int questionID;
        private String remark;
        /**
         * rightAnswer and userAnswer are both Strings, so comparing them must use equals, not ==.
         * Two separate objects holding "A" compare false with == but true with equals.
         */
        private String rightAnswer;
        /**
         * score and splitScore are text, so any arithmetic needs parsing first. For example,
         * Float.parseFloat("2.5") gives 2.5f, a null value throws NullPointerException, and a
         * non-numeric string throws NumberFormatException.
         */
        private String score;
        private String splitScore;
        private String userAnswer;
        private String viewTypeName;

        public int getChapterID() {
            return chapterID;
        }

        public void setChapterID(int chapterID) {
            this.chapterID = chapterID;
        }

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public int getCpcount() {
            return cpcount;
        }

        public void setCpcount(int cpcount) {
            this.cpcount = cpcount;
        }

        public String getAnalysis() {
            return analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public int getChapterNum() {
            return chapterNum;
        }

        public void setChapterNum(int chapterNum) {
            this.chapterNum = chapterNum;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLastTime() {
            return lastTime;
        }

        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }

        public List<Option> getOptions() {
            return options;
        }

        public void setOptions(List<Option> options) {
            this.options = options;
        }

        public int getParentID() {
            return parentID;
        }

        public void setParentID(int parentID) {
            this.parentID = parentID;
        }

        public int getPointID() {
            return pointID;
        }

        public void setPointID(int pointID) {
            this.pointID = pointID;
        }

        public List<FallibilityBean.ListBean.PointListBean> getPointList() {
            return pointList;
        }

        public void setPointList(List<FallibilityBean.ListBean.PointListBean> pointList) {
            this.pointList = pointList;
        }

        public int getQuesViewType() {
            return quesViewType;
        }

        public void setQuesViewType(int quesViewType) {
            this.quesViewType = quesViewType;
        }

        public int getQuestionID() {
            return questionID;
        }

        public void setQuestionID(int questionID) {
            this.questionID = questionID;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRightAnswer() {
            return rightAnswer;
        }

        public void setRightAnswer(String rightAnswer) {
            this.rightAnswer = rightAnswer;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getSplitScore() {
            return splitScore;
        }

        public void setSplitScore(String splitScore) {
            this.splitScore = splitScore;
        }

        public String getUserAnswer() {
            return userAnswer;
        }

        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }

        public String getViewTypeName() {
            return viewTypeName;
        }

        public void setViewTypeName(String viewTypeName) {
            this.viewTypeName = viewTypeName;
        }

        /**
         * One knowledge point of a question: an int count, an int pointID that matches the int
         * type of ListBean.pointID, and a name. Unset ints read as 0.
         */
        public static class PointListBean implements Serializable {
            private int pcount;
            private int pointID;
            private String pointName;

            public int getPcount() {
                return pcount;
            }

            public void setPcount(int pcount) {
                this.pcount = pcount;
            }

            public int getPointID() {
                return pointID;
            }

            public void setPointID(int pointID) {
                this.pointID = pointID;
            }

            public String getPointName() {
                return pointName;
            }

            public void setPointName(String pointName) {
                this.pointName = pointName;
            }
        }
    }
}
