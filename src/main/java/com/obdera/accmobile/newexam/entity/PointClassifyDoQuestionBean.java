/*
 * Holds a set of questions drawn for one point, in the same nested shape as NewExamQuestionBean.
 * There is an outer result with code, message and ids, a PaperShowBean with paper details and a
 * question list, and per-question options. Its nested types are distinct classes: question ids,
 * parent ids, point ids and view types are ints here, and option sequence is an int. Moving data
 * into NewExamQuestionBean's types therefore means copying field by field and converting types.
 * Setters store values unchanged, and lists are kept by reference.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class PointClassifyDoQuestionBean implements Serializable {
    private String bizCode;
    private String chapterID;
    /**
     * A primitive int that reads 0 when unset.
     */
    private int code;
    private String courseID;
    private String msg;
    /**
     * paperName and paperTime also exist on PaperShowBean; nothing here keeps the two copies in
     * step.
     */
    private String paperName;
    private PointClassifyDoQuestionBean.PaperShowBean paperShow;
    private String paperTime;
    /**
     * A String here, while each question's pointID is an int, so comparing them needs a
     * conversion.
     */
    private String pointID;
    private String userID;

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public PointClassifyDoQuestionBean.PaperShowBean getPaperShow() {
        return paperShow;
    }

    public void setPaperShow(PointClassifyDoQuestionBean.PaperShowBean paperShow) {
        this.paperShow = paperShow;
    }

    public String getPaperTime() {
        return paperTime;
    }

    public void setPaperTime(String paperTime) {
        this.paperTime = paperTime;
    }

    public String getPointID() {
        return pointID;
    }

    public void setPointID(String pointID) {
        this.pointID = pointID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Paper-level details plus the question list; it is static, so it carries no link back to the
     * outer bean.
     */
    public static class PaperShowBean implements Serializable {
        private String bizCode;
        private String paperName;
        private String paperTime;
        /**
         * The caller's list is kept by reference and returned as-is by the getter.
         */
        private List<PointClassifyDoQuestionBean.PaperShowBean.QuestionsBean> questions;
        private String userID;

        public String getBizCode() {
            return bizCode;
        }

        public void setBizCode(String bizCode) {
            this.bizCode = bizCode;
        }

        public String getPaperName() {
            return paperName;
        }

        public void setPaperName(String paperName) {
            this.paperName = paperName;
        }

        public String getPaperTime() {
            return paperTime;
        }

        public void setPaperTime(String paperTime) {
            this.paperTime = paperTime;
        }

        public List<PointClassifyDoQuestionBean.PaperShowBean.QuestionsBean> getQuestions() {
            return questions;
        }

        public void setQuestions(List<PointClassifyDoQuestionBean.PaperShowBean.QuestionsBean> questions) {
            this.questions = questions;
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        /**
         * One question of the drawn set; unlike NewExamQuestionBean's question, it has no parent
         * object or point list.
         */
        public static class QuestionsBean implements Serializable {
            private String analysis;
            private String content;
            private List<PointClassifyDoQuestionBean.PaperShowBean.QuestionsBean.OptionsBean> options;
            /**
             * A primitive int, so a missing parent reads as 0 and cannot be told apart from an
             * explicit 0.
             */
            private int parentID;
            private int pointID;
            /**
             * An int here, whereas NewExamQuestionBean keeps quesViewType as a String.
             */
            private int quesViewType;
            private int questionID;
            private String remark;
            /**
             * rightAnswer and userAnswer are independent strings; this class never compares them.
             */
            private String rightAnswer;
            /**
             * score and splitScore are text, so arithmetic on them needs parsing.
             */
            private String score;
            private String splitScore;
            private String userAnswer;
            private String viewTypeName;

            public String getAnalysis() {
                return analysis;
            }

            public void setAnalysis(String analysis) {
                this.analysis = analysis;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public List<PointClassifyDoQuestionBean.PaperShowBean.QuestionsBean.OptionsBean> getOptions() {
                return options;
            }

            public void setOptions(List<PointClassifyDoQuestionBean.PaperShowBean.QuestionsBean.OptionsBean> options) {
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
             * One option of a question. Its sequence is an int, so ordering is numeric: 2 comes
             * before 10, unlike the String sequence in NewExamQuestionBean's options.
             */
            public static class OptionsBean implements Serializable {
                private String quesOption;
                private String quesValue;
                private String remark;
                private int sequence;

                public String getQuesOption() {
                    return quesOption;
                }

                public void setQuesOption(String quesOption) {
                    this.quesOption = quesOption;
                }

                public String getQuesValue() {
                    return quesValue;
                }

                public void setQuesValue(String quesValue) {
                    this.quesValue = quesValue;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public int getSequence() {
                    return sequence;
                }

                public void setSequence(int sequence) {
                    this.sequence = sequence;
                }
            }
        }
    }
}
