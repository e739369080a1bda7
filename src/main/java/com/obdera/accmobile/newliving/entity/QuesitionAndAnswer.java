package com.obdera.accmobile.newliving.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of QuesitionAndAnswer as the server sends it and the screens read it.
 */
public class QuesitionAndAnswer implements Serializable {

    private String answerList;

    public String getAnswerList() {
        return answerList;
    }


    private String question;

    public String getQuestion() {
        return question;
    }



}
