/*
 * Enumerates the notice request kinds, each carrying a description and its own parameter map that
 * callers fill through addParam before a URL builder reads it.
 */
package com.obdera.accmobile.notice.net.url;

import com.obdera.accmobile.app.stat.ConstantsHolder;
import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum MessageRequestType implements RequestParams {

    GET_MESSAGESTUDENT("获取消息"),

    GET_MESSAGEDETAIL("获取消息详情接口"),

    GET_MYCLASSI("获取我的班级"),

    INSERT_MESSAGETEACHER("老师发布留言");

    private String desc = "";
    /**
     * Enum constants are singletons, so this map is shared by every use of the constant and keeps
     * values from earlier requests until they are overwritten.
     */
    private Map<String, String> map;
    public ConstantsHolder arg;
    private String tempUrl = "";

    MessageRequestType(String des) {
        desc = des;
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
        if (map == null) {
            // Not stored in the field, so writes to this returned empty map are lost.
            return new HashMap<>();
        } else {
            return map;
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
