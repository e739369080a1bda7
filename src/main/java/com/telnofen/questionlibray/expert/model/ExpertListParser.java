/*
 * Turns response JSON into a one-element list holding an ExpertListEntity. The expert-list
 * response is mapped as a whole by Gson; the answer-list response is read field by field into the
 * same entity type. On a parse error each method returns an empty list instead of throwing, so
 * callers must check for that. The cast to S is unchecked, so S must be a supertype of
 * ExpertListEntity or the caller fails when it reads the element.
 */
package com.telnofen.questionlibray.expert.model;

import com.obdera.framework.log.Logger;
import com.telnofen.questionlibray.expert.model.entity.gsonbean.ExpertListEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpertListParser<S> {
    private static final String TAG = "b";

    /**
     * Gson maps the whole body onto ExpertListEntity; a malformed body is logged and gives an
     * empty list.
     */
    public List<S> parseExpertList(String resultJson) {
        List<S> list = new ArrayList<>();
        try {
            S entity = (S) new Gson().fromJson(resultJson, ExpertListEntity.class);
            list.add(entity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.getMessage());
        }
        return list;
    }


    /**
     * Reads the answerList array by hand into ExpertListBean objects. optString and optInt fill a
     * missing field with an empty string or 0, so an answer without isAttention looks unfollowed
     * and one without isProfessor hides the price group in the adapter. A missing or empty array
     * still gives one entity with an empty expert list; only a body that is not a JSON object
     * gives an empty result.
     */
    public List<S> parseAnswerList(String response) {
        List<S> answerList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            ExpertListEntity expertListEntity = new ExpertListEntity();
            expertListEntity.setCode(jsonObject.optInt("code"));
            expertListEntity.setMsg(jsonObject.optString("msg"));
            JSONArray expertArray = jsonObject.optJSONArray("answerList");
            List<ExpertListEntity.ExpertListBean> list = new ArrayList<>();
            if (expertArray != null && expertArray.length() > 0) {
                for (int i = 0; i < expertArray.length(); i++) {
                    JSONObject jo = expertArray.optJSONObject(i);
                    ExpertListEntity.ExpertListBean expert = new ExpertListEntity.ExpertListBean();
                    expert.setHeadUrl(jo.optString("headUrl"));
                    expert.setIsAttention(jo.optInt("isAttention"));
                    expert.setNickName(jo.optString("nickName"));
                    expert.setSimpleIntroduce(jo.optString("simpleIntroduce"));
                    expert.setIsVipFree(jo.optInt("isVipFree"));
                    expert.setTopicNameStr(jo.optString("topicNameStr"));
                    expert.setUserID(jo.optString("userID"));
                    expert.setIsProfessor(jo.optInt("isProfessor"));
                    expert.setPayMoney(jo.optString("payMoney"));
                    expert.setExpertFreeAlert(jo.optString("expertFreeAlert"));
                    expert.setCueWord(jo.optString("cueWord"));
                    list.add(expert);
                }

            }
            expertListEntity.setExpertList(list);
            answerList.add((S) expertListEntity);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return answerList;
    }
}
