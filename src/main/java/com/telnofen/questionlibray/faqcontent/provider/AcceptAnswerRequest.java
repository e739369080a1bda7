/*
 * Sends an accept-answer request through NetProvider and turns the JSON reply into exactly one
 * call on the DataCallback set by setCallback: onSuccess with the server's msg when code is "1",
 * onFailure otherwise. setCallback must run before any reply arrives, because every path here
 * calls the callback without a null check.
 */
package com.telnofen.questionlibray.faqcontent.provider;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.framework.log.Logger;
import com.obdera.framework.request.provider.NetProvider;
import com.telnofen.questionlibray.ask.callback.DataCallback;

/**
 * 接受答案请求
 */
public class AcceptAnswerRequest extends NetProvider {
    private DataCallback<String> callback;


    public void setCallback(DataCallback<String> callback) {
        this.callback = callback;
    }

    public AcceptAnswerRequest(String url, Map<String, String> params) {
        super(1, url, params);
    }

    @Override
    public void handleSuccess(String jsonObj) {
        try {
            JSONObject j = new JSONObject(jsonObj);
            String code = j.optString("code");
            String msg = j.optString("msg");
            if ("1".equals(code)) {   // 成功
                callback.onSuccess(msg);
            } else {
                callback.onFailure(msg);
            }
        } catch (JSONException e) {
            // A body that is not valid JSON is logged raw at info level, and the caller gets a
            // fixed parse-error text instead of the server's message.
            e.printStackTrace();
            Logger.info("AcceptAnswerProvider", jsonObj);
            callback.onFailure("数据解析异常");
        }
    }

    @Override
    public void handleError(String msg) {
        // The framework's own error text is dropped, so the caller always sees the same network
        // message.
        callback.onFailure("访问服务器失败，请检查网络");
    }

}
