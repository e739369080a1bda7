/*
 * Sends a request carrying the given parameter map and reports one BuildResult to the callback per
 * response: success when the reply's code is "1", otherwise failure carrying the server's msg.
 * Unparseable replies and transport errors both report failure with the same fixed network-error
 * message, so the caller sees them alike.
 */
package com.obdera.accmobile.app.provider;

import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.NetProvider;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleResultRequest extends NetProvider {
    private BuildCallback<String> callback;

    public SimpleResultRequest(String url, Map<String, String> paramsMap, BuildCallback<String> callback) {
        super(1, url, paramsMap);
        this.callback = callback;
    }


    @Override
    public void handleSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.optString("code");
            BuildResult<String> result = new BuildResult<>(1);
            // optString returns an empty string for a missing code, so code is not null here and a
            // missing code counts as failure.
            if (code.equals("1")) {
                //成功
                result.setSuccess(true);
                callback.buildDataCallBack(result);
            } else {
                //失败
                result.setSuccess(false);
                result.setMessage(jsonObject.optString("msg"));
                callback.buildDataCallBack(result);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            BuildResult<String> result = new BuildResult<>(1);
            result.setSuccess(false);
            result.setMessage("网络错误");
            callback.buildDataCallBack(result);
        }
    }

    @Override
    public void handleError(String error) {
        BuildResult<String> result = new BuildResult<>(1);
        result.setSuccess(false);
        result.setMessage("网络错误");
        callback.buildDataCallBack(result);
    }
}
