/*
 * Plain holder pairing a RelativeLayout with two MessageApi values and three string ids, each
 * reached only through its own getter and setter with no checks or defaults, so every field stays
 * null until its setter runs.
 */
package com.obdera.accmobile.message.entity;

import android.widget.RelativeLayout;

import com.obdera.accmobile.message.request.api.MessageApi;

public class CommentComponentEntity {
    private RelativeLayout rootView;
    /**
     * Two separate MessageApi slots, read back by getModelGetType and getModelSubmitType; nothing
     * here keeps them distinct or non-null.
     */
    private MessageApi modelGetType;
    private MessageApi modelSubmitType;
    /**
     * The three ids are stored exactly as given, so an empty or null string passes straight
     * through to whoever reads it.
     */
    private String questionID;
    private String beUid;
    private String messageID;

    public String getBeUid() {
        return beUid;
    }

    public String getMessageID() {
        return messageID;
    }

    public MessageApi getModelGetType() {
        return modelGetType;
    }

    public MessageApi getModelSubmitType() {
        return modelSubmitType;
    }

    public String getQuestionID() {
        return questionID;
    }

    public RelativeLayout getRootView() {
        return rootView;
    }

    public void setBeUid(String beUid) {
        this.beUid = beUid;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public void setModelGetType(MessageApi modelGetType) {
        this.modelGetType = modelGetType;
    }

    public void setModelSubmitType(MessageApi modelSubmitType) {
        this.modelSubmitType = modelSubmitType;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public void setRootView(RelativeLayout rootView) {
        this.rootView = rootView;
    }
}
