/*
 * Turns a JSON reply into a map that always holds "code". For code "0" it adds an "iplist" list
 * read from keys ip1 to ipN inside the nested "iplist" object text, where N is the "count" field.
 * Any other code adds "msg". Empty input gives code "", a message and an empty list. Top-level
 * JSON that cannot be parsed throws, while a bad nested list is only logged.
 */
package com.android.volley.ex;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Parser {
	private static final String TAG = Parser.class.getSimpleName();

	/**
	 * json解析
	 * 
	 * @throws JSONException
	 */
	public static Map<String, Object> parse(String json) throws JSONException {
		Map<String, Object> result = new HashMap<String, Object>();

		if (!TextUtils.isEmpty(json)) {
			JSONObject root = new JSONObject(json);

			// 解析状态
			String code = root.optString("code", "");
			result.put("code", code);

			// 解析ip列表
			int count = root.optInt("count", 0);
			// Only the exact string "0" counts as success; optString renders a numeric 0 as "0".
			boolean ok = "0".equals(code);
			if (ok) {
				String ips = root.optString("iplist", "");

				if (ips != null) {
					List<String> iplist = parseIpList(ips, count);
					result.put("iplist", iplist);
				} else {
					result.put("iplist", new ArrayList<String>());
				}
			} else {
				String msg = root.optString("msg", "");
				result.put("msg", msg);
			}
		} else {
			result.put("code", "");
			result.put("msg", "json为空");
			result.put("iplist", new ArrayList<String>());
		}

		return result;
	}

	/**
	 * ip解析
	 */
	private static List<String> parseIpList(String list, int count) {
		List<String> ipList = new ArrayList<String>();
		
		if (!TextUtils.isEmpty(list)) {
			try {
				// optString returns a nested object as its JSON text, so "iplist" works whether
				// sent as an object or as a string holding one.
				JSONObject rootobj = new JSONObject(list);
				// Keys are 1-based: count 2 reads "ip1" and "ip2", and a count of 0 or less gives
				// an empty list. A missing key yields "", so count 3 with only ip1 gives [x, "",
				// ""].
				for (int i = 1; i <= count; i++) {
					String ip = rootobj.optString("ip" + i, "");
					if (ip == null) {
						break;
					}
					ipList.add(ip);
				}
			} catch (JSONException e) {
				// Unparseable list text is logged at info level and the list comes back empty.
				Log.i(TAG, e.toString());
			}
		}
		return ipList;
	}

}
