/*
 * Submits a user-data change and reports the result through DataCallback<String>. When "code" is
 * "1", the server "msg" goes to onSuccess. Any other code sends that msg to onError behind a fixed
 * failure prefix, and transport errors are forwarded unchanged. setCallback must come before
 * sending.
 */
package com.obdera.accmobile.personal.network;

import android.text.TextUtils;

import com.obdera.accmobile.personal.util.DataCallback;
import com.obdera.framework.request.provider.NetProvider;

import java.util.Map;

import org.json.JSONObject;

public class ModifyUserDataRequest extends NetProvider {

    public ModifyUserDataRequest(String url, Map<String, String> params) {
        super(1, url, params);
    }

    private DataCallback<String> callback;

    public void setCallback(DataCallback<String> cb) {
        callback = cb;
    }

    @Override
    public void handleSuccess(String response) {
        // An empty response returns with no callback, and a JSON parse failure is only printed.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");
                if (!"1".equals(code)) {
                    callback.onError("修改失败," + msg);
                } else {
                    callback.onSuccess(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleError(String errorMsg) {
        callback.onError(errorMsg);
    }
}
