// Stand-in for com.unionid.core.storage.UnionIdStore (union-id storage module, no public artifact): values kept in the app's own preferences.
package com.unionid.core.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

public class UnionIdStore {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("unionid_store", Context.MODE_PRIVATE);
    }

    public static String getValue(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static String getDeviceId(Context context) {
        String id = prefs(context).getString("deviceId", null);
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }
}
