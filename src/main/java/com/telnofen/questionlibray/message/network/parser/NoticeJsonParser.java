/*
 * Reads the notices response JSON into Notice objects, copying the top-level code and msg into
 * every Notice. It returns null both on malformed JSON and when noticeList is missing or empty, so
 * a caller cannot tell these cases apart from the result alone.
 */
package com.telnofen.questionlibray.message.network.parser;

import java.util.ArrayList;
import java.util.List;

import com.telnofen.questionlibray.message.bean.Notice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeJsonParser<S> {

    /**
     * 解析通知消息的json结果
     */
    public <S> List<S> parseNotices(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");

            JSONArray array = jsonObject.optJSONArray("noticeList");
            // 判断数据是否返回
            if (array == null || array.length() <= 0) {
                return null;
            }
            List noticeList = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                Notice notice = new Notice();
                notice.setMsg(msg);
                notice.setCode(code);
                // A non-object array element gives null here; the NullPointerException that
                // follows is not caught by the JSONException handler.
                JSONObject noticeObject = array.optJSONObject(i);
                notice.setNoticeID(noticeObject.optString("noticeID"));
                notice.setRealName(noticeObject.optString("realName"));
                notice.setNickName(noticeObject.optString("nickName"));

                notice.setQuestionID(noticeObject.optString("questionID"));
                notice.setCreateTime(noticeObject.optString("createTime"));
                // A missing noticeType becomes 0, which NoticeAdapter handles through its default
                // branch.
                notice.setNoticeType(noticeObject.optInt("noticeType"));
                notice.setAcceptUserID(noticeObject.optString("acceptUserID"));
                notice.setNoticeContent(noticeObject.optString("noticeContent"));
                notice.setOperateUserID(noticeObject.optString("operateUserID"));
                noticeList.add(notice);
            }
            return noticeList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
