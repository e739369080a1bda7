/*
 * Issues a refuse request with the URL alone, with no parameter map, unlike the other requests
 * here, which pass params. The JSON reply becomes onSuccess(true) for code "1", or onFailure with
 * msg.
 */
package com.telnofen.questionlibray.faqcontent.provider;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.framework.log.Logger;
import com.obdera.framework.request.provider.NetProvider;
import com.telnofen.questionlibray.ask.callback.DataCallback;

/**
 * 拒绝请求
 */

public class RefuseRequest extends NetProvider {
    private DataCallback<Boolean> callback;


    public void setCallback(DataCallback<Boolean> callback) {
        this.callback = callback;
    }

    public RefuseRequest(String url) {
        // The first argument here is 0 and the map is null, whereas the posting requests pass 1
        // and a map; any request data has to travel inside url.
        super(0, url, null);
    }

    @Override
    public void handleSuccess(String jsonObj) {
        try {
            JSONObject j = new JSONObject(jsonObj);
            String code = j.optString("code");
            if ("1".equals(code)) {
                callback.onSuccess(true);
            } else {
                String msg = j.optString("msg");
                callback.onFailure(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("FaqRefuseProvider", jsonObj);
            callback.onFailure("数据解析异常");
        }
    }

    @Override
    public void handleError(String msg) {
        callback.onFailure("访问服务器失败，请检查网络");
    }

}
