/*
 * Subclasses ModelApplication so that initDomain supplies fixed settings (appname, appkey, domain
 * and wxappid) instead of reading them from assets. It also sets the matching domain and appName
 * fields. The login tests name this class in @Config together with OWN_SANDBOX.
 */
package com.obdera.accmobile.login;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.framework.util.AssetConfig;

import java.util.Properties;

/** The app's Application with its asset settings given here (the app's properties file is not in the tree). */
public class LoginTestApp extends ModelApplication {
    /**
     * A package without classes: naming it in @Config gives these tests their own Robolectric sandbox, so
     * the app-wide stores they bind (PreferenceStore is bound to the first app that reads it) stay out of
     * the other tests.
     */
    public static final String OWN_SANDBOX = "com.obdera.accmobile.login.sandbox";

    @Override
    protected void initDomain() {
        final Properties settings = new Properties();
        settings.setProperty("appname", "logintest");
        settings.setProperty("appkey", "loginkey");
        settings.setProperty("domain", "@site-test.example");
        settings.setProperty("wxappid", "wx-test");
        // The anonymous AssetConfig subclass is created only to run its initializer, which assigns
        // the settings to cachedProperties; the object itself is not kept.
        new AssetConfig() {
            {
                cachedProperties = settings;
            }
        };
        // These fields repeat the "domain" and "appname" values from the settings above, so both
        // sources agree.
        domain = "@site-test.example";
        appName = "logintest";
    }
}
