/*
 * Enum of the question-library API calls, each constant carrying a description, its own
 * query-parameter map and a temporary URL; ApiUrlBuilder casts a RequestParams back to this type
 * to pick endpoint and signature.
 */
package com.telnofen.questionlibray.phone.e.url;

import java.util.HashMap;
import java.util.Map;

import com.obdera.framework.net.param.RequestParams;

public enum ApiRequestType implements RequestParams {

    GetSearchContent(""),
    AttentionExpert(""),
    GetMainBanner("获取首页的轮播图"),
    GetMainQuestionList(""),
    GetWaitQuestionList("获取待回答的问题"),
    GetMainHeader(""),
    GetNewQuestionAndExpert("获取最新专家和最新话题（7天内的)");


    private String desc = "";
    /**
     * Each enum constant is one shared instance, so params added here stay for later requests of
     * the same type until overwritten.
     */
    private Map<String, String> map;
    private String tempUrl = "";

    ApiRequestType(String desc) {
        this.desc = desc;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public Map<String, String> getMap() {
        // Before any addParam, hands back a new map that is not kept.
        return map == null ? new HashMap<>() : map;
    }

    @Override
    public void addParam(String key, String value) {
        try {
            if (map == null) {
                map = new HashMap<>();
            }
            if (map.containsKey(key)) {
                map.remove(key);
            }
            map.put(key, value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public String getTempUrl() {
        return tempUrl;
    }

    public void setTempUrl(String tempUrl) {
        this.tempUrl = tempUrl;
    }
}
