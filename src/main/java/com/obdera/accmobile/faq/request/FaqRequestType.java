/*
 * Lists the FAQ request kinds that FaqRequestBuilder2 switches on, each with a description and a
 * parameter map. Callers store inputs with addParam, and the builder reads them back through
 * getMap.
 */
package com.obdera.accmobile.faq.request;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum FaqRequestType implements RequestParams {
    FAQ_BORAD("答疑板"),
    FAQ_USERQUESTION("用户答疑信息"),
    FAQ_CATEGORY("提问类别"),
    FAQ_CAPTER("章节选择"),
    FAQ_ANSWER_TIME("答疑回复时间"),
    FAQ_ISVOICE("是否支持语音"),
    FAQ_EXAM_QUESTION("查看原题"),
    FAQ_GETFAQLIST("答疑详情"),
    FAQ_UPLOAD_IMAGE("上传图片"),
    FAQ_FREE_COUNT("免费答疑次数"),
    FAQ_MAIN_URL("答疑版主界面"),
    FAQ_ABOUT_URL("相关答疑"),
    FAQ_MY_URL("我的答疑"),
    FAQ_QUESTION_INFO_URL("题目答疑"),
    FAQ_SCAN("扫一扫答疑"),
    FAQ_ESSE("答疑精华"),
    MAJOR("所有辅导");

    private String desc = "";
    private String tempUrl = "";
    /**
     * Held on the enum constant, so values added for one request persist for every later use of
     * that constant until overwritten.
     */
    private HashMap<String, String> map;

    private FaqRequestType(String desc) {
        this.desc = desc;
    }

    /**
     * Until addParam first runs, each call returns a fresh empty map, so writes to that result are
     * not kept.
     */
    public Map<String, String> getMap() {
        return this.map == null ? new HashMap() : this.map;
    }

    public void addParam(String name, String value) {
        try {
            if (this.map == null) {
                this.map = new HashMap();
            }

            this.map.remove(name);
            this.map.put(name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getTempUrl() {
        return this.tempUrl;
    }

    public void setTempUrl(String tempUrl) {
        this.tempUrl = tempUrl;
    }

    public String getDesc() {
        return this.desc;
    }
}
