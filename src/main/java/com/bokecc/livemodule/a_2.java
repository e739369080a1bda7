package com.bokecc.livemodule;

import android.app.Application;

import com.bokecc.livemodule.live.LiveManager;

/**
 * 直播模块初始化，在 Application.onCreate 中调用
 */
public class a_2 {

    public static void a(Application application, boolean debug) {
        LiveManager.getInstance().init(application);
    }
}
