package com.obdera.accmobile.login;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.framework.util.AssetConfig;

import java.util.Properties;

/** The app's Application with its asset settings given here (the app's properties file is not in the tree). */
public class LoginTestApp extends ModelApplication {
    @Override
    protected void initDomain() {
        final Properties settings = new Properties();
        settings.setProperty("appname", "logintest");
        settings.setProperty("appkey", "loginkey");
        settings.setProperty("domain", "@site-test.example");
        settings.setProperty("wxappid", "wx-test");
        new AssetConfig() {
            {
                cachedProperties = settings;
            }
        };
        domain = "@site-test.example";
        appName = "logintest";
    }
}
