/*
 * Eager singleton whose init finds the application object from any context and registers it with
 * AppContext.
 */
package com.obdera.framework.core;

import android.app.Application;
import android.content.Context;

import com.obdera.app.AppContext;

/**
 * First step of the application start: makes the application reachable through AppContext, so the
 * later start steps can use AppContext.getContext().
 */
public class SdkBootstrap {
    private static final SdkBootstrap instance = new SdkBootstrap();

    public static SdkBootstrap getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Falls back to the given context when it has no application context. If the result is not
        // an Application, the context is skipped silently.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app instanceof Application) {
            AppContext.setApplication((Application) app);
        }
    }
}
