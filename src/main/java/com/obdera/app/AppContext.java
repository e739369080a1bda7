/*
 * Static front for AppConfig: it stores the Application under a fixed key and reads any option
 * back as the type the caller asks for. getContext returns null until setApplication has run.
 */
package com.obdera.app;

import android.app.Application;
import android.content.Context;

/**
 * App配置
 */

public final class AppContext {

    public static void setApplication(Application application) {
        AppConfig.getInstance().getOptions().put("APPLICATION_CONTEXT", application);
    }


    public static AppConfig getConfig() {
        return AppConfig.getInstance();
    }


    public static <T> T getValue(Object key) {
        return getConfig().get(key);
    }

    public static Context getContext() {
        return getValue("APPLICATION_CONTEXT");
    }
}
