/*
 * Holds one paper of questions as returned to the caller: the outer object carries a result code,
 * a message and course and chapter identifiers, and wraps a PaperShowBean. The PaperShowBean holds
 * paper-level details and a list of QuestionsBean. Each question in turn holds its options, an
 * optional parent question and a list of point references. Every type is a plain holder whose
 * setters store exactly what they are given, with no checks or derived values. Every nested type
 * is static and Serializable, so the whole tree can go through Java serialization, and each nested
 * object can also be serialized on its own.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class NewExamQuestionBean implements Serializable {
    /**
     * Null until set; nothing here creates a default PaperShowBean, so callers reading paper
     * details must check for null first.
     */
    private PaperShowBean paperShow;
    /**
     * Kept as text rather than a number, so anyone doing arithmetic must parse it and handle null
     * or non-numeric content.
     */
    private String totalScore;
    private String bizCode;
    private String chapterID;
    /**
     * A primitive int, so it reads 0 when never set; an unset code cannot be told apart from an
     * explicit 0.
     */
    private int code;
    private String courseID;
    private String msg;
    private String url;

    public PaperShowBean getPaperShow() {
        return paperShow;
    }

    public void setPaperShow(PaperShowBean paperShow) {
        this.paperShow = paperShow;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Paper-level details plus the ordered list of questions; declared static so it holds no
     * reference to an enclosing NewExamQuestionBean.
     */
    public static class PaperShowBean implements Serializable {
        private String bizID;
        /**
         * Stored by reference: the setter keeps the caller's list and the getter hands back that
         * same list, so edits made through either side are seen by both.
         */
        private List<PaperShowBean.QuestionsBean> questions;
        private String bizCode;
        private String courseID;
        private String paperName;
        private String paperTime;
        /**
         * The same paperViewID field also exists on each QuestionsBean; nothing here keeps the
         * paper's value and the questions' values in step.
         */
        private String paperViewID;
        private String userID;

        public String getBizID() {
            return bizID;
        }

        public void setBizID(String bizID) {
            this.bizID = bizID;
        }

        public List<PaperShowBean.QuestionsBean> getQuestions() {
            return questions;
        }

        public void setQuestions(List<PaperShowBean.QuestionsBean> questions) {
            this.questions = questions;
        }

        public String getBizCode() {
            return bizCode;
        }

        public void setBizCode(String bizCode) {
            this.bizCode = bizCode;
        }

        public String getCourseID() {
            return courseID;
        }

        public void setCourseID(String courseID) {
            this.courseID = courseID;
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

        public String getPaperViewID() {
            return paperViewID;
        }

        public void setPaperViewID(String paperViewID) {
            this.paperViewID = paperViewID;
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        /**
         * One question of the paper; NewExamResultBean reuses this same type for its question
         * list, so a change here alters both holders.
         */
        public static class QuestionsBean implements Serializable {
            private String analysis;
            /**
             * attAnswer, rightAnswer and userAnswer are three independent strings; this class
             * never compares them or works out correctness.
             */
            private String attAnswer;
            private String content;
            private String isFav;
            private List<OptionsBean> options;
            /**
             * parent holds a ParentBean object, while parentContent and parentID are separate
             * string fields; none of them is derived from the others.
             */
            private ParentBean parent;
            private String parentContent;
            private String parentID;
            /**
             * Point references are stored by reference like the other lists, and may be null when
             * never set.
             */
            private List<QuestionsBean.PointBean> points;
            private String quesViewType;
            private String questionID;
            private String rightAnswer;
            /**
             * score and splitScore are both text, so summing them needs parsing, and a null or
             * non-numeric value must be handled by the caller.
             */
            private String score;
            private String userAnswer;
            private String viewTypeName;
            private String paperViewID;
            private String splitScore;

            public String getAnalysis() {
                return analysis;
            }

            public void setAnalysis(String analysis) {
                this.analysis = analysis;
            }

            public String getAttAnswer() {
                return attAnswer;
            }

            public void setAttAnswer(String attAnswer) {
                this.attAnswer = attAnswer;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getIsFav() {
                return isFav;
            }

            public void setIsFav(String isFav) {
                this.isFav = isFav;
            }

            public List<OptionsBean> getOptions() {
                return options;
            }

            public void setOptions(List<OptionsBean> options) {
                this.options = options;
            }

            public ParentBean getParent() {
                return parent;
            }

            public void setParent(ParentBean parent) {
                this.parent = parent;
            }

            public String getParentContent() {
                return parentContent;
            }

            public String getParentID() {
                return parentID;
            }

            public void setParentID(String parentID) {
                this.parentID = parentID;
            }

            public List<QuestionsBean.PointBean> getPoints() {
                return points;
            }

            public void setPoints(List<QuestionsBean.PointBean> points) {
                this.points = points;
            }

            public String getQuesViewType() {
                return quesViewType;
            }

            public void setQuesViewType(String quesViewType) {
                this.quesViewType = quesViewType;
            }

            public String getQuestionID() {
                return questionID;
            }

            public void setQuestionID(String questionID) {
                this.questionID = questionID;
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

            public String getPaperViewID() {
                return paperViewID;
            }

            public void setPaperViewID(String paperViewID) {
                this.paperViewID = paperViewID;
            }

            public String getSplitScore() {
                return splitScore;
            }

            public void setSplitScore(String splitScore) {
                this.splitScore = splitScore;
            }

            /**
             * One selectable option of a question. Its sequence is a String, so ordering by it is
             * textual: "10" sorts before "2" unless the caller parses it as a number.
             */
            public static class OptionsBean implements Serializable {
                private String quesOption;
                private String quesValue;
                private String remark;
                private String sequence;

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

                public String getSequence() {
                    return sequence;
                }

                public void setSequence(String sequence) {
                    this.sequence = sequence;
                }
            }

            /**
             * Carries a subset of the question fields (content, view type, id, type name) for the
             * parent question; it is a separate object, not a QuestionsBean.
             */
            public static class ParentBean implements Serializable {
                private String content;
                private String quesViewType;
                private String questionID;
                private String viewTypeName;

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getQuesViewType() {
                    return quesViewType;
                }

                public void setQuesViewType(String quesViewType) {
                    this.quesViewType = quesViewType;
                }

                public String getQuestionID() {
                    return questionID;
                }

                public void setQuestionID(String questionID) {
                    this.questionID = questionID;
                }

                public String getViewTypeName() {
                    return viewTypeName;
                }

                public void setViewTypeName(String viewTypeName) {
                    this.viewTypeName = viewTypeName;
                }
            }

            /**
             * Holds only a point identifier, as text.
             */
            public static class PointBean implements Serializable {
                private String pointID;

                public String getPointID() {
                    return pointID;
                }

                public void setPointID(String pointID) {
                    this.pointID = pointID;
                }
            }
        }
    }
}
