/*
 * Parses a JSON body of titled groups of ID/name options into a single CityClassifyScreenBean
 * wrapped in a one-element list: each entry of data becomes a DataBean with a title and a list of
 * TypesBean items. parse logs the body and delegates to parseScreenData.
 */
package com.obdera.accmobile.ebook.parser;

import android.text.TextUtils;
import android.util.Log;

import com.obdera.accmobile.ebook.entity.CityClassifyScreenBean;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 筛选数据的解析类
 */
public class ScreenDataParser<S> extends ResponseParser<S> {

    @Override
    public List<S> parse(BuildResult<S> result, String response) {
        Log.d("--->筛选数据", response);
        Log.d("--->筛选数据", response);
        return parseScreenData(response);
    }

    public List<S> parseScreenData(String response) {
        // A null or empty body returns null without parsing.
        if (!TextUtils.isEmpty(response)) {
            List<S> dataList = new ArrayList<S>();
            CityClassifyScreenBean classifyScreenBean = new CityClassifyScreenBean();
            try {
                JSONObject jsonObject = new JSONObject(response);
                String code = jsonObject.optString("code");
                // When code is not "1" the bean is still returned, with code and data left unset.
                if (TextUtils.equals(code, "1")) {
                    List<CityClassifyScreenBean.DataBean> dataBeanList = new ArrayList<>();
                    JSONArray data = jsonObject.optJSONArray("data");
                    if (null != data && data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            CityClassifyScreenBean.DataBean dataBean = new CityClassifyScreenBean.DataBean();
                            // optJSONObject yields null for a non-object element; such a slot
                            // still adds an empty DataBean, so there is one DataBean per position
                            // in the server array.
                            JSONObject object = data.optJSONObject(i);
                            if (null != object) {
                                String title = object.optString("title");
                                JSONArray types = object.optJSONArray("types");
                                List<CityClassifyScreenBean.DataBean.TypesBean> beans = new ArrayList<>();
                                // A missing or empty types array leaves the group with an empty
                                // types list, never null.
                                if (null != types && types.length() > 0) {
                                    for (int j = 0; j < types.length(); j++) {
                                        CityClassifyScreenBean.DataBean.TypesBean typesBean = new CityClassifyScreenBean.DataBean.TypesBean();
                                        JSONObject object1 = types.optJSONObject(j);
                                        String ID = object1.optString("ID");
                                        String name = object1.optString("name");
                                        typesBean.setID(ID);
                                        typesBean.setName(name);
                                        beans.add(typesBean);
                                    }
                                }
                                dataBean.setTitle(title);
                                dataBean.setTypes(beans);
                            }
                            dataBeanList.add(dataBean);
                        }
                    }
                    // code is set only in this branch, so a set code always equals "1".
                    classifyScreenBean.setCode(code);
                    classifyScreenBean.setData(dataBeanList);
                }
                // The bean is cast unchecked to S; callers using this parser need S to be
                // CityClassifyScreenBean.
                dataList.add((S) classifyScreenBean);
                return dataList;
            } catch (JSONException e) {
                // Only the JSONObject constructor can throw JSONException here, since every other
                // read uses opt methods; invalid JSON therefore returns null.
                e.printStackTrace();
            }
        }
        return null;
    }
}
