/*
 * Enum of the question requests, each carrying a description and its own parameter map. Each
 * constant is one shared instance, so its map and tempUrl persist across every request made with
 * that constant.
 */
package com.telnofen.questionlibray.ask.provider.api;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum QuestionApi implements RequestParams {

    ASK_UPLOAD_IMAGE("上传图片"),

    POST_QUESTION("提交问题"),

    POST_AUDIO("上传语音"),
    GET_TOPIC("话题"),
    TEACER_LIST("专家列表") ,
    ADD_NEWCONTENT("追加问题") ;


    private HashMap<String, String> map;
    private String desc = "";
    private String tempUrl = "";

    QuestionApi(String desc){
        this.desc = desc;
    }


    @Override
    public String getDesc() {
        return desc;
    }
    @Override
    public Map<String, String> getMap() {
        // Before the first addParam call this returns a new empty map each time, so anything put
        // into that returned map is lost.
        return this.map == null ? new HashMap<String, String>() : this.map;
    }

    @Override
    public void addParam(String key, String value) {
        // A repeated key replaces the old value: adding time twice leaves only the second value.
        // Any exception is caught and printed.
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
