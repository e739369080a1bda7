// Stand-in for the QQ Connect SDK (com.tencent.tauth/connect/open, not on Maven Central): share to Qzone.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QzoneShare {
    private QQToken token;

    public QzoneShare(Context context, QQToken token) {
        this.token = token;
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        // This stub only records the params, where the real SDK opens QQ to share to Qzone.
        if (token != null) {
            Tencent.record("qzone", token, params);
        }
    }

    public void releaseResource() {
        token = null;
    }
}
