package com.obdera.testing;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.AssetConfig;

import java.util.ArrayList;
import java.util.Properties;

import okhttp3.Interceptor;

/** The app's base Application as a subclass joins it, with a test site domain. */
public class SettableConfigTestApp extends BaseApplication {
    /** The app's asset settings; tests point the server addresses at 127.0.0.1. */
    public static final Properties SETTINGS = new Properties();

    /** Hands the settings to AssetConfig as its loaded asset file would. */
    static class Settings extends AssetConfig {
        static void use(Properties properties) {
            cachedProperties = properties;
        }
    }

    @Override
    protected void onPreInit() {
    }

    @Override
    protected void initDomain() {
        Settings.use(SETTINGS);
        domain = "@site1.example";
        appName = "configtest";
    }

    @Override
    protected void onPostInit() {
    }

    @Override
    protected void initModules() {
    }

    @Override
    protected ArrayList<Interceptor> getInterceptors() {
        return new ArrayList<>();
    }
}
