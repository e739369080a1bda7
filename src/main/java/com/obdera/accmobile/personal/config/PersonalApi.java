/*
 * Lists the personal-area requests; each constant carries a fixed description plus a string
 * parameter map and a temporary URL, exposed through RequestParams. Enum constants are single
 * shared instances, so parameters and the URL set on one stay attached to it for every later use
 * until overwritten.
 */
package com.obdera.accmobile.personal.config;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum PersonalApi implements RequestParams {
    // 我的主页
    MYINFO_URL("个人主页"),

    // 最近动态
    MYSTATE_URL("最新动态"),

    // 验证码
    YZM_URL("获取验证码"),

    // 获取用户资料信息
    UserData("获取用户资料信息"),

    // 修改用户资料信息
    Modify_UserData("修改用户信息"),
    // 修改头像
    Modify_UserData_ICON("修改头像"),

    // 获取地区信息
    Get_AreaInfo("获取地区信息"),

    // 获取用户账户信息
    User_Account("用户账户"),

    // 推荐任务
    GET_RECOMMON_TASK("获取推荐任务"),
    // 每日任务
    GET_DAY_TASK("获取每日任务"),
    // 领取经验
    GET_EXPER_VALUE("领取经验"),

    // 俱乐部等级
    MUNBERCLUB("用户俱乐部"),
    // 等级
    MUNBERGRADE("用户等级"),
    // 等级说明
    NUMBERDETAIL("用户称号说明"),

    BINDING_NICK("绑定昵称"),

    // 获取活动列表
    GET_INVITE("获取活动列表"),

    // 获取用户已做未领的任务
    GET_TASKS_NOT_FINISH("获取用户已做未领的任务"),
    SAVE_DO_TASK_DATA("保存看课/做题数据"),
    MY_DOUBLE_11("我的双11"),

    DEPOSIT_REMAIN_ORDER("是否是双11尾款订单");

    /**
     * Created on the first addParam call and null until then.
     */
    private HashMap<String, String> map;
    private String desc = "";
    private String tempUrl = "";

    PersonalApi(String desc) {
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
        // With no parameters yet, a new empty map is returned, so writes to it are not kept on the
        // constant.
        if (map == null) {
            return new HashMap<String, String>();
        }
        return map;
    }

    @Override
    public String getTempUrl() {
        return tempUrl;
    }

    public void setTempUrl(String tempUrl) {
        this.tempUrl = tempUrl;
    }

}
