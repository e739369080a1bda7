/*
 * Opens the service agreement and the privacy policy in PrivacyPolicyWebViewActivity, reading both
 * addresses from the properties loaded by AssetConfig.
 */
package com.obdera.accmobile.app.helper;

import android.content.Context;

import com.obdera.accmobile.app.stat.AppConfigUtil;
import com.obdera.accmobile.home.activities.PrivacyPolicyWebViewActivity;
import com.obdera.framework.util.AssetConfig;

/**
 * 打开服务协议（配置项 ACC_SERVICE）与隐私政策（PRIVACY_POLICY，带应用名参数）页面。
 */
public class AgreementUtil {

    public static void openServiceAgreement(Context context) {
        PrivacyPolicyWebViewActivity.start(context,
                AssetConfig.getInstance().getProperties().getProperty("ACC_SERVICE"));
    }

    public static void openPrivacyPolicy(Context context) {
        // Unlike the service agreement, the privacy policy address goes through appendAppNameParam
        // before the page is opened.
        PrivacyPolicyWebViewActivity.start(context, AppConfigUtil.appendAppNameParam(context,
                AssetConfig.getInstance().getProperties().getProperty("PRIVACY_POLICY")));
    }
}
