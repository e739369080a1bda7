/*
 * Reads the stored private key from AppPreferences. When a key exists, it sets the key as the
 * config's app secret and stores deviceInfo under DEVICE_INFO in the same chained call.
 */
package com.obdera.framework.util;

import com.obdera.app.AppContext;
import com.obdera.framework.dialog.AppPreferences;

import java.util.Map;

/**
 * Hands the private key that the app has just stored on to the network config, with the device
 * info it is issued for, so the next requests sign with it.
 */
public class KeyUtil {

    public static void refresh(Map<String, String> deviceInfo) {
        AppPreferences preferences = AppPreferences.getInstance();
        // Returns quietly, leaving the config unchanged, when preferences are not loaded yet or no
        // key is stored.
        if (preferences.prefs == null) {
            return;
        }
        String key = preferences.getString("preference_private_key", "");
        if (StringUtil2.isEmpty(key)) {
            return;
        }
        AppContext.getConfig().setAppSecret(key).put("DEVICE_INFO", deviceInfo);
    }
}
