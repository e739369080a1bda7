/*
 * Converts the server's JSON text for each topic request into a list of beans cast to the caller's
 * element type. The topic list is read field by field with org.json and yields one bean per array
 * element. The detail response is also read field by field but always yields a single bean.
 * Question and follow responses are mapped whole by Gson into one bean each. Every list is filled
 * through unchecked casts, so a caller expecting the wrong element type fails only when it reads
 * an element.
 */
package com.telnofen.questionlibray.topic.parser;

import com.telnofen.questionlibray.topic.entity.FocusTopicBean;
import com.telnofen.questionlibray.topic.entity.TopicDetailBean;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;
import com.telnofen.questionlibray.topic.entity.TopicQuestionBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicJsonParser<T> {


    /**
     * 获取话题的列表Json解析
     *
     * @return
     */
    public List<T> parseTopicList(String json) {

        // Stays null, and null is returned, when the text cannot be parsed, the code is not "1" or
        // topicList is absent; an empty topicList gives an empty list.
        List<T> topicLibBeen = null;

        try {
            JSONObject statusObj = new JSONObject(json);
            String statusCode = statusObj.optString("code");
            if ("1".equals(statusCode)) {
                JSONArray rowsArr = statusObj.optJSONArray("topicList");
                if (rowsArr != null) {
                    topicLibBeen = new ArrayList<>();
                    for (int i = 0; i < rowsArr.length(); i++) {
                        JSONObject itemObj = rowsArr.optJSONObject(i);
                        TopicLibBean topicLibBean = new TopicLibBean();
                        // optString supplies an empty string for a missing field, so these setters
                        // receive "" rather than null.
                        topicLibBean.setAttentionCount(itemObj.optString("attentionCount"));
                        topicLibBean.setHeadUrl(itemObj.optString("headUrl"));
                        topicLibBean.setIsAttention(itemObj.optString("isAttention"));
                        topicLibBean.setSceneID(itemObj.optString("sceneID"));
                        topicLibBean.setStatus(itemObj.optString("status"));
                        topicLibBean.setTopicID(itemObj.optString("topicID"));
                        topicLibBean.setTopicIntroduction(itemObj.optString("topicIntroduction"));
                        topicLibBean.setTopicName(itemObj.optString("topicName"));
                        topicLibBeen.add((T) topicLibBean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return topicLibBeen;
    }

    /**
     * 获取话题详情的解析
     *
     * @param json
     * @param <T>
     * @return
     */
    public <T> List<T> parseTopicDetail(String json) {

        try {
            TopicDetailBean topicDetailBean = new TopicDetailBean();
            JSONObject statusObj = new JSONObject(json);
            // code and msg are copied whatever their value, so a failed response still yields a
            // bean and the caller must check code.
            topicDetailBean.setCode(statusObj.optString("code"));
            topicDetailBean.setMsg(statusObj.optString("msg"));
            //topicDetailBean的封装
            JSONObject topicDetailObj = statusObj.optJSONObject("topicDetail");
            if (topicDetailObj != null) {
                topicDetailBean.setUserID(topicDetailObj.optString("userID"));
                topicDetailBean.setStatus(topicDetailObj.optString("status"));
                topicDetailBean.setTopicID(topicDetailObj.optString("topicID"));
                topicDetailBean.setSceneID(topicDetailObj.optString("sceneID"));
                topicDetailBean.setHeadUrl(topicDetailObj.optString("headUrl"));
                topicDetailBean.setTopicName(topicDetailObj.optString("topicName"));
                topicDetailBean.setIsAttention(topicDetailObj.optString("isAttention"));
                topicDetailBean.setAttentionCount(topicDetailObj.optString("attentionCount"));
                topicDetailBean.setTopicIntroduction(topicDetailObj.optString("topicIntroduction"));
            }
            // A one-element list is returned even when topicDetail is absent, leaving the detail
            // fields unset; null comes back only when the text is not a JSON object.
            List<T> topicDetailBeans = new ArrayList<>();
            topicDetailBeans.add((T)topicDetailBean);
            return topicDetailBeans;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取话题详情下面的问题的解析
     * @param json
     * @param <T>
     * @return
     */
    public <T> List<T> parseTopicQuestion(String json) {
        Gson gsonObj = new Gson();
        // Gson maps the whole response onto TopicQuestionBean; malformed JSON throws Gson's
        // unchecked JsonSyntaxException, which is not caught here and reaches the caller.
        TopicQuestionBean topicQuestion = gsonObj.fromJson(json, TopicQuestionBean.class);
        // fromJson returns null for empty input, and in that case this method returns null instead
        // of a list.
        if (topicQuestion != null) {
            List<T> topicQuDetailQuestionBeen = new ArrayList<>();
            topicQuDetailQuestionBeen.add((T) topicQuestion);
            return topicQuDetailQuestionBeen;
        }
        return null;
    }

    /**
     * 关注话题(或者取关话题)接口的解析
     * @param json
     * @param <T>
     * @return
     */
    public <T> List<T> parseFocusTopic(String json){
        Gson gsonObj = new Gson();
        // Same Gson mapping as parseTopicQuestion, onto FocusTopicBean, with the same null and
        // exception behaviour.
        FocusTopicBean focusTopicBean = gsonObj.fromJson(json, FocusTopicBean.class);
        if (focusTopicBean != null) {
            List<T> focusTopicBeans = new ArrayList<>();
            focusTopicBeans.add((T) focusTopicBean);
            return focusTopicBeans;
        }
        return null;
    }

}
