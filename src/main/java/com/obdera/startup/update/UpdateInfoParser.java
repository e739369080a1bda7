/*
 * Copies six fields from the update response JSON into a new UpdateInfo. optString returns an
 * empty string for a missing key, so a missing field becomes empty rather than null. Key lookup is
 * case-sensitive, so "Downloadpath" must match exactly.
 */
package com.obdera.startup.update;

import org.json.JSONObject;

/**
 * 客户端版本更新的Json解析
 */
public class UpdateInfoParser {

    public static UpdateInfo parse(JSONObject json) {
	UpdateInfo info = new UpdateInfo();
	info.setDownloadPath(json.optString("Downloadpath"));
	info.setUpdateFlag(json.optString("update"));
	info.setInfo(json.optString("info"));
	info.setVersionCode(json.optString("vercode"));
	info.setVersionName(json.optString("vername"));
	info.setIgnoreDay(json.optString("ignoreday"));
	return info;
    }

}
