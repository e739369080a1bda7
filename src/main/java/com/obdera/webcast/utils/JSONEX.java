/*
 * Reads values whatever JSON type the server used, returning null instead of throwing.
 */
package com.obdera.webcast.utils;

import org.json.JSONObject;

/**
 * Lenient reads from server JSON.
 */
public class JSONEX {

	/**
	 * The value as an Integer (numbers or numeric text), null when absent or not a number.
	 */
	public static Integer getInteger(JSONObject json, String key) {
		if (json == null || !json.has(key) || json.isNull(key)) {
			return null;
		}
		Object value = json.opt(key);
		if (value instanceof Number) {
			// Fractions are cut, not rounded: 3.7 gives 3; text such as "12" gives 12, while
			// "12.5" gives null.
			return ((Number) value).intValue();
		}
		try {
			return Integer.valueOf(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
