/*
 * Serializable data for the FAQ detail page: the question, its answers, related topics, a message,
 * the viewer's role string and an int showType. AnswerListHolder reads the question's ID, accept
 * flag and type, the role and the answer list from it. If the answer list is null or empty, the
 * holder fetches the answers itself.
 */
package com.telnofen.questionlibray.faqcontent.model;

import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import java.io.Serializable;
import java.util.List;

/**
 * 文件描述：用于Faq详情页面
 *
 */
public class FaqDetailResponse implements Serializable {
    /**
     * Passed to FaqAnswerAdapter.setRole in AnswerListHolder.bind.
     */
    private String userIdentify; //用户身份角色

    private QuestionInfo faqQuestion;

    /**
     * May be null. AnswerListHolder treats null the same as empty.
     */
    private List<FaqAnswer> faqAnswers;

    private List<TopicLibBean> topicLibs;


    /**
     * Defaults to 0 when never set.
     */
    private int showType;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private String msg;


    public String getUserIdentify() {
        return userIdentify;
    }

    public void setUserIdentify(String userIdentify) {
        this.userIdentify = userIdentify;
    }

    public List<FaqAnswer> getFaqAnswers() {
            return faqAnswers;
        }

    public void setFaqAnswers(List<FaqAnswer> faqAnswers) {
        this.faqAnswers = faqAnswers;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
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
