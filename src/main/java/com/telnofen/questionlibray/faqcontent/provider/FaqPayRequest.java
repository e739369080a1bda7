/*
 * Posts a payment request and, on a reply with code "1", packs three reply fields into a LinkItem
 * for the DataCallback. Any other code, or a body that fails to parse, reaches onFailure with a
 * message. setCallback must be called before the reply arrives, because each branch dereferences
 * the callback.
 */
package com.telnofen.questionlibray.faqcontent.provider;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.framework.log.Logger;
import com.obdera.framework.request.provider.NetProvider;
import com.telnofen.questionlibray.ask.callback.DataCallback;
import com.telnofen.questionlibray.faqcontent.model.LinkItem;

/**
 * 付钱提交解析请求
 */

public class FaqPayRequest extends NetProvider {
    private DataCallback<LinkItem> callback;


    public void setCallback(DataCallback<LinkItem> callback) {
        this.callback = callback;
    }

    public FaqPayRequest(String url, Map<String, String> params) {
        super(1, url, params);
    }

    @Override
    public void handleSuccess(String jsonObj) {
        try {
            JSONObject j = new JSONObject(jsonObj);
            String code = j.optString("code");
            if ("1".equals(code)) {
                LinkItem linkItem = new LinkItem();
                // Reply fields are stored under other names: isFree goes into url,
                // updateVersionFlag into title and msg into summary. A reply {code:"1",
                // isFree:"0", msg:"ok"} yields url "0", summary "ok" and an empty title, because
                // optString returns "" for a missing key.
                linkItem.setUrl(j.optString("isFree"));
                linkItem.setTitle(j.optString("updateVersionFlag"));
                linkItem.setSummary(j.optString("msg"));
                callback.onSuccess(linkItem);
            } else {
                String msg = j.optString("msg");
                callback.onFailure(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.info("FaqPayProvider", jsonObj);
            callback.onFailure("数据解析异常");
        }
    }

    @Override
    public void handleError(String msg) {
        callback.onFailure("访问服务器失败，请检查网络");
    }

}
