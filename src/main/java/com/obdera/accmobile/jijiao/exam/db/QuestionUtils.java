/*
 * Turns a list of question ids into QuestionBean objects by loading each one from the local
 * database, then groups those beans into answer cards by question type. The cards hold the same
 * bean objects that were built first, so state later set on a bean is visible through its card.
 */
package com.obdera.accmobile.jijiao.exam.db;

import android.content.Context;

import com.obdera.accmobile.jijiao.exam.entity.AnswercardBean;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.jijiao.exam.entity.QuestionBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 构建此次考试/练习的问题Bean
 * 
 */
public class QuestionUtils {
    /**
     * Each id costs one query through ExamDao.getQuestion. A bean's position is its index in ids,
     * so positions follow the order the caller gave. Null or empty input returns the immutable
     * empty list.
     */
    public static List<QuestionBean> buildQuestionBeans(Context context, List<String> ids, String uid) {
        if (ids == null || ids.size() == 0) {
            return Collections.emptyList();
        }
        List<QuestionBean> beans = new ArrayList<QuestionBean>();
        String id;
        Question question;
        int size = ids.size();
        for (int i = 0; i < size; i++) {
            id = ids.get(i);
            // 1.获取问题
            question = ExamDao.getQuestion(id);
            if (question != null) {
                // 2.构造问题Bean
                QuestionBean bean = new QuestionBean.Builder().question(question, uid).position(i).build();
                beans.add(bean);
            }
        }
        return beans;
    }

    /**
     * 构建答题卡，(按照试题类型分组)
     */
    public static List<AnswercardBean> buildAnswerCards(List<QuestionBean> questions) {
        if (questions == null || questions.size() == 0) {
            return Collections.emptyList();
        }
        // LinkedHashMap keeps types in first-seen order. Beans typed A, B, A give a card A holding
        // the first and third beans, then a card B holding the second.
        Map<String, List<QuestionBean>> typeMap = new LinkedHashMap<String, List<QuestionBean>>();
        for (QuestionBean bean : questions) {
            String type = bean.questionType;
            if (typeMap.containsKey(type)) {
                List<QuestionBean> temp = typeMap.get(type);
                temp.add(bean);
            } else {
                List<QuestionBean> temp = new ArrayList<QuestionBean>();
                temp.add(bean);
                typeMap.put(type, temp);
            }
        }
        Iterator<Entry<String, List<QuestionBean>>> iterator = typeMap.entrySet().iterator();
        Entry<String, List<QuestionBean>> next;
        String key;
        List<QuestionBean> value;
        List<AnswercardBean> cards = new ArrayList<AnswercardBean>();
        while (iterator.hasNext()) {
            AnswercardBean card = new AnswercardBean();
            next = iterator.next();
            key = next.getKey();
            value = next.getValue();
            card.setTypeName(key);
            card.setQuestions(value);
            cards.add(card);
        }
        return cards;
    }
}
