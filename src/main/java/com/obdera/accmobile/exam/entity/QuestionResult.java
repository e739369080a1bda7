/*
 * Holds the outcome of one answered question: the result code, the user's answer and the correct
 * answer, the scores and the time, as a serializable bean with no logic.
 */
package com.obdera.accmobile.exam.entity;

import java.io.Serializable;

/**
 * 一道题的作答结果（1 对、0 错、2 主观题）与得分
 */
public class QuestionResult implements Serializable {
    /**
     * An int here, while ExamRecordEntity keeps paperScoreID as a string, so linking the two needs
     * a conversion.
     */
    private int paperScoreID;
    private String questionID;
    /**
     * Defaults to 0, the code for wrong, so a result that is never set reads as a wrong answer.
     */
    private int result;
    private String userAnswer;
    /**
     * A string, while score and splitScore are floats.
     */
    private String userScore;
    private String answer;
    private int quesTypeID;
    /**
     * As floats, values like 0.1 are not exact, so sums can round.
     */
    private float score;
    private float splitScore;
    /**
     * Its unit is not fixed by this class.
     */
    private int quesTime;

    public int getPaperScoreID() {
        return paperScoreID;
    }

    public void setPaperScoreID(int paperScoreID) {
        this.paperScoreID = paperScoreID;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getUserScore() {
        return userScore;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getQuesTypeID() {
        return quesTypeID;
    }

    public void setQuesTypeID(int quesTypeID) {
        this.quesTypeID = quesTypeID;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getSplitScore() {
        return splitScore;
    }

    public void setSplitScore(float splitScore) {
        this.splitScore = splitScore;
    }

    public int getQuesTime() {
        return quesTime;
    }

    public void setQuesTime(int quesTime) {
        this.quesTime = quesTime;
    }
}
