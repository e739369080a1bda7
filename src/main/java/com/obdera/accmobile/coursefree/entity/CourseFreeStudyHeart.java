/*
 * Holds one user post shown on a course page: author ids and names, avatar, text and topic
 * references. All values are strings that stay null until their setters run. Screens read the post
 * through the avatar, content2 and nickname getters.
 */
package com.obdera.accmobile.coursefree.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of CourseFreeStudyHeart as the server sends it and the screens read it.
 */
public class CourseFreeStudyHeart implements Serializable {

    /**
     * The time is kept as the raw text it was set with; nothing parses it or checks its format.
     */
    private String addtime;
    private String avatarurl;
    private String content2;
    private String nickName;
    private String profileUrl;
    private String topicUrl;
    private String topicid;
    private String ttName;
    private String ttid;
    private String uid;
    private String username;

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    /**
     * Returns nickName as stored, with no fallback to username when it is null, so any fallback is
     * up to the caller.
     */
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public void setTtName(String ttName) {
        this.ttName = ttName;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
