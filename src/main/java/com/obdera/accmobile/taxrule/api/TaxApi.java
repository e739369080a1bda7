/*
 * Lists the tax-regulation requests. Each constant carries a description and its own parameter
 * map, which TaxUrlBuilder and the response parsers read. Enum constants are single shared
 * instances, so parameters added to one constant stay there for every later request through it
 * until they are overwritten.
 */
package com.obdera.accmobile.taxrule.api;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 会计法规api枚举类
 */
public enum TaxApi implements RequestParams {
    TAX_MAIN("最新法规"),
    TAX_MORE_NEWS("更多最新法规"),
    TAX_COLLECT("收藏法规"),
    TAX_GET_FAVOURITE("获取收藏法规"),
    AREA_LIST("地理位置"),
    REGULATION("法规分类"),
    Issuing_Organization("颁布单位"),
    TAX_SEARCH("搜索");

    /**
     * Created on the first addParam call. Until then, getMap hands out a fresh empty map that is
     * not kept.
     */
    private HashMap<String, String> map;
    private String desc = "";
    private String tempUrl = "";

    TaxApi(String desc) {
        this.desc = desc;
    }

    @Override
    public void addParam(String key, String value) {
        try {
            if (map == null) {
                map = new HashMap<>();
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
        return map == null ? new HashMap<String, String>() : map;
    }

    @Override
    public String getTempUrl() {
        return tempUrl;
    }

    public void setTempUrl(String tempUrl) {
        this.tempUrl = tempUrl;
    }
}
