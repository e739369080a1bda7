/*
 * Forwards a named event and its string parameters to the analytics agent, using the application
 * context.
 */
package com.obdera.accmobile.app.stat;

import com.analytics.agent.AnalyticsAgent;
import com.obdera.accmobile.app.ui.ModelApplication;

import java.util.Map;

public class EventReporter {
    public static void reportEvent(String eventName, Map<String, String> params) {
        AnalyticsAgent.onEvent(ModelApplication.getAppContext(), eventName, params);
    }

}
