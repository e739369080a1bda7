/*
 * Adds the platformSource entry to every exam request's parameters.
 */
package com.obdera.accmobile.jijiao.exam.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 考试接口的公共请求参数
 */
public class RequestParams {

    /**
     * 返回一份新的参数表：传入的参数加上平台标识
     */
    public static Map<String, String> getBaseParams(Map<String, String> params) {
        Map<String, String> map = new HashMap<String, String>();
        if (params != null) {
            map.putAll(params);
        }
        // This is written after the copy, so it overrides any platformSource the caller passed. A
        // null input yields a map with only this key.
        map.put("platformSource", "1");
        return map;
    }
}
