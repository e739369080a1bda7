/*
 * Not Serializable, unlike the other question beans, so it cannot travel inside FaqAskInfo's
 * parcel. Its boardID is an int, while FaqAskInfo keeps board IDs as strings.
 */
package com.obdera.accmobile.faq.entity;

/**
 * Whether a board takes voice questions (isVoice 1), and how soon it answers.
 */
public class FaqIsVoiceEntity {

    private int boardID;
    private int isVoice;
    private String answerTime;

    public int getBoardID() {
        return boardID;
    }

    public void setBoardID(int boardID) {
        this.boardID = boardID;
    }

    public int getIsVoice() {
        return isVoice;
    }

    public void setIsVoice(int isVoice) {
        this.isVoice = isVoice;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }
}
