/*
 * Posts a report and reduces the reply to a DataCallback<Boolean>: onSuccess(true) when code is
 * "1", and onFailure with the server's msg otherwise. false is therefore never delivered through
 * onSuccess.
 */
package com.telnofen.questionlibray.faqcontent.provider;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.framework.log.Logger;
import com.obdera.framework.request.provider.NetProvider;
import com.telnofen.questionlibray.ask.callback.DataCallback;

/**
 * 举报请求
 */

public class PutReportRequest extends NetProvider {
    private DataCallback<Boolean> callback;


    public void setCallback(DataCallback<Boolean> callback) {
        this.callback = callback;
    }

    public PutReportRequest(String url, Map<String, String> params) {
        super(1, url, params);
    }

    @Override
    public void handleSuccess(String jsonObj) {
        try {
            JSONObject j = new JSONObject(jsonObj);
            String code = j.optString("code");
            if ("1".equals(code)) {   // 成功
                callback.onSuccess(true);
            } else {
                String msg = j.optString("msg");
                callback.onFailure(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure logs the raw body at error level and sends a fixed text, not the
            // server's msg.
            Logger.error("FaqPutReportProvider", jsonObj);
            callback.onFailure("数据解析失败");
        }
    }

    @Override
    public void handleError(String msg) {
        // The msg from the framework is ignored; the callback always gets one fixed network text.
        callback.onFailure("访问服务器失败，请检查网络");
    }

}
