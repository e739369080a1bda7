/*
 * Parses a device-list response. When the top-level code string is "1", each object in the mlist
 * array becomes a DeviceBean, with its string fields copied in array order. Any other code, an
 * absent or empty mlist, or malformed JSON gives an empty list. A failure partway through the
 * array keeps the beans already added.
 */
package com.obdera.accmobile.app.parser;

import com.obdera.accmobile.app.entity.DeviceBean;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceParser<S> extends ResponseParser<S> {

	@Override
    public List<S> parse(BuildResult<S> mBuildResult, String response) {
        List<S> beanList = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(response);
            // getString throws when code is missing, which lands in the catch and returns the
            // empty list; a numeric 1 is read back as "1" and passes the check.
            String code = jsonObj.getString("code");
            if ("1".equals(code)) {
                JSONArray msgListArray = jsonObj.optJSONArray("mlist");
                if (null != msgListArray && msgListArray.length() > 0) {
                    for (int i = 0; i < msgListArray.length(); i++) {
                        DeviceBean deviceBean = new DeviceBean();
                        JSONObject item = msgListArray.getJSONObject(i);
                        deviceBean.setId(item.optString("id"));
                        deviceBean.setAppname(item.optString("appname"));
                        deviceBean.setLoginTime(item.optString("loginTime"));
                        deviceBean.setMname(item.optString("mname"));
                        deviceBean.setMid(item.optString("mid"));
                        deviceBean.setBeself(item.optString("beself"));
                        deviceBean.setDelflag(item.optString("delflag"));
                        beanList.add((S) deviceBean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beanList;
    }
}
