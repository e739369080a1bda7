/*
 * Parses a law-list response into LawEntity objects through two entry points that map the same
 * fifteen fields. parse, called by the request framework, also caches the raw text when the
 * request carries a disID. parseLaws returns a typed list without touching the cache. Both return
 * null when the JSON is malformed or code is not 1, and an empty list array gives an empty list.
 */
package com.obdera.accmobile.taxrule.net.parser;

import com.obdera.accmobile.course.cache.HomeCacheDao;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 法规列表的解析，带disID时先缓存原始结果
 */
public class LawParser<S> extends ResponseParser<S> {

    @Override
    public List<S> parse(BuildResult<S> buildResult, String s) {
        // The raw response is saved under disID before any parsing, so even a body that later
        // fails to parse is cached. A null buildResult skips caching.
        if (buildResult != null) {
            // disID comes from the request's parameter map, the same map filled through addParam.
            String id = buildResult.getRequest().getMap().get("disID");
            if (!StringUtil2.isEmpty(id)) {
                HomeCacheDao.saveHomeCache(id, s);
            }
        }
        List<S> laws = null;
        JSONObject json = null;
        try {
            json = new JSONObject(s);
            // code is read as text and then parsed, so a non-numeric code throws
            // NumberFormatException, which the JSONException handler does not catch.
            if (Integer.parseInt(json.getString("code")) == 1) {
                JSONArray array = json.getJSONArray("list");
                laws = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    LawEntity law = new LawEntity();
                    // optString yields an empty string for missing fields, so absent fields never
                    // abort the list, unlike in the area and organization parsers.
                    law.setArea(obj.optString("area"));
                    law.setBbdate(obj.optString("bbdate"));
                    law.setFilepath(obj.optString("filepath"));
                    law.setId(obj.optString("id"));
                    law.setName(obj.optString("name"));
                    law.setNewuser(obj.optString("newuser"));
                    law.setPiwen(obj.optString("piwen"));
                    law.setSort(obj.optString("sort"));
                    law.setSx(obj.optString("sx"));
                    law.setSxdate(obj.optString("sxdate"));
                    law.setTitle(obj.optString("title"));
                    law.setType(obj.optString("type"));
                    law.setUptime(obj.optString("uptime"));
                    law.setWenhao(obj.optString("wenhao"));
                    law.setZxdate(obj.optString("zxdate"));
                    laws.add((S) law);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return laws;
    }

    /**
     * Same mapping as parse, but typed as LawEntity and without the disID cache step. A change to
     * one field list must be made in the other too.
     */
    public List<LawEntity> parseLaws(String s) {
        List<LawEntity> laws = null;
        JSONObject json = null;
        try {
            json = new JSONObject(s);
            if (Integer.parseInt(json.getString("code")) == 1) {
                JSONArray array = json.getJSONArray("list");
                laws = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    LawEntity law = new LawEntity();
                    law.setArea(obj.optString("area"));
                    law.setBbdate(obj.optString("bbdate"));
                    law.setFilepath(obj.optString("filepath"));
                    law.setId(obj.optString("id"));
                    law.setName(obj.optString("name"));
                    law.setNewuser(obj.optString("newuser"));
                    law.setPiwen(obj.optString("piwen"));
                    law.setSort(obj.optString("sort"));
                    law.setSx(obj.optString("sx"));
                    law.setSxdate(obj.optString("sxdate"));
                    law.setTitle(obj.optString("title"));
                    law.setType(obj.optString("type"));
                    law.setUptime(obj.optString("uptime"));
                    law.setWenhao(obj.optString("wenhao"));
                    law.setZxdate(obj.optString("zxdate"));
                    laws.add(law);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return laws;
    }
}
