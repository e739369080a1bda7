/*
 * Messages go first to the given Callback's handleMessage. send is plain sendMessage, which
 * returns false when the looper is quitting.
 */
package com.obdera.framework.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A handler on a given looper whose messages go to a callback; send may be called from any thread.
 */
public class BaseHandler extends Handler {

    public BaseHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

    public boolean send(Message msg) {
        return sendMessage(msg);
    }
}
