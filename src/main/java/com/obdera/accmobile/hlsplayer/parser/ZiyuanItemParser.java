/*
 * Parses a flat datumList response into PlayerZIYUANItem objects, each with its own smallListName
 * and smallListID. The result is null when code is not "1" or a JSONException occurs before the
 * list exists. When code is "1" and datumList is missing or empty, the result is an empty list.
 */
package com.obdera.accmobile.hlsplayer.parser;

import com.obdera.accmobile.hlsplayer.entity.PlayerZIYUANItem;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZiyuanItemParser extends ResponseParser {
    @Override
    public List parse(BuildResult buildResult, String t) {
        List ziyuans = null;
        try {
            JSONObject jsonObject = new JSONObject(t);
            // getString throws JSONException when code is absent. That exception is caught, so the
            // method returns null.
            String pid = jsonObject.getString("code");
            if ("1".equals(pid)) {
                JSONArray ziyuan = jsonObject.optJSONArray("datumList");
                ziyuans = new ArrayList();
                if (ziyuan != null && ziyuan.length() > 0) {
                    for (int i = 0; i < ziyuan.length(); i++) {
                        PlayerZIYUANItem ziyuanItem = new PlayerZIYUANItem();
                        JSONObject zi = (JSONObject) ziyuan.get(i);
                        // datumID and smallListID are read with optInt, so missing or non-numeric
                        // values become 0. The string fields are empty when missing.
                        ziyuanItem.setDatumID(zi.optInt("datumID"));
                        ziyuanItem.setDatumName(zi.optString("datumName"));
                        ziyuanItem.setDatumType(zi.optString("datumType"));
                        ziyuanItem.setDatumUrl(zi.optString("datumUrl"));
                        ziyuanItem.setSmallListName(zi.optString("smallListName"));
                        ziyuanItem.setSmallListID(zi.optInt("smallListID"));
                        // Items keep the order of datumList.
                        ziyuans.add(ziyuanItem);
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ziyuans;
    }
}
