/*
 * Single shared IUiListener for QQ share callbacks that only writes the outcome to the verbose log
 * under the tag QQ; success, error and cancel trigger nothing else.
 */
package com.obdera.baseui.share;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ分享结果监听（单例），只记录分享结果
 */
public class QQShareListener implements IUiListener {

    private static final QQShareListener INSTANCE = new QQShareListener();

    public static QQShareListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onComplete(Object response) {
        Log.v("QQ", "onComplete:" + response);
    }

    @Override
    public void onError(UiError error) {
        Log.v("QQ", "onError:errorCode=" + error.errorCode + ",errorMessage=" + error.errorMessage);
    }

    @Override
    public void onCancel() {
        Log.v("QQ", "onCancel.");
    }
}
