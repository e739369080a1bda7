// Stand-in for the BokeCC live SDK (com.bokecc.sdk.mobile.live): a viewer's question.
package com.bokecc.sdk.mobile.live.pojo;

/**
 * Nothing sets the avatar, so getUserAvatar always returns null here.
 */
public class Question {

    private final String questionUserName;
    private final String content;
    private String userAvatar;

    public Question(String questionUserName, String content) {
        this.questionUserName = questionUserName;
        this.content = content;
    }

    public String getQuestionUserName() {
        return questionUserName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getContent() {
        return content;
    }
}
