package com.obdera.analytics;

import com.obdera.app.AppContext;
import com.obdera.device.PhoneUtil;

public interface LogConstants {
    interface DeviceInfo {
        /**
         * Each value is computed once, when DeviceInfo is first used, and is never refreshed
         * afterwards.
         */
        String versionName = PhoneUtil.getVersionName(AppContext.getContext());
        String deviceId = PhoneUtil.getAndroidId(AppContext.getContext());
        String appKey = PhoneUtil.getAppKey();
        String phoneType = PhoneUtil.getDeviceModel();
        String systemVersion = PhoneUtil.getOsVersion();
    }

}
