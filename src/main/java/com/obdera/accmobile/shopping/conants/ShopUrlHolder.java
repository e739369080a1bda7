/*
 * Reads WEB_CHAT_URL from the asset configuration, returning an empty string rather than null when
 * the key is missing.
 */
package com.obdera.accmobile.shopping.conants;

import com.obdera.framework.util.AssetConfig;

/**
 * 在线客服页面的地址（配置项 WEB_CHAT_URL）
 */
public class ShopUrlHolder {

    public static String getBaseUrl() {
        String url = AssetConfig.getInstance().getProperties().getProperty("WEB_CHAT_URL");
        return url == null ? "" : url;
    }
}
