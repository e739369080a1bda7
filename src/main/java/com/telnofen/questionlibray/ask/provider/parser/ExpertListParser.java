/*
 * Turns a raw JSON response into a list of AskTeacherInfo objects, one per element of the
 * expertList array, but only when the top-level code field equals "1". The request framework calls
 * parse with the response body, and every teacher field is copied across as a string through
 * optString, so an absent key becomes an empty string rather than an error.
 */
package com.telnofen.questionlibray.ask.provider.parser;

import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.telnofen.questionlibray.ask.model.AskTeacherInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家列表解析器
 */

public class ExpertListParser extends ResponseParser {
    @SuppressWarnings("unchecked")
    @Override
    public List parse(BuildResult result, String data) {
        // Stays null unless code is "1" and expertList is a non-empty array, so callers receive
        // null, not an empty list, for a failure code, a missing or empty array, or malformed
        // JSON.
        List<AskTeacherInfo> teacherList = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            String codes = jsonObject.optString("code");
            if ("1".equals(codes)) {
                JSONArray jsonArray = jsonObject.optJSONArray("expertList");
                if (jsonArray != null && jsonArray.length() > 0) {
                    teacherList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.optJSONObject(i);
                        AskTeacherInfo teacherInfo = new AskTeacherInfo();
                        // Fifteen keys are mapped by name; a key renamed on the server silently
                        // yields an empty string here.
                        teacherInfo.setUpdateTime(jsonObj.optString("updateTime"));
                        teacherInfo.setTopicNameStr(jsonObj.optString("topicNameStr"));
                        teacherInfo.setIsAttention(jsonObj.optString("isAttention"));
                        teacherInfo.setPayMoney(jsonObj.optString("payMoney"));
                        teacherInfo.setIsVipFree(jsonObj.optString("isVipFree"));
                        teacherInfo.setHeadUrl(jsonObj.optString("headUrl"));
                        teacherInfo.setRealName(jsonObj.optString("realName"));
                        teacherInfo.setNickName(jsonObj.optString("nickName"));
                        teacherInfo.setUserID(jsonObj.optString("userID"));
                        teacherInfo.setSimpleIntroduce(jsonObj.optString("simpleIntroduce"));
                        teacherInfo.setIsVIP(jsonObj.optString("isVIP"));
                        teacherInfo.setCreateTime(jsonObj.optString("createTime"));
                        teacherInfo.setUserName(jsonObj.optString("userName"));
                        teacherInfo.setExpertFreeAlert(jsonObj.optString("expertFreeAlert"));
                        teacherInfo.setCueWord(jsonObj.optString("cueWord"));
                        teacherList.add(teacherInfo);
                    }
                }
            }
        } catch (JSONException e) {
            // The JSONObject constructor is the only call in the try block that throws
            // JSONException, so teacherList is still null when this runs and null is returned.
            e.printStackTrace();
        }
        return teacherList;
    }
}
