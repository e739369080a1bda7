/*
 * Plain holder for an answer to submit, pairing a question id with its text, an audio path and a
 * list of image strings; nothing is checked, and unset fields stay null.
 */
package com.telnofen.questionlibray.faqcontent.model;

import java.io.Serializable;
import java.util.List;

/**
 * 要提交的回答：文字、录音和图片
 */
public class AnswerData implements Serializable {

    private String questionId;
    private String answerContent;
    private String audioPath;
    private List<String> imageList;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public List<String> getImageList() {
        return imageList;
    }

    /**
     * Stores the given list itself, so later changes by the caller show through getImageList.
     */
    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
}
