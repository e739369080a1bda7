/*
 * Plain holder for one question's scoring data: its point value, title, content, answer, and its
 * question, question-type and course identifiers. All of it is read and written through accessors
 * only.
 */
package com.obdera.accmobile.exam.newexam.data.entities;

/**
 * 每题分值
 *
 */
public class ExamScoreInfo {

    /**
     * Points this question is worth, as set by the caller; nothing here checks it against any
     * total.
     */
    private float score;// 本题分值
    private String title;
    private String content;
    private String answer;
    private String questionId;
    private String quesTypeId;
    private String siteCourseId;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * Returns quesTypeId even though the getter's name differs from both the field and its setter
     * setQuesTypeId, so search for both names when renaming.
     */
    public String getQuestionType() {
        return quesTypeId;
    }

    public void setQuesTypeId(String quesTypeId) {
        this.quesTypeId = quesTypeId;
    }

    public String getSiteCourseId() {
        return siteCourseId;
    }

    public void setSiteCourseId(String siteCourseId) {
        this.siteCourseId = siteCourseId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public float getScore() {
        return score;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

}
