/*
 * Converts JSON text into an instance of the given class using one shared Gson.
 */
package com.pritaren.websocketclient.util;

import com.google.gson.Gson;

public class BeanUtil {

    private static final Gson GSON = new Gson();

    /**
     * JSON 对象文本转为实体，字段按名称对应
     */
    public static <T> T transMap2Bean2(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
