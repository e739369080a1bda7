/*
 * Enum of the free-course endpoints, each carrying a description and a parameter map, used as
 * RequestParams. Each constant is a single shared instance, so values added with addParam stay in
 * its map across requests until the same key is written again.
 */
package com.obdera.accmobile.coursefree.api.config;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum ApiUrl implements RequestParams {

    GET_FREE_DESRIBLE("班次介绍"),

    GET_FREE_CLASS("免费学班次"),

    GET_FREE_STUDY_CATEGORY("获取免费学类别"),

    GET_FREE_MAJOR_EDU_SUB("获取免费学辅导科目"),

    GET_FREE_COURSE_DETAIL("获取班次下的课程信息"),

    GET_STUDENT_HEART("获取学员心声"),

    GET_CLASS_COMPARE("班次对比");

    private String desc = "";

    private Map<String, String> map;

    private String tempUrl = "";

    ApiUrl(String desc) {
        this.desc = desc;
    }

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
        // When nothing has been added yet, this returns a new map that is not stored, so writes to
        // it (buildParams makes some) are not kept on the constant.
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
