/*
 * Lists the server calls that RequestBuilder handles, each with a description, an optional
 * temporary URL and a map of parameters for the call.
 */
package com.obdera.accmobile.app.request;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum RequestType implements RequestParams {
    /** 获取私钥 */
    PRIVATE_KEY("获取私钥"),
    /** 用户等级 */
    USER_LEVEL("用户等级"),
    /** 用户授权设备 */
    ACCOUNT_LEVEL("授权设备"),
    HIS_DEVICE("历史设备"),
    RESET_PSW("修改密码"),
    TASK_LEVEL("用户任务"),
    LEARN_REPORT("学习报告H5"),
    /** 获取允许https的主机 */
    GET_ALLOW_DOMAIN("获取允许https的主机"),
    /** 活动是否到期 */
    GET_ACTIVITY_DATE("判断活动是否到期"),
    /** 获取活动类型标识 */
    GET_ACTIVITY_TYPE("获取活动类型标识"),
    /** 应用是否需要热修复 */
    IS_PATCH("应用是否需要热修复"),
    /*热修复补丁包信息*/
    PATCH_PROGRAM("热修复补丁包信息");

    private String desc = "";
    private String tempUrl = "";
    /**
     * Created on the first addParam. Each constant is one shared instance, so its entries stay
     * between calls and every user of that constant sees them until they are overwritten.
     */
    private Map<String, String> map;

    RequestType(String desc) {
        this.desc = desc;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getTempUrl() {
        return tempUrl;
    }

    public void setTempUrl(String tempUrl) {
        this.tempUrl = tempUrl;
    }

    @Override
    public void addParam(String name, String value) {
        try {
            if (map == null) {
                map = new HashMap<String, String>();
            }
            // Replaces any earlier value stored under the same name.
            map.remove(name);
            map.put(name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Map<String, String> getMap() {
        // Until a parameter is added, each call returns a new empty map, so anything written to it
        // is lost; after that the live map is returned.
        if (map == null)
            return new HashMap<>();
        return map;
    }
}
