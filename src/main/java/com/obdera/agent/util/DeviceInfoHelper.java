/*
 * Builds a new map on each call with the keys deviceId, brand, model, osVersion and appVersion.
 * The id and the version name come from framework helpers, the rest from android.os.Build.
 */
package com.obdera.agent.util;

import android.content.Context;
import android.os.Build;

import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.PackageUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传统计时附带的设备信息
 */
public class DeviceInfoHelper {

	public static Map<String, String> getDeviceInfo(Context context) {
		Map<String, String> info = new HashMap<>();
		info.put("deviceId", DeviceIdUtil.getDeviceId2(context));
		info.put("brand", Build.BRAND);
		info.put("model", Build.MODEL);
		info.put("osVersion", Build.VERSION.RELEASE);
		info.put("appVersion", PackageUtil.getVersionName(context));
		return info;
	}
}
