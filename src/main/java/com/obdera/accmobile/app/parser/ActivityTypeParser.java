/*
 * Turns one JSON response into a single-element list holding an ActivityTypeBean built from the
 * top-level code, activityType, activityName, activityDesc and msg fields. Missing fields take the
 * optInt/optString defaults (0 or an empty string). Only a body that is not a JSON object yields
 * an empty list.
 */
package com.obdera.accmobile.app.parser;

import com.obdera.accmobile.app.entity.ActivityTypeBean;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTypeParser<S> extends ResponseParser<S> {

    @Override
    public List<S> parse(BuildResult<S> mBuildResult, String response) {
        List<S> beanList = new ArrayList<>();
        try {
            LogUtil.debug(">>>>>>>>>" + response);
            JSONObject jsonObj = new JSONObject(response);
            int code = jsonObj.optInt("code");
            int activityType = jsonObj.optInt("activityType");
            String activityDesc = jsonObj.optString("activityDesc");
            String activityName = jsonObj.optString("activityName");
            String msg = jsonObj.optString("msg");
            ActivityTypeBean activityTypeBean = new ActivityTypeBean();
            activityTypeBean.setCode(code);
            activityTypeBean.setActivityType(activityType);
            activityTypeBean.setMsg(msg);
            activityTypeBean.setActivityDesc(activityDesc);
            activityTypeBean.setActivityName(activityName);
            // Unchecked cast: callers must use S as ActivityTypeBean or a supertype, otherwise the
            // ClassCastException only shows up when they read elements from the list.
            beanList.add((S) activityTypeBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beanList;
    }
}
