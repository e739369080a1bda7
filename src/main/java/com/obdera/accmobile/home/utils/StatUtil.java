/*
 * Hands an event to the tracker with a single-entry map that holds the label under the key
 * "label".
 */
package com.obdera.accmobile.home.utils;

import com.obdera.accmobile.app.stat.ZhuGeTracker;

import java.util.HashMap;
import java.util.Map;

/** Reports a named event with a label to the app's tracker; an unnamed event is not reported. */
public class StatUtil {

    public static void onEvent(String event, String label) {
        if (event == null || event.length() == 0) {
            return;
        }
        // A null label is stored as it is, since HashMap allows null values.
        Map<String, String> params = new HashMap<>();
        params.put("label", label);
        ZhuGeTracker.trackEventWithDevice(event, params);
    }
}
