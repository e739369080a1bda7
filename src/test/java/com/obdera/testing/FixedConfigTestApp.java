/*
 * Lets tests start the app's BaseApplication without its real setup: the init hooks do nothing, no
 * network interceptors are added, and initDomain supplies fixed asset properties together with the
 * matching domain and app name fields.
 */
package com.obdera.testing;

import com.obdera.baseui.activity.BaseApplication;

import com.obdera.framework.util.AssetConfig;

import java.util.ArrayList;
import java.util.Properties;

import okhttp3.Interceptor;

/** The app's base Application as a subclass joins it, with a test site domain. */
public class FixedConfigTestApp extends BaseApplication {
    @Override
    protected void onPreInit() {
    }

    /** Stands for the app's asset properties file: the config that initDomain reads. */
    static class TestConfig extends AssetConfig {
        static void use(Properties properties) {
            // cachedProperties is a static field, so this replaces the cached properties for the
            // whole process until the next call.
            cachedProperties = properties;
        }
    }

    @Override
    protected void initDomain() {
        Properties properties = new Properties();
        properties.setProperty("appname", "sitetest");
        properties.setProperty("appkey", "sitekey");
        properties.setProperty("domain", "@site-test.example");
        properties.setProperty("dbname", "chinaacc.db");
        properties.setProperty("dbpath", "sitetest/db");
        TestConfig.use(properties);
        // domain and appName are set to match the values just put into the properties.
        domain = "@site-test.example";
        appName = "sitetest";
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
