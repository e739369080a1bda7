/*
 * Posts the supplemental-answer parameters (the 1 passed to the base class is marked POST) and
 * turns the reply into one DataCallback call: a fixed success text when code is "1", otherwise the
 * server's msg, a parse-error text, or a network-error text.
 */
package com.telnofen.questionlibray.ask.provider.request;

import com.obdera.framework.log.Logger;
import com.obdera.framework.request.provider.NetProvider;
import com.telnofen.questionlibray.ask.callback.DataCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补充答案接口提供者
 */
public class AddContentProvider extends NetProvider {

    private DataCallback<String> callback;

    public AddContentProvider(String url, Map<String, String> params) {
        super(1, url, params); // POST
    }


    /**
     * Must be set before the response arrives, because both handlers call callback without a null
     * check.
     */
    public void setCallback(DataCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public void handleSuccess(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String codes = jsonObject.optString("code");
            if ("1".equals(codes)) {
                callback.onSuccess("补充答案成功");
            } else {
                // optString gives an empty string when msg is absent, so onFailure may receive "".
                String msg = jsonObject.optString("msg");
                callback.onFailure(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.info("AddNewContentProvider", data);
            callback.onFailure("数据解析异常");
        }
    }

    @Override
    public void handleError(String errorMsg) {
        callback.onFailure("访问服务器失败，请检查网络");
    }
}
