/*
 * Enum of the three daily practice endpoints, each carrying a description and a lazily created
 * parameter map that CourseUrlFactory reads when building URLs.
 */
package com.obdera.accmobile.daytest.url;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum DaytestUrl implements RequestParams {
    DAYTEST_GETCALENDARINFO("获取日历信息"),
    DAYTEST_GETQUESTIONANDOPTIONS("获取每日一练题"),
    DAYTEST_SAVEANSWER("提交每日一练");
    private String desc;
    private String tempUrl;

    /**
     * Enum constants are single shared instances, so this map persists across requests: values
     * added for one call remain for the next until overwritten.
     */
    private Map<String, String> map;

    DaytestUrl(String desc) {
        this.desc = "";
        this.tempUrl = "";
        this.desc = desc;
    }

    @Override
    public void addParam(String name, String value) {
        try {
            if (map == null) {
                map = new HashMap<>();
            }
            map.remove(name);
            map.put(name, value);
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
        // When nothing was added, a fresh empty map is returned, so writes to it are not kept.
        return map != null ? map : new HashMap<String, String>();
    }

    @Override
    public String getTempUrl() {
        return tempUrl;
    }

    public void setTempUrl(String url) {
        this.tempUrl = url;
    }

}
