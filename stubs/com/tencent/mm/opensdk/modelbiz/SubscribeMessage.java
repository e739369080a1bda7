// Stand-in for the WeChat OpenSDK: answer of a subscription request.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SubscribeMessage {
    public static class Resp extends BaseResp {
        public String templateID;
        public int scene;
        public String action;
        public String reserved;

        public int getType() {
            return ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE;
        }
    }
}
