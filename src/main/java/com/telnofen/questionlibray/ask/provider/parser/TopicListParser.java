/*
 * Converts a JSON response into a list of TopicLibBean objects from its topicList array when the
 * top-level code field is "1". Each topic attribute is read with optString, so absent keys become
 * empty strings.
 */
package com.telnofen.questionlibray.ask.provider.parser;

import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题列表解析器
 */

public class TopicListParser extends ResponseParser {

    @SuppressWarnings("unchecked")
    @Override
    public List parse(BuildResult result, String data) {
        // Null is returned for a code other than "1", a missing topicList, or unparsable JSON.
        // Unlike the expert parser, an empty array here still produces an empty, non-null list.
        List<TopicLibBean> topicList = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            String codes = jsonObject.optString("code");
            if ("1".equals(codes)) {
                JSONArray jsonArray = jsonObject.optJSONArray("topicList");
                if (jsonArray != null) {
                    topicList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is expected to be an object; its eight fields are copied
                        // one to one into the bean.
                        JSONObject object = jsonArray.optJSONObject(i);
                        TopicLibBean topicLibBean = new TopicLibBean();
                        topicLibBean.setAttentionCount(object.optString("attentionCount"));
                        topicLibBean.setHeadUrl(object.optString("headUrl"));
                        topicLibBean.setIsAttention(object.optString("isAttention"));
                        topicLibBean.setSceneID(object.optString("sceneID"));
                        topicLibBean.setStatus(object.optString("status"));
                        topicLibBean.setTopicID(object.optString("topicID"));
                        topicLibBean.setTopicIntroduction(object.optString("topicIntroduction"));
                        topicLibBean.setTopicName(object.optString("topicName"));
                        topicList.add(topicLibBean);
                    }
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor throws JSONException in this block, so a malformed
            // body returns null.
            e.printStackTrace();
        }
        return topicList;
    }
}
