/*
 * Names the two expert endpoints and carries, for each constant, the query parameters the request
 * framework reads. Each constant is one shared instance, so parameters added for one request stay
 * in its map until they are overwritten or cleared.
 */
package com.telnofen.questionlibray.expert.model.param;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum ApiEndpoint implements RequestParams {
    /**
     * 获取专家列表
     */
    GET_EXPERT_LIST("获取首页专家列表"),

    /**
     * 回答者列表
     */
    GTE_ANSWER_LIST("回答者列表");

    private String desc = "";
    private Map<String, String> map;
    private String tempUrl = "";

    private ApiEndpoint(String name) {
        this.desc = name;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public Map<String, String> getMap() {
        // Until addParam creates the map, this returns a new empty map on each call, so entries
        // put into it are lost. After that it returns the stored map itself, which callers may
        // change.
        return map == null ? new HashMap<>() : map;
    }

    @Override
    public void addParam(String fieldName, String value) {
        try {
            if (this.map == null) {
                map = new HashMap<>();
            }
            if (map.containsKey(fieldName)) {
                map.remove(fieldName);
            }
            map.put(fieldName, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getTempUrl() {
        return this.tempUrl;
    }

    public void setTempUrl(String tempUrl) {
        this.tempUrl = tempUrl;
    }
}
