/*
 * Lists the server actions as request descriptors. Each constant carries a description, an
 * optional temporary URL and a parameter map that is created when first needed. The request
 * builder fills that map and reads it back. Because each enum constant is one shared instance,
 * parameters added for one request stay on the constant for later requests.
 */
package com.telnofen.questionlibray.mine.model.api;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Union Request Api
 */

public enum ApiAction implements RequestParams {
    ATTENTION("添加、取消关注普通人接口"),
    SYN_PAY_MOBEY("修改提问价格"),
    SYN_CSWD_USER_DETAIL("修改个人信息"),
    GET_MY_ANSWER_QUESTION("获取我回答过的问题"),
    GET_MY_ASK_QUESTION("获取我提问过的问题"),
    GET_BROWSE_QUESTION("获取看过的问题"),
    GET_ADOPT_QUESTION("获取受邀回答的问题"),
    GET_OTHER_ASK_QUESTION("获取ta提问的问题"),
    GET_OTHER_ANSWER_QUESTION("获取ta回答的问题"),
    GET_ATTENTION_FUN("获取关注ta/ta关注的人"),
    GET_CONCERN_TOPIC_LIST("获取某人关注的话题"),
    GET_TAX_COURSE("获取开放平台的课程"),
    GET_PERSON_DYNAMIC("获取个人的最新动态"),
    SYN_USER_DICTION("同步用户信息-点击财税开始需要调用"),
    GET_PERSON_DETAIL("获取个人主页"),
    GET_PERSON_MESSAGE("获取个人信息"),
    GET_TEMPLE_LIST("获取列表"),
    SUBMIT_DATA("提交数据");

    private String desc = "";

    private String tempUrl = "";

    private ApiAction(String desc) {
        this.desc = desc;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    /**
     * Created on the first addParam call and kept on the constant from then on.
     */
    private Map<String, String> map;

    @Override
    public Map<String, String> getMap() {
        if (map != null)
            return map;
        // Until a parameter is added, each call returns a fresh empty map, so writes to it are not
        // kept on the constant.
        return new HashMap<String, String>();
    }

    @Override
    public void addParam(String key, String value) {
        try {
            if (map == null)
                map = new HashMap<String, String>();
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
