/*
 * Parses JSON into the given class with a fresh Gson each call, and returns null instead of
 * throwing when parsing fails.
 */
package com.obdera.accmobile.faq.util;

import com.google.gson.Gson;

public class GsonUtils {

    public static<T> T fromJson2(String json, Class<T> bean) throws Exception {
        try {
            Gson gson = new Gson ();
            return gson.fromJson(json, bean);
        } catch (Exception e) {
            return null ;
        }
    }
}
