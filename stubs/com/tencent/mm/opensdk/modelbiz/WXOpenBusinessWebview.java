// Stand-in for the WeChat OpenSDK: answer of a business web view.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class WXOpenBusinessWebview {
    public static class Resp extends BaseResp {
        public int businessType;
        public String resultInfo;

        public int getType() {
            return ConstantsAPI.COMMAND_OPEN_BUSINESS_WEBVIEW;
        }
    }
}
