/*
 * Turns the reply into one NetLineInfoVO per network, in reply order, each holding its lines in
 * order.
 */
package com.obdera.webcast.service;

import com.obdera.webcast.vo.NetLineInfoVO;
import com.obdera.webcast.vo.NetLineItemVO;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the stream lines of a play-config reply: "list" holds the networks, each a "type" and its
 * "items" (name, ip, type).
 */
public class NetLineInfoParser {

	public static List<NetLineInfoVO> getFMSListFromJson(JSONObject json) {
		List<NetLineInfoVO> result = new ArrayList<NetLineInfoVO>();
		// A missing list gives an empty result; entries that are not objects are skipped.
		JSONArray list = json.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject net = list.optJSONObject(i);
			if (net == null) {
				continue;
			}
			NetLineInfoVO info = new NetLineInfoVO();
			// optString and optInt fill missing keys with an empty string and 0, so no field is
			// left null; a network with no items is still added, with an empty list.
			info.setType(net.optString("type"));
			JSONArray items = net.optJSONArray("items");
			for (int j = 0; items != null && j < items.length(); j++) {
				JSONObject line = items.optJSONObject(j);
				if (line != null) {
					NetLineItemVO item = new NetLineItemVO();
					item.setName(line.optString("name"));
					item.setIp(line.optString("ip"));
					item.setType(line.optInt("type"));
					info.getItems().add(item);
				}
			}
			result.add(info);
		}
		return result;
	}
}
