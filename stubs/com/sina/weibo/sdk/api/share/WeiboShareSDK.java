// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.share.WeiboShareSDK: creates the share API. No Weibo client is on this device, so a request is answered as failed.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareApi();
    }

    private static class ShareApi implements IWeiboShareAPI {
        @Override
        public boolean registerApp() {
            return false;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || handler == null || !intent.hasExtra("_weibo_resp_errcode")) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra("_weibo_resp_errcode", 2);
            response.errMsg = intent.getStringExtra("_weibo_resp_errstr");
            handler.onResponse(response);
            return true;
        }

        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo, String token,
                                   WeiboAuthListener listener) {
            BaseResponse response = new BaseResponse();
            response.transaction = request != null ? request.transaction : null;
            // Answers every request as failed (code 2), and tells the activity only if it handles
            // answers; the Weibo SDK instead opens a web share page when no client is present.
            response.errCode = 2;
            response.errMsg = "Weibo client not installed";
            if (activity instanceof IWeiboHandler.Response) {
                ((IWeiboHandler.Response) activity).onResponse(response);
            }
            return false;
        }
    }
}
