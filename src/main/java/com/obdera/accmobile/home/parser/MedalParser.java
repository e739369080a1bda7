/*
 * Turns a medal-list JSON response into MedalBean objects, one per entry of "medalList", in array
 * order. The list is returned only when the response is non-empty, carries code 1 and holds at
 * least one medal. Otherwise, or on a parse error before the list is created, the result is null.
 */
package com.obdera.accmobile.home.parser;

import android.text.TextUtils;

import com.obdera.accmobile.home.entity.MedalBean;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 得到奖章列表
 */
public class MedalParser<S> extends ResponseParser<S> {
    @Override
    public List<S> parse(BuildResult<S> buildResult, String domain) {

        List<S> medalBeans = null;
        try {
            if (!TextUtils.isEmpty(domain)) {
                JSONObject object = new JSONObject(domain);
                if (object.optInt("code") == 1) {
                    JSONArray root = object.optJSONArray("medalList");
                    int count = root.length();
                    if (count > 0) {
                        medalBeans = new ArrayList<S>();
                        MedalBean medalBean;
                        JSONObject array;
                        for (int i = 0; i < count; i++) {
                            medalBean = new MedalBean();
                            array = root.getJSONObject(i);
                            // Every field is read as a string with an explicit empty default.
                            // Numeric JSON values such as order or count are therefore kept as
                            // their text form.
                            medalBean.setGiveStatus(array.optString("giveStatus", ""));
                            medalBean.setMedalID(array.optString("medalID", ""));
                            medalBean.setMedalImg(array.optString("medalImg", ""));
                            medalBean.setMedalName(array.optString("medalName", ""));
                            medalBean.setMedalOrder(array.optString("medalOrder", ""));
                            medalBean.setMedalType(array.optString("medalType", ""));
                            // Several JSON keys differ from the setter names: "desccrible" feeds
                            // the description, "medalCnt" the number and "createTime" the time.
                            // Renaming a key or a setter means changing both sides together.
                            medalBean.setMedalDesccrible(array.optString("desccrible", ""));
                            medalBean.setMedalNumber(array.optString("medalCnt", ""));
                            medalBean.setMedalTime(array.optString("createTime", ""));
                            medalBeans.add((S) medalBean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return medalBeans;
    }
}
