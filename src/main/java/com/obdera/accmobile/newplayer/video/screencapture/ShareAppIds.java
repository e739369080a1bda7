/*
 * Reads the WeChat and QQ app ids from the asset config properties wxappid and qqappid once, when
 * the class loads, and returns them unchanged from the two getters.
 */
package com.obdera.accmobile.newplayer.video.screencapture;

import com.obdera.framework.util.AssetConfig;

public class ShareAppIds implements ShareAppIdSource {
    private static final String wxAppId = AssetConfig.getInstance().getProperties().getProperty("wxappid");
    private static final String qqAppId = AssetConfig.getInstance().getProperties().getProperty("qqappid");
    @Override
    public String getWxAppId() {
        return wxAppId;
    }

    @Override
    public String getQqAppId() {
        return qqAppId;
    }
}
