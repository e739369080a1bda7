/*
 * Turns the answer-list response body into a list of FaqAnswer objects for the request framework's
 * parser hook. parse reads the top-level code. Only when the code equals "1" does it walk the
 * answerList array, copying each entry's fields by key name into a new FaqAnswer.
 */
package com.telnofen.questionlibray.faqcontent.parser;

import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.telnofen.questionlibray.faqcontent.model.FaqAnswer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 类描述：解析回答列表
 */
public class AnswerListParser extends ResponseParser{


    @Override
    public List parse(BuildResult builderResult, String s) {
        // Stays null unless code is "1" and answerList has at least one entry; an unparsable body
        // also yields null, so all three cases return null rather than an empty list.
        List answerList = null;
        try {
            JSONObject jsonObject = new JSONObject(s);
            String code = jsonObject.optString("code");
            if("1".equals(code)){
                JSONArray jsonArray = jsonObject.optJSONArray("answerList");
                if(jsonArray != null && jsonArray.length()>0){
                    answerList = new ArrayList();
                    for (int i = 0 ; i < jsonArray.length() ; i++){

                        JSONObject object = jsonArray.optJSONObject(i);
                        FaqAnswer answer = new FaqAnswer();

                        // optString gives an empty string for an absent key, so missing fields
                        // become "" rather than null.
                        answer.setAcceptFlag(object.optString("acceptFlag"));
                        answer.setAnswerID(object.optString("answerID"));
                        answer.setCreateTime(object.optString("createTime"));
                        answer.setDownCount(object.optString("downCount"));
                        answer.setHeadUrl(object.optString("headUrl"));
                        // Read as int; an absent or non-numeric value becomes 0.
                        answer.setModifycount(object.optInt("modifycount"));
                        answer.setAnswerContent(object.optString("answerContent"));
                        answer.setModifyContent(object.optString("modifyContent"));
                        answer.setQuestionID(object.optString("questionID"));
                        answer.setUpCount(object.optString("upCount"));
                        answer.setUserID(object.optString("userID"));
                        answer.setUserName(object.optString("userName"));
                        answer.setUpFlag(object.optString("upFlag"));//是否点赞
                        answer.setDownFlag(object.optString("downFlag"));//是否踩
                        answerList.add(answer);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return answerList;
    }
}
