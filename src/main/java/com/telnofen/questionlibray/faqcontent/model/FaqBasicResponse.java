/*
 * Serializable holder for an FAQ reply: the question, its answers, related topic entries and a
 * message string. Each field has a plain getter and setter with no checks.
 */
package com.telnofen.questionlibray.faqcontent.model;

import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import java.io.Serializable;
import java.util.List;

public class FaqBasicResponse implements Serializable {

    /**
     * Null until set. The getter returns this same list reference, so changes to it show here.
     */
    private List<FaqAnswer> faqAnswers;

    /**
     * Null until setFaqQuestion is called.
     */
    private QuestionInfo faqQuestion;

    private List<TopicLibBean> topicLibs;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private String msg;

    public List<FaqAnswer> getFaqAnswers() {
            return faqAnswers;
        }

    public void setFaqAnswers(List<FaqAnswer> faqAnswers) {
        this.faqAnswers = faqAnswers;
    }

    public QuestionInfo getFaqQuestion() {
        return faqQuestion;
    }

    public void setFaqQuestion(QuestionInfo faqQuestion) {
        this.faqQuestion = faqQuestion;
    }

    public List<TopicLibBean> getTopicLibs() {
        return topicLibs;
    }

    public void setTopicLibs(List<TopicLibBean> topicLibs) {
        this.topicLibs = topicLibs;
    }

}
