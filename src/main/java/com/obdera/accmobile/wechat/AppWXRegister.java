/*
 * Registers the app with the WeChat SDK each time this receiver gets a broadcast, using the
 * "wxappid" entry of the asset configuration as the app id and logging it.
 */
package com.obdera.accmobile.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.logger.LogUtil;
import com.obdera.framework.util.AssetConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信注册广播
 * 
 */
public class AppWXRegister extends BroadcastReceiver {

    public static final String TAG = "AppWXRegister";

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The factory gets a null app id, so the id is supplied afterwards through registerApp.
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, null, false);
        String WXAppID = AssetConfig.getInstance().getProperties().getProperty("wxappid");
        wxApi.registerApp(WXAppID);
        LogUtil.debug(TAG, "wechat register wxappid: " + WXAppID);
    }
}
