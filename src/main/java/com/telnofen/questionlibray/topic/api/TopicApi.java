/*
 * Enumerates the topic requests, each carrying a description, a lazily created parameter map and a
 * spare URL string. Enum constants are single shared instances, so parameters added through
 * addParam stay on the constant and are seen by every later request of the same kind until they
 * are overwritten.
 */
package com.telnofen.questionlibray.topic.api;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum TopicApi implements RequestParams {
    GetTopicList("话题列表"), //获取话题列表
    GetTopicDetail("获取话题的详情"), //获取话题的详情
    FocusOrNot("关注话题或者取消关注"),//关注话题或者取消关注
    GetTopicDetailQuestion("获取话题详情下面的问题"),//获取话题详情下面的问题

    ;

    private String desc = "";
    private Map<String,String> map;
    private String tempUrl = "";

    TopicApi(String desc){
        this.desc = desc;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public Map<String, String> getMap() {
        // Until addParam has run once, a new empty map is handed out and not stored, so entries a
        // caller puts into it are not kept on the constant.
        if (map == null) {
            return new HashMap<String, String>();
        }
        return map;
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
}
