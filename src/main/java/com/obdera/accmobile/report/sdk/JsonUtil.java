/*
 * Deserializes JSON text into an instance of a given class with Gson, optionally using a fixed
 * date pattern. Malformed JSON is logged through Logger and yields null rather than an exception.
 */
package com.obdera.accmobile.report.sdk;

import com.obdera.accmobile.report.sdk.util.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

/**
 * json解析
 */
public class JsonUtil {
	/**
	 * 
	 * @param jsonText
	 *            json字符串
	 * @param classOfT
	 *            对象类型
	 * @return
	 */
	public static <T> T fromJson(String jsonText, Class<T> classOfT) {
		Gson gson = new Gson();
		T o = null;
		try {
			// Only JsonSyntaxException is caught, so o stays null for bad syntax, and any other
			// runtime failure from Gson still reaches the caller.
			o = gson.fromJson(jsonText, classOfT);
		} catch (JsonSyntaxException e) {
			Logger.printTagged("Parser", e.toString());
		}
		return o;
	}

	/**
	 * 
	 * @param jsonText
	 * @param classOfT
	 * @param format
	 *            格式类型 如 "yyyy-MM-dd HH:mm:ss"
	 * @return
	 */
	public static <T> T fromJsonWithDateFormat(String jsonText,
			Class<T> classOfT, String format) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		// The pattern applies to both parsing and writing Date fields, and must match the input
		// text exactly, for example "yyyy-MM-dd HH:mm:ss".
		gsonBuilder.setDateFormat(format);
		Gson gson = gsonBuilder.create();
		T o = null;
		try {
			o = gson.fromJson(jsonText, classOfT);
		} catch (JsonSyntaxException e) {
			Logger.printTagged("Parser", e.toString());
		}
		return o;
	}

}
