/*
 * Enumerates the live request kinds, each with a description and its own lazily created
 * query-parameter map that LiveUrlBuilder fills and reads. Enum constants are singletons, so
 * parameters added to one constant stay there across requests until they are replaced.
 */
package com.obdera.accmobile.newliving.request.config;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum LiveRequestType implements RequestParams {
    GET_LIVE_ROOM_LIST("获取直播房间列表"),
    GET_NEW_LIVE_INFO("获取直播信息"),
    VIDEO_LIST("获取已购课件列表按章节展示"),
    GET_REPLAY_INFO("获取回看信息");

    private String desc = "";
    private String tempUrl = "";
    private Map<String, String> map;

    LiveRequestType(String type) {
        desc = type;
    }

    /**
     * Removes the key and then puts it, so a repeated key keeps only the newest value.
     */
    public void addParam(String key, String value) {
        try {
            if (map == null)
                map = new HashMap<>();
            map.remove(key);
            map.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDesc() {
        return desc;
    }

    public Map<String, String> getMap() {
        if (map == null)
            map = new HashMap<>();
        return map;
    }

    public String getTempUrl() {
        return tempUrl;
    }
}
