/*
 * Fetches the user's favourite laws from the server and mirrors them into local storage through
 * LawFavouriteDao, tagging each row with flag "1". On a reply with code 1, the rows already
 * flagged "1" are deleted and every entry in "list" is saved again, so the local set matches the
 * latest server list. Errors and parse failures are only logged, and no caller is notified.
 */
package com.obdera.accmobile.taxrule.collect;

import com.obdera.accmobile.taxrule.database.LawFavouriteDao;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;
import com.obdera.framework.log.Logger;
import com.obdera.framework.request.provider.NetProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LawListRequest extends NetProvider {

    public static final String TAG = "com.obdera.accmobile.taxrule.e.d.d";

    public LawListRequest(String url) {
        super(0, url, null);
    }

    @Override
    public void handleSuccess(String succ) {
        try {
            JSONObject object = new JSONObject(succ);
            String code = object.getString("code");
            int codeCode = Integer.parseInt(code);
            if (codeCode == 1) {
                // getJSONArray throws before the delete below when "list" is absent, so such a
                // reply leaves the stored favourites untouched; an empty list instead clears them
                // all.
                JSONArray jsonArray = object.getJSONArray("list");
                //把服务器的已经收藏法规直接删除
                LawFavouriteDao.deleteByFavouriteFlag("1");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // An item that is not a JSON object makes getJSONObject throw partway through,
                    // so only the entries before it remain saved.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    LawEntity lawEntity = new LawEntity();
                    lawEntity.setArea(jsonObject.optString("area"));
                    lawEntity.setBbdate(jsonObject.optString("bbdate"));
                    lawEntity.setFilepath(jsonObject.optString("filepath"));
                    lawEntity.setId(jsonObject.optString("id"));
                    lawEntity.setName(jsonObject.optString("name"));
                    lawEntity.setNewuser(jsonObject.optString("newuser"));
                    lawEntity.setPiwen(jsonObject.optString("piwen"));
                    lawEntity.setSort(jsonObject.optString("sort"));
                    lawEntity.setSx(jsonObject.optString("sx"));
                    lawEntity.setSxdate(jsonObject.optString("sxdate"));
                    lawEntity.setTitle(jsonObject.optString("title"));
                    lawEntity.setType(jsonObject.optString("type"));
                    lawEntity.setUptime(jsonObject.optString("uptime"));
                    lawEntity.setWenhao(jsonObject.optString("wenhao"));
                    lawEntity.setZxdate(jsonObject.optString("zxdate"));
                    LawFavouriteDao.saveLawEntity(lawEntity, "1");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, e.toString());
        }
    }

    @Override
    public void handleError(String err) {
        Logger.error(TAG, err);
    }
}
