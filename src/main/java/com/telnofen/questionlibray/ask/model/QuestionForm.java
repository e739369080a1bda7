/*
 * Serializable form that collects one question before it is sent: the uploaded image and voice
 * paths, the person asked, content, title, type, reward, scene, topics and the asker. Every String
 * field starts as an empty string, so a field that is never set reads back as "" rather than null.
 * The two lists start as null. All values, flags and amounts included, are held as text, and the
 * class does no checks.
 */
package com.telnofen.questionlibray.ask.model;

import java.io.Serializable;
import java.util.List;

/**
 * 提问表单
 */
public class QuestionForm implements Serializable {


    /**
     * 上传的图片
     */
    private List<String> imagePath;
    /**
     * 上传的语音
     */
    private List<String> armPath;
    /**
     * 提问类型
     */
    private String askType = "";


    /**
     * 提问者是否匿名
     */
    private String anonymousFlag = "";
    /**
     * 被提问者 id
     */
    private String askedUserID = "";
    /**
     * 问题是否公开
     */
    private String qesOpenType = "";

    /**
     * 问题详情
     */
    private String questionContent = "";
    /**
     * 问题标题
     */
    private String questionTitle = "";
    /**
     * 问题类别
     */
    private String questionType = "";

    /**
     * 悬赏金额
     */
    private String reward = "";

    /**
     * 场景 id
     */
    private String sceneID = "";

    /**
     * 是否置顶
     */
    private String topFlag = "";

    /**
     * 话题 id 集合
     */
    private String topicIdList = "";

    /**
     * 提问者uid
     */
    private String uid = "";

    /**
     * Returns null until setImagePath is called, because this list has no initial value, unlike
     * the String fields.
     */
    public List<String> getImagePath() {
        return imagePath;
    }

    /**
     * Keeps the caller's list reference as it is, so later changes to that list show up in the
     * form too.
     */
    public void setImagePath(List<String> imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Like the image list, this is null until setArmPath is called.
     */
    public List<String> getArmPath() {
        return armPath;
    }

    /**
     * Stores the given reference without copying it.
     */
    public void setArmPath(List<String> armPath) {
        this.armPath = armPath;
    }

    public String getAskType() {
        return askType;
    }

    /**
     * Passing null here replaces the empty-string default, so a later getter returns null; the
     * same holds for every String setter below.
     */
    public void setAskType(String askType) {
        this.askType = askType;
    }

    public String getAnonymousFlag() {
        return anonymousFlag;
    }

    public void setAnonymousFlag(String anonymousFlag) {
        this.anonymousFlag = anonymousFlag;
    }

    public String getAskedUserID() {
        return askedUserID;
    }

    public void setAskedUserID(String askedUserID) {
        this.askedUserID = askedUserID;
    }

    public String getQesOpenType() {
        return qesOpenType;
    }

    public void setQesOpenType(String qesOpenType) {
        this.qesOpenType = qesOpenType;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getReward() {
        return reward;
    }

    /**
     * The reward is stored as text, and no number format is checked.
     */
    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getSceneID() {
        return sceneID;
    }

    public void setSceneID(String sceneID) {
        this.sceneID = sceneID;
    }

    public String getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(String topFlag) {
        this.topFlag = topFlag;
    }

    public String getTopicIdList() {
        return topicIdList;
    }

    /**
     * Holds all topic ids in one string rather than a list; any joining of them is up to the
     * caller.
     */
    public void setTopicIdList(String topicIdList) {
        this.topicIdList = topicIdList;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Asker's uid; it starts as "" like the other strings.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }
}
