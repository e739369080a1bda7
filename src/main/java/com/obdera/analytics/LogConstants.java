/*
 * Reads app and device identity strings once through PhoneUtil and keeps them as constants for log
 * uploads.
 */
package com.obdera.analytics;

import com.obdera.app.AppContext;
import com.obdera.framework.util.PhoneUtil;

public interface LogConstants {
    interface DeviceInfo {
        /**
         * Interface fields are static final, so these calls run when DeviceInfo is first touched.
         */
        String versionName = PhoneUtil.getVersionName(AppContext.getContext());
        String deviceId = PhoneUtil.getAndroidId(AppContext.getContext());
        String appKey = PhoneUtil.getAppKey(AppContext.getContext());
        String phoneType = PhoneUtil.getDeviceModel(AppContext.getContext());
        String systemVersion = PhoneUtil.getOsVersion(AppContext.getContext());
    }

}
