/*
 * Parses a chapterlist response into PlayerZIYUAN groups, each holding the PlayerZIYUANItem
 * entries of its datumList. Unlike ZiyuanItemParser, smallListName is set on the group, and its
 * items get only ID, name, type and url. The result is null unless code is "1", and a successful
 * response with no chapters gives an empty list.
 */
package com.obdera.accmobile.hlsplayer.parser;

import com.obdera.accmobile.hlsplayer.entity.PlayerZIYUAN;
import com.obdera.accmobile.hlsplayer.entity.PlayerZIYUANItem;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZiyuanParser extends ResponseParser {
    @Override
    public List parse(BuildResult buildResult, String t) {
        List ziyuans = null;
        try {
            JSONObject jsonObject = new JSONObject(t);
            // getString throws JSONException when code is absent. The catch handles it, and the
            // result is null.
            String pid = jsonObject.getString("code");
            if ("1".equals(pid)) {
                JSONArray ziyuan = jsonObject.optJSONArray("chapterlist");
                // The list is created before the array check, so code "1" with a missing or empty
                // chapterlist returns an empty list, not null.
                ziyuans = new ArrayList();

                if (ziyuan != null && ziyuan.length() != 0) {

                    for (int i = 0; i < ziyuan.length(); i++) {
                        PlayerZIYUAN ziyuanItem = new PlayerZIYUAN();
                        // getJSONObject throws JSONException for a non-object element. The catch
                        // then returns the groups added before it.
                        JSONObject object = ziyuan.getJSONObject(i);
                        ziyuanItem.setSmallListName(object.optString("smallListName"));
                        ziyuanItem.setSmallOrder(object.optInt("smallOrder"));
                        JSONArray datumList = object.optJSONArray("datumList");
                        // Each group gets a fresh list, but the list is attached only when
                        // datumList has entries.
                        List datums = new ArrayList();
                        if (datumList != null && datumList.length() > 0) {

                            for (int j = 0; j < datumList.length(); j++) {
                                PlayerZIYUANItem datum = new PlayerZIYUANItem();
                                JSONObject o = (JSONObject) datumList.get(j);
                                // datumID is read as an int, and a missing or non-numeric value
                                // becomes 0.
                                datum.setDatumID(o.optInt("datumID"));
                                datum.setDatumName(o.optString("datumName"));
                                datum.setDatumType(o.optString("datumType"));
                                datum.setDatumUrl(o.optString("datumUrl"));
                                datums.add(datum);
                            }
                            ziyuanItem.setZiyuanItems(datums);
                        }
                        // Groups are added even without items, so a full parse yields one group
                        // per chapterlist element.
                        ziyuans.add(ziyuanItem);
                    }

                }
            }
        } catch (JSONException e) {
            // The error is printed to standard output and as a stack trace. Groups added before
            // the failure are still returned.
            System.out.print("e--->" + e.toString());
            e.printStackTrace();
        }
        return ziyuans;
    }
}
