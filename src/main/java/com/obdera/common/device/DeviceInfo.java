/*
 * Single static helper that returns PhoneUtil's version name for the given context, unchanged.
 */
package com.obdera.common.device;

import android.content.Context;

import com.obdera.framework.util.PhoneUtil;

/**
 * Device and install facts sent along with requests.
 */
public class DeviceInfo {

    /**
     * The installed app's version name, sent as the "version" of a pay order request.
     */
    public static String getIvCode(Context context) {
        return PhoneUtil.getVersionName(context);
    }
}
