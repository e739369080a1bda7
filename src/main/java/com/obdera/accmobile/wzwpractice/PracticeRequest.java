/*
 * Sends a network request and gives the callback one result object. The result is a success only
 * when the response is JSON whose "code" field is the string "1". Any other code, or a network
 * error, gives a failure.
 */
package com.obdera.accmobile.wzwpractice;

import android.text.TextUtils;

import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.NetProvider;

import org.json.JSONObject;

/**
 * 功能：练习请求，根据返回的code设置结果
 */
public class PracticeRequest<S> extends NetProvider {
    /**
     * bean结构体
     */
    private BuildResult<S> result;
    /**
     * 回调
     */
    private BuildCallback<S> callback;

    public PracticeRequest(String url, BuildCallback<S> callback) {
        super(0, url, null);
        this.callback = callback;
        // One result instance is created per request and reused on both the success and error
        // paths, so every callback receives this same object.
        this.result = new BuildResult<S>(1);
    }

    @Override
    public void handleSuccess(String response) {
        // An empty response skips parsing, so the result keeps whatever success state it already
        // had; the callback below is still invoked.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("code") && "1".equals(jsonObject.getString("code"))
                        ) {
                    String msg = jsonObject.optString("msg");
                    String retNum = jsonObject.optString("retNum");
                    this.result.setSuccess(true);
                } else {
                    this.result.setSuccess(false);
                }
            } catch (Exception e) {
                // A parse failure is only logged; the callback still fires with the result's prior
                // success state.
                e.printStackTrace();
            }
        }
        callback.buildDataCallBack(result);
    }

    @Override
    public void handleError(String error) {
        this.result.setSuccess(false);
        callback.buildDataCallBack(result);
    }
}
