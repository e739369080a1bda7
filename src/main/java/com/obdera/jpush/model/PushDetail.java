/*
 * Holds one push detail from the detail service; fromJson fills each field from a JSON object,
 * using "" for missing text and -1 for missing numbers. Only content has a getter.
 */
package com.obdera.jpush.model;

import org.json.JSONObject;

public class PushDetail {
	private String title;
	private int id;
	private String content;
	private String date;
	private int category;
	private String categoryName;
	private String publisher;
	private int style;

	public String getContent() {
		return content;
	}

	public void fromJson(JSONObject object) {
		title = object.optString("pushTitle", "");
		id = object.optInt("pushID", -1);
		content = object.optString("pushContent", "");
		date = object.optString("pushDate", "");
		category = object.optInt("pushCategory", -1);
		categoryName = object.optString("categoryName", "");
		publisher = object.optString("publisher", "");
		style = object.optInt("pushStyle", -1);
	}

}
