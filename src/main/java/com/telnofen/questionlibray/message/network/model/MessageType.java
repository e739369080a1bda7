/*
 * Enum of request kinds, where each constant also serves as the mutable parameter bag required by
 * RequestParams. Enum constants are singletons, so the parameter map and tempUrl are shared by
 * every request made with that constant.
 */
package com.telnofen.questionlibray.message.network.model;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum MessageType implements RequestParams {

    MESSAGE_GET_QUESTION_NEWS("获取问答消息");

    private String desc = "";
    private String tempUrl = "";
    /**
     * 存储请求参数
     */
    private Map<String, String> map;

    MessageType(String desc) {
        this.desc = desc;
    }

    @Override
    public Map<String, String> getMap() {
        // Before the first addParam this returns a new throwaway map, so any change made to that
        // result is lost.
        return map == null ? new HashMap<String, String>() : map;
    }

    @Override
    public void addParam(String key, String value) {
        try {
            if (map == null)
                map = new HashMap<>();
            if (map.containsKey(key))
                map.remove(key);
            map.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getTempUrl() {
        return tempUrl;
    }

    public void setTempUrl(String tempUrl) {
        this.tempUrl = tempUrl;
    }

    @Override
    public String getDesc() {
        return desc;
    }
}
