/*
 * Enum constants name the six search requests, and each constant also carries its own
 * request-parameter map, which the URL factory fills and reads. Enum constants are single shared
 * objects, so a constant's map lives for the whole process and is reused by every request of that
 * type.
 */
package com.obdera.accmobile.search.api;

import com.obdera.accmobile.app.stat.ConstantsHolder;
import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum SearchRequestType implements RequestParams {
    //搜索提示词

    GET_SUGGESTWORD("获取提示词"),

    //搜索信息

    GET_SEARCHINFO("获取搜索信息"),

    //搜索热词

    GET_HOTWORD("获取热搜词"),

    //判断是否购买
    GET_BUY_COURSE("判断是否购买"),
    /**
     * 知识点推荐信息
     */
    GET_RECOMMEND_INFO("推荐信息(知识点)"),

    //图片信息

    GET_PICTURE("推荐信息");

    private String desc = "";

    public ConstantsHolder arg;

    private Map<String, String> map;

    private SearchRequestType(String d) {
        desc = d;
    }

    private String tempUrl = "";

    @Override
    public void addParam(String key, String value) {

        try {

            if (map == null) {
                map = new HashMap<String, String>();
            }

            map.remove(key);
            map.put(key, value);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public Map<String, String> getMap() {
        // The empty map returned here is new on each call and is not stored, so writing into it
        // changes nothing.
        return map == null ? new HashMap() : map;
    }

    @Override
    public String getTempUrl() {
        return tempUrl;
    }

    /**
     * 设置临时URL
     */
    public void setTempUrl(String tempUrl) {
        this.tempUrl = tempUrl;
    }
}
