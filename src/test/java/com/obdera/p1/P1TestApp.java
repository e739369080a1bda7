package com.obdera.p1;

import com.obdera.baseui.activity.BaseApplication;

import java.util.ArrayList;

import okhttp3.Interceptor;

/** The app's base Application as a subclass joins it, with a test site domain. */
public class P1TestApp extends BaseApplication {
    @Override
    protected void onPreInit() {
    }

    @Override
    protected void initDomain() {
        domain = "@site-test.example";
        appName = "p1test";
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
