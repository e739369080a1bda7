/*
 * Turns a code/msg JSON reply into a BuildResult and passes it to the BuildCallback given at
 * construction. A reply counts as success only when code is the string "1", and msg becomes the
 * result message. A reply that is not valid JSON, or a network error, instead produces a failed
 * result with a fixed message.
 */
package com.obdera.accmobile.home.request;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.NetProvider;

/**
 * 按code/msg格式返回的特殊处理（{"code":"0","msg":"参数错误"}）
 *
 */
public class CodeMsgRequest<S> extends NetProvider {

    private BuildCallback<S> callback;

    public CodeMsgRequest(String url, Map<String, String> params, BuildCallback<S> callback) {
        super(1, url, params);
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleSuccess(String response) {
        BuildResult<S> result = new BuildResult<S>(1);
        JSONObject obj;
        try {
            obj = new JSONObject(response);
            // optString returns an empty string for a missing key, so a reply such as {"msg":"ok"}
            // with no code is marked as failed.
            String code = obj.optString("code");
            String msg = obj.optString("msg");
            if ("1".equals(code)) {
                result.setSuccess(true);
            } else {
                result.setSuccess(false);
            }
            result.setMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            result.setSuccess(false);
            result.setMessage("解析数据失败");
        }
        callback.buildDataCallBack(result);

    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleError(String error) {
        BuildResult<S> result = new BuildResult<S>(1);
        result.setSuccess(false);
        result.setMessage("网络错误");
        callback.buildDataCallBack(result);

    }
}
