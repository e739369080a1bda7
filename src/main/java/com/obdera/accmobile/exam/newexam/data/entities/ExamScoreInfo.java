package com.obdera.accmobile.exam.newexam.data.entities;

/**
 * 每题分值
 *
 */
public class ExamScoreInfo {

    private float score;// 本题分值
    private String title;
    private String content;
    private String answer;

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
