/*
 * Turns a DeviceInfo into a JSON string: a "phone" object holds the device fields, and an "apprun"
 * array holds one object with the run-time fields. A JSONException is printed and the object built
 * so far is returned, so later keys can be missing. A null getter value leaves its key out,
 * because JSONObject.put with null removes the key.
 */
package com.obdera.startup.util;

import com.obdera.startup.device.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoJsonBuilder {
	public static String toJson(DeviceInfo data) {
		JSONObject dataObj = new JSONObject();
		JSONObject phoneObj = new JSONObject();
		JSONObject runObj = new JSONObject();
		JSONArray runArray = new JSONArray();

		try {
			phoneObj.put("brand", data.getBrand());
			phoneObj.put("deviceid", data.getDeviceId());
			phoneObj.put("platform", data.getPlatform());
			phoneObj.put("resolution", data.getResolution());
			phoneObj.put("version", data.getVersion());

			dataObj.put("phone", phoneObj);

			runObj.put("appversion", data.getAppVersion());
			runObj.put("network", data.getNetwork());
			runObj.put("operatorer", data.getOperator());
			runObj.put("runtime", data.getRuntime());

			// apprun is always an array, even though it holds a single entry.
			runArray.put(runObj);

			dataObj.put("apprun", runArray);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return dataObj.toString();
	}
}
