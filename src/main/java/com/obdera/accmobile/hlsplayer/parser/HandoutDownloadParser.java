/*
 * Turns a handout download response into HandoutDownloadBean objects and stores each one through
 * HandoutDownloadDao as it is built. Most fields come from the JSON item, but cwareID and
 * saveFileName come from the request's parameter map, and the download status is read from the DAO
 * before the save. The list is empty when code is not "1", when handoutDownloadList is missing or
 * empty, or when the text is not valid JSON.
 */
package com.obdera.accmobile.hlsplayer.parser;

import com.obdera.accmobile.coursenew.database.HandoutDownloadDao;
import com.obdera.accmobile.hlsplayer.entity.HandoutDownloadBean;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandoutDownloadParser extends ResponseParser {
    @Override
    public List parse(BuildResult buildResult, String t) {
        List<HandoutDownloadBean> list = new ArrayList<>();

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(t);
            String code = jsonObject.optString("code");
            if ("1".equals(code)) {
                JSONArray jsonArray = jsonObject.optJSONArray("handoutDownloadList");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                        HandoutDownloadBean bean = new HandoutDownloadBean();
                        bean.setJiangIiFile(jsonObject2.optString("jiangIiFile"));
                        bean.setSmallListID(jsonObject2.optString("SmallListID"));
                        bean.setSmallListName(jsonObject2.optString("SmallListName"));
                        bean.setSmallOrder(jsonObject2.optInt("SmallOrder"));
                        bean.setJiangIiFilebyte(jsonObject2.optInt("jiangIiFilebyte"));
                        bean.setOpenType(jsonObject2.optString("openType"));
                        // These two values come from the request that produced the response, so
                        // every bean in one response gets the same cwareID and saveFileName.
                        bean.setCwareID(buildResult.getRequest().getMap().get("cwareID"));
                        bean.setSaveFileName(buildResult.getRequest().getMap().get("saveFileName"));
                        // The status is read by SmallListID before saveHandout runs, so the status
                        // already held by the DAO for that ID goes into the saved bean.
                        bean.setIsDownload(HandoutDownloadDao.getDownloadStatus(bean.getSmallListID()));

                        // Each bean is saved as soon as it is filled, before it is added to the
                        // returned list.
                        HandoutDownloadDao.saveHandout(bean);

                        list.add(bean);

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
