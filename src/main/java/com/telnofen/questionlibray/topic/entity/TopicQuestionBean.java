/*
 * Response for a topic's questions: a code, a message and a list that reuses
 * QuestionBean.QuestionListBean. Rows from here and from QuestionBean's list are the same type and
 * can share display code.
 */
package com.telnofen.questionlibray.topic.entity;

import com.telnofen.questionlibray.phone.entity.QuestionBean;
import java.io.Serializable;
import java.util.List;

/**
 * 话题下的问题列表
 */
public class TopicQuestionBean implements Serializable {

    private int code;
    private String msg;
    /**
     * Null until set. The element type is QuestionBean's nested class, so a change to that class
     * changes these rows too.
     */
    private List<QuestionBean.QuestionListBean> questionList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<QuestionBean.QuestionListBean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionBean.QuestionListBean> questionList) {
        this.questionList = questionList;
    }
}
