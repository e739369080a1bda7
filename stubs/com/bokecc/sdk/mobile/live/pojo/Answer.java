// Stand-in for the BokeCC live SDK (com.bokecc.sdk.mobile.live): an answer to a question.
package com.bokecc.sdk.mobile.live.pojo;

public class Answer {

    private final String content;

    public Answer(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
