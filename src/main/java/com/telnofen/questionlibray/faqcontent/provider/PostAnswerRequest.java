/*
 * Posts an answer and reports the outcome to a DataCallback<String>. Code "1" yields a fixed
 * upload-succeeded text rather than the server's msg, while any other code passes the server msg
 * to onFailure. AnswerSubmitter creates this request as the last step, after the media uploads.
 */
package com.telnofen.questionlibray.faqcontent.provider;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.framework.log.Logger;
import com.obdera.framework.request.provider.NetProvider;
import com.telnofen.questionlibray.ask.callback.DataCallback;

/**
 * 回答提交解析请求
 */
public class PostAnswerRequest extends NetProvider {
    private DataCallback<String> callback;

    /**
     * Public and non-final, so any caller can change the log tag used for unparseable replies.
     */
    public static String TAG = "FaqPostAnswerProvider";


    public void setCallback(DataCallback<String> callback) {
        this.callback = callback;
    }

    public PostAnswerRequest(String url, Map<String, String> params) {
        super(1, url, params);
    }

    @Override
    public void handleSuccess(String jsonObj) {
        try {
            JSONObject j = new JSONObject(jsonObj);
            String code = j.optString("code");
            String msg;
            // optString converts a numeric code, so both "1" and 1 match; a missing code gives ""
            // and goes to onFailure.
            if ("1".equals(code)) {
                msg = "上传成功";
                callback.onSuccess(msg);
            } else {
                msg = j.optString("msg");
                callback.onFailure(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, jsonObj);
            callback.onFailure("数据解析异常");
        }
    }

    @Override
    public void handleError(String msg) {
        callback.onFailure("访问服务器失败，请检查网络");
    }

}
