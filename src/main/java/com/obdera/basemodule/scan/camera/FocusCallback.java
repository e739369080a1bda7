/*
 * Forwards a camera auto-focus result to a Handler as a message delayed by 1500 ms, with the
 * success flag as its obj. The handler is used once and then cleared, so setHandler must be called
 * again before each focus request; otherwise the result is only logged.
 */
package com.obdera.basemodule.scan.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * com.obdera.basemodule.scan.camera
 * 描述 : 自动对焦回调
 */
final class FocusCallback implements Camera.AutoFocusCallback {
    private static final String TAG = "a";

    void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
        this.handler = autoFocusHandler;
        this.messageWhat = autoFocusMessage;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            Message message = handler.obtainMessage(messageWhat, success);
            handler.sendMessageDelayed(message, 1500L);
            handler = null;
        } else {
            Log.d(TAG, "Got auto-focus callback, but no handler for it");
        }
    }

    private Handler handler;
    private int messageWhat;
}
