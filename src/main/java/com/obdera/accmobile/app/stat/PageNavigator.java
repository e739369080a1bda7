/*
 * Opens the service agreement and the privacy policy in PubH5DetailAcitivty, reading each page URL
 * from the asset config properties.
 */
package com.obdera.accmobile.app.stat;

import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.framework.util.AssetConfig;

/**
 * 跳转到一些不在Activity里面配置的位置
 */
public class PageNavigator {

    public static void openAccService(Context activity) {
        // A null context is ignored.
        if (activity == null) return;
        Intent xy = new Intent(activity, PubH5DetailAcitivty.class);
        // ACC_SERVICE is passed unchanged as the url extra, while the privacy URL below first gets
        // the app name parameter and goes through launch.
        String serviceAgree = AssetConfig.getInstance().getProperties().getProperty("ACC_SERVICE");
        xy.putExtra("url", serviceAgree);
        activity.startActivity(xy);
    }

    public static void openPrivacyPolicy(Context activity) {
        if (activity == null) return;
        String privacyPolicy = AssetConfig.getInstance().getProperties().getProperty("PRIVACY_POLICY");
        privacyPolicy = AppConfigUtil.appendAppNameParam(activity, privacyPolicy);
        PubH5DetailAcitivty.launch(activity, privacyPolicy, "", false);
    }
}
