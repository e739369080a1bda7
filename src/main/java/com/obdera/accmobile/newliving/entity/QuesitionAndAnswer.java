/*
 * Pairs one live question with the answers given to it. Nothing here assigns either field, so both
 * stay null unless the object is filled from outside this class.
 */
package com.obdera.accmobile.newliving.entity;

import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.Question;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A live question with the answers given to it.
 */
public class QuesitionAndAnswer implements Serializable {

    private ArrayList<Answer> answerList;

    public ArrayList<Answer> getAnswerList() {
        return answerList;
    }


    private Question question;

    public Question getQuestion() {
        return question;
    }



}
