/*
 * Initializes the module by handing the application to the LiveManager singleton, so that SDK room
 * events reach it.
 */
package com.bokecc.livemodule;

import android.app.Application;

import com.bokecc.livemodule.live.LiveManager;

/**
 * 直播模块初始化，在 Application.onCreate 中调用
 */
public class LiveModule {

    public static void init(Application application, boolean debug) {
        LiveManager.getInstance().init(application);
    }
}
