/*
 * Returns the device id from DeviceIdUtil.getDeviceId2, using the application's static appContext,
 * or "" while that context is not yet set.
 */
package com.obdera.agent.util;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.DeviceIdUtil;

/**
 * 本机设备号
 */
public class DeviceIdHelper {

	public static String getDeviceId() {
		if (BaseVolleyApplication.appContext == null) {
			return "";
		}
		return DeviceIdUtil.getDeviceId2(BaseVolleyApplication.appContext);
	}
}
