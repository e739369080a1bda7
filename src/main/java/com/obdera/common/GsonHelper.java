/*
 * Shares one Gson instance through a lazily created singleton and wraps its JSON conversion.
 */
package com.obdera.common;

import com.google.gson.Gson;

public class GsonHelper {
    private Gson gson = new Gson();

    private static class InstanceHolder {
        private static final GsonHelper instance = new GsonHelper();
    }

    public Gson getGson() {
        return gson;
    }

    public static GsonHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Even though it is an instance method, it routes through getInstance, so every call uses the
     * singleton's Gson. Note the argument order: class first, then the JSON text.
     */
    public <T> T fromJson(Class<T> clazz, String result) throws Exception {
        return getInstance().getGson().fromJson(result, clazz);
    }

    public String toJson(Object obj) throws Exception {
        return getInstance().getGson().toJson(obj);
    }
}
