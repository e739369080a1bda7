package com.obdera.framework.net.param;

import java.util.Map;

/**
 * 所有请求参数的类都要实现这个接口
 */
public interface RequestParams {

    /**
     * 添加一个请求参数
     * @param key 参数名称
     * @param value 参数值
     */
    void addParam(String key, String value);

    /**
     * 获取请求参数
     * @return 返回请求参数列表
     */
    Map<String, String> getMap();

    /**
     * 获取标示名称
     */
    String name();

    /**
     * 获取描述
     */
    String getDesc();

    /**
     * 获取请求地址
     */
    String getTempUrl();
}
