// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.WeiboAuthListener: the authorisation listener (answer, error, cancel).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException error);

    void onCancel();
}
