/*
 * Sends a request to the URL passed in and turns its JSON reply into a one-element list holding a
 * SignInInfo, which is delivered through the BuildCallback. A single BuildResult is created with
 * the object, and both handleSuccess and handleError fill it and pass it on.
 */
package com.obdera.accmobile.home.request;

import com.obdera.accmobile.home.entity.SignInInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.NetProvider;

/**
 * 签到 特殊处理（{"code":"0","msg":"参数错误"}）
 *
 */
public class SignInRequest<S> extends NetProvider {

    BuildResult<S> result = new BuildResult<S>(0);
    private BuildCallback<S> callback;

    public SignInRequest(String url, BuildCallback<S> callback) {
        super(0, url, null);
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleSuccess(String response) {
        SignInInfo info = null;
        try {
            info = new SignInInfo();
            JSONObject obj = new JSONObject(response);
            info.msg = obj.optString("msg", "");
            info.code = obj.optInt("code", 0);
            // isSign is true when the reply's isSign is 0 or absent, because optInt defaults to 0.
            // A value of 1 gives false.
            info.isSign = obj.optInt("isSign") == 0;
            info.gold = obj.optInt("gold");
            info.goldCnt = obj.optInt("goldCnt", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<S> list = new ArrayList<S>();
        list.add((S) info);
        result.setSuccess(true);
        result.setData(list);
        callback.buildDataCallBack(result);

    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleError(String error) {
        // Only the success flag is set here. No data or message is added before the callback.
        result.setSuccess(false);
        callback.buildDataCallBack(result);

    }
}
