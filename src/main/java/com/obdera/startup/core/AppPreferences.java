/*
 * Singleton subclass of the framework preferences that adds a reader for the stored private key;
 * it returns an empty string when no key is saved.
 */
package com.obdera.startup.core;

public class AppPreferences extends com.obdera.framework.dialog.AppPreferences {

    private static AppPreferences instance;

    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /** 应用私钥，由服务端下发后保存 */
    public String getPrivateKey() {
        return getString("preference_private_key", "");
    }
}
