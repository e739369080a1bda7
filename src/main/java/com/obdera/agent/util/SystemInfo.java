/*
 * Captures one location string when start runs, and getLocation returns it afterwards. Before
 * start, without coarse-location permission, or when no provider has a fix, the string stays "".
 */
package com.obdera.agent.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/**
 * 采集时附带的位置：start 时取各定位源最近一次的位置
 */
public class SystemInfo {
	private final Context context;
	private String location = "";

	public SystemInfo(Context context) {
		this.context = context;
	}

	public void start() {
		if (context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return;
		}
		try {
			// Takes the first enabled provider that has a fix, not the newest fix, and writes
			// latitude first, the reverse of the order LocationCache uses.
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null) {
					location = l.getLatitude() + "," + l.getLongitude();
					return;
				}
			}
		} catch (SecurityException ignored) {
		}
	}

	/** 纬度,经度；未知时为空串 */
	public String getLocation() {
		return location;
	}
}
