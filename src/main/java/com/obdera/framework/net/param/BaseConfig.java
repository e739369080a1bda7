package com.obdera.framework.net.param;

import com.obdera.framework.util.AssetConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Every subclass reads the same shared Properties instance, fetched when the subclass is
 * constructed.
 */
public abstract class BaseConfig {
    protected Properties properties = AssetConfig.getInstance().getProperties();

    /** 请求地址，子类按请求类型给出 */
    public String getUrl(RequestParams tag) {
        return null;
    }

    /** 请求参数，子类按请求类型给出 */
    public Map<String, String> getParams(RequestParams tag) {
        return new HashMap<String, String>();
    }
}
