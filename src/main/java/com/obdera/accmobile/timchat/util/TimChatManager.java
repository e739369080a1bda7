/*
 * Stores the application context, not the caller's context, in QalService's static field. Call
 * init before anything reads that field.
 */
package com.obdera.accmobile.timchat.util;

import android.content.Context;

import com.tencent.qalsdk.service.QalService;

/**
 * 即时通讯初始化：记下 IM 服务使用的应用 context。
 * The IM SDK itself is not part of this build, so nobody signs in to it.
 */
public class TimChatManager {

    public static void init(Context context) {
        QalService.context = context.getApplicationContext();
    }
}
