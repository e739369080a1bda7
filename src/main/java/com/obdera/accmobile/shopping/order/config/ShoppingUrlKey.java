/*
 * Enum of shopping endpoints. The name of each constant selects its URL property in
 * ShoppingUrlFactory, and the constant also holds that request's parameters in a shared map.
 */
package com.obdera.accmobile.shopping.order.config;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 购物模块接口枚举
 */
public enum ShoppingUrlKey implements RequestParams {

    SHOPPING_GET_MOBILE_CART("添加、获取购物车"),

    SHOPPING_DELETE_SELECT_COURSE("删除课程"),

    SHOPPING_GET_RECOMMEND_COURSE("获取推荐课程"),

    SHOPPING_GET_ORDER_INIT("生成订单"),

    GET_COURSE_PROMOT_URL("获取结算提示"),

    SAVE_CURSTERMER_PICKUP("保存自提信息");

    // 描述
    private String desc;

    // 参数
    private Map<String, String> map;

    // 临时URL
    private String tempUrl = "";

    private ShoppingUrlKey(String desc) {
        this.desc = desc;
    }

    @Override
    public void addParam(String key, String value) {
        try {
            if (map == null) {
                map = new HashMap<>();
            }
            // Removing first makes the new value replace the old one for that key.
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
        // Before any addParam, this returns a fresh empty map that is not kept on the constant.
        return map == null ? new HashMap<>() : map;
    }

    @Override
    public String getTempUrl() {
        // No setter exists here, so tempUrl keeps its initial value.
        return tempUrl;
    }
}
