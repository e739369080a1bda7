/*
 * Reports whether the channel config value isIgonreUpdate equals the string true.
 */
package com.obdera.accmobile.app.stat;

import android.content.Context;

import com.channel.config.core.ConfigReader;

public class UpdateConfig {

    private static String getConfigValue(Context context, String key) {
        String value = null;
        try {
            value = ConfigReader.readValue(context, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean isUpdateIgnored(Context context) {
        // A missing key or a failed read gives null, which the equals check turns into false.
        return "true".equals(getConfigValue(context, "isIgonreUpdate"));
    }

}
