/*
 * The same test application as FixedConfigTestApp, but with no asset properties at all and its own
 * domain and app name.
 */
package com.obdera.testing;

import java.util.Properties;

/** The fixed-config test app with an empty asset config and another site domain. */
public class EmptyConfigTestApp extends FixedConfigTestApp {
    @Override
    protected void initDomain() {
        TestConfig.use(new Properties());
        domain = "@site1.example";
        appName = "configtest";
    }
}
