/*
 * A singleton that writes each business event to the app log under the AppEvent tag as one "event:
 * data" line. String concatenation turns a null part into the text null.
 */
package com.obdera.accmobile.app.event;

import com.obdera.accmobile.app.stat.AppLogger;

/**
 * 记录应用内的业务事件（事件名与附带数据）到应用日志。
 */
public class AppEventLogger {

    private static final AppEventLogger instance = new AppEventLogger();

    public static AppEventLogger getInstance() {
        return instance;
    }

    public void logEvent(String event, String data) {
        AppLogger.getInstance().info("AppEvent", event + ": " + data);
    }
}
