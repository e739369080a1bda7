/*
 * Posts a like or dislike and, on code "1", hands back both updated counts in a TextPair. Other
 * codes and parse failures reach onFailure. The TextPair fields carry the counts as strings.
 */
package com.telnofen.questionlibray.faqcontent.provider;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.framework.log.Logger;
import com.obdera.framework.request.provider.NetProvider;
import com.telnofen.questionlibray.ask.callback.DataCallback;
import com.telnofen.questionlibray.faqcontent.model.TextPair;

/**
 * 赞、不赞请求
 */

public class ZanRequest extends NetProvider {
    private DataCallback<TextPair> callback;


    public void setCallback(DataCallback<TextPair> callback) {
        this.callback = callback;
    }

    public ZanRequest(String url, Map<String, String> params) {
        super(1, url, params);
    }

    @Override
    public void handleSuccess(String jsonObj) {
        try {
            JSONObject j = new JSONObject(jsonObj);
            String code = j.optString("code");
            if ("1".equals(code)) {   // 成功
                String downCountNums = j.optString("downCount");  // 不赞人数
                String upCountNums = j.optString("upCount");
                TextPair textPair = new TextPair();
                // content holds downCount and label holds upCount: a reply {code:"1", upCount:5,
                // downCount:2} gives content "2" and label "5".
                textPair.setContent(downCountNums);
                textPair.setLabel(upCountNums);
                callback.onSuccess(textPair);
            } else {
                String msg = j.optString("msg");
                callback.onFailure(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Parse failures are logged at info level here, while the report and refuse requests
            // log them at error level.
            Logger.info("FaqZanProvider", jsonObj);
            callback.onFailure("数据解析失败");
        }
    }

    @Override
    public void handleError(String msg) {
        callback.onFailure("访问服务器失败，请检查网络");
    }

}
