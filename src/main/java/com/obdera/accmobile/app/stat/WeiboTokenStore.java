/*
 * Saves and restores a Weibo OAuth token in the com_weibo_sdk_android preferences file, keeping
 * uid, access token, refresh token and expiry under fixed keys that both methods must keep in
 * step.
 */
package com.obdera.accmobile.app.stat;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class WeiboTokenStore {
    /**
     * 读取微博的Token
     *
     * @return 返回Token给调用者
     */
    public static Oauth2AccessToken readWeiboToken(Context context) {
        if (context == null) {
            return null;
        }
        // For a non-null context a token is always returned; missing keys yield empty strings and
        // an expiry of 0, so callers must check its fields.
        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences preferences = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        token.setUid(preferences.getString("uid", ""));
        token.setToken(preferences.getString("access_token", ""));
        token.setRefreshToken(preferences.getString("refresh_token", ""));
        token.setExpiresTime(preferences.getLong("expires_in", 0));
        return token;
    }

    /**
     * 保存微博的Token至SharedPreferences
     *
     * @param context 应用程序上下文环境
     * @param token   Token信息
     */
    public static void saveWeiboToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND).edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.putString("refresh_token", token.getRefreshToken());
        editor.putLong("expires_in", token.getExpiresTime());
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
}
