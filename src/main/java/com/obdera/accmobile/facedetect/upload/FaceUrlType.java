/*
 * Lists request kinds as RequestParams, each carrying a description, a temp URL and a lazily
 * created parameter map. Enum constants are single instances, so params added to IMAGE_URL stay
 * with it for every user.
 */
package com.obdera.accmobile.facedetect.upload;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求配置参数的枚举
 */
public enum FaceUrlType implements RequestParams
{

    IMAGE_URL("图片服务器连接");

    /**
     * 参数描述
     */
    private String desc = "";

    private String tempUrl = "";

    private HashMap<String, String> map;

    FaceUrlType(String desc) {
        this.desc = desc;
    }

    @Override
    public void addParam(String key, String value) {
        try {
            // The map is created on first use. remove followed by put replaces any earlier value
            // for the same key.
            if (map == null) map = new HashMap<>();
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
        // Before any addParam, each call returns a new empty map, so writes to it are not kept.
        return map == null ? new HashMap<String, String>() : map;
    }

    @Override
    public String getTempUrl() {
        return tempUrl;
    }

    public void setTempUrl(String url) {
        this.tempUrl = url;
    }
}
