/*
 * Reads device identifiers, either the telephony device ID or the Secure ANDROID_ID. Whenever the
 * value is empty or the lookup throws, it substitutes the same fixed fallback string, so callers
 * always get a non-empty result.
 */
package com.obdera.framework.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceIdUtil {
	/**
	 * 获取IMEI
	 *
	 * @return IMEI
	 */
	public static String getDeviceId2(Context context) {
		try {
			// getDeviceId throws SecurityException without phone-state permission; the catch below
			// returns the fallback in that case.
			String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if (StringUtil2.isEmpty(deviceId)) {
				deviceId = "008759598666173";
			}
			return deviceId;
		} catch (Exception e) {
			return "008759598666173";
		}
	}

	public static String getAndroidId(Context context) {
		String androidId = "008759598666173";
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (StringUtil2.isEmpty(androidId)) {
				androidId = "008759598666173";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return androidId;
	}
}
