/*
 * Passes the Context straight to PhoneUtil.getVersionName and returns its result unchanged.
 */
package com.obdera.startup.util;

import android.content.Context;

import com.obdera.framework.util.PhoneUtil;

/**
 * App facts that requests carry.
 */
public class AppUtil {

    /** The "version" request parameter: the app's version name. */
    public static String getRequestParam(Context context) {
        return PhoneUtil.getVersionName(context);
    }
}
