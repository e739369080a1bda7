/*
 * Sends a task request with the given parameters and logs both the raw response and any error text
 * through LogUtil. A "code" of "1" passes the server "msg" to onResult. Any other code calls
 * onFailure with a fixed failure prefix before msg, and transport errors reach onFailure
 * unchanged.
 */
package com.obdera.accmobile.personal.network;

import android.text.TextUtils;

import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.personal.util.DataListener;
import com.obdera.framework.request.provider.NetProvider;

import java.util.Map;

import org.json.JSONObject;

public class TaskRequest extends NetProvider {

    public TaskRequest(String url, Map<String, String> params) {
        super(1, url, params);
    }

    private DataListener<String> callback;

    /**
     * setDataListener and setListener write the same field, so the last call wins; one of them
     * must run before sending.
     */
    public void setListener(DataListener<String> cb) {
        callback = cb;
    }

    public void setDataListener(DataListener<String> cb) {
        setListener(cb);
    }

    /**
     * execute and start both just call send() and differ only in name.
     */
    public void execute() {
        send();
    }

    public void start() {
        send();
    }

    @Override
    public void handleSuccess(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        if (!TextUtils.isEmpty(response)) {
            LogUtil.info(">>>>json " + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");
                if (!"1".equals(code)) {
                    callback.onFailure("修改失败," + msg);
                } else {
                    callback.onResult(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleError(String errorMsg) {
        LogUtil.info(">>>>json " + errorMsg);
        callback.onFailure(errorMsg);
    }
}
