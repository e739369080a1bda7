/*
 * Static helper, not a ResponseParser, that builds MoreAppInfo entries from the "result" array of
 * a reply, keeping the array's order; orderShow is stored but not used for sorting.
 */
package com.obdera.accmobile.personal.parser;

import com.obdera.accmobile.personal.bean.MoreAppInfo;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppParser {
	
	public static List<MoreAppInfo> parseMoreApps(String json) {
		List<MoreAppInfo> moreAppList = null;
		// Empty input returns null.
		if (StringUtil2.isNotEmpty(json)) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(json);
				// Created right after the text parses, so valid JSON without "result" yields an
				// empty list while unparseable text yields null.
				moreAppList = new ArrayList<MoreAppInfo>();
				MoreAppInfo moreAppInfo = null;
				JSONArray array = null;
				JSONObject obj = null;
				if (jsonObject.has("result")) {
					// If "result" is not an array or an element is not an object, the
					// JSONException stops the loop and the entries added so far are returned.
					array = jsonObject.getJSONArray("result");
					int arrayLength = array.length();
					for (int i = 0; i < arrayLength; i++) {
						obj = array.getJSONObject(i);
						moreAppInfo = new MoreAppInfo();
						String appId = obj.optString("recomid");
						String packageName = obj.optString("appPackageName");
						String appName = obj.optString("appName");
						String appNameRecommend=obj.optString("appNameRecommend");
						String platform = obj.optString("platform");
						String siteName = obj.optString("siteName");
						String downloadlink = obj.optString("downloadlink");
						String appUrl = obj.optString("appUrl");
						// optInt gives 0 when orderShow is missing or not numeric.
						int orderShow = obj.optInt("orderShow");
						
						moreAppInfo.setAppId(appId);
						moreAppInfo.setPackageName(packageName);
						moreAppInfo.setAppName(appName);
						moreAppInfo.setAppNameRecommend(appNameRecommend);
						moreAppInfo.setPlatform(platform);
						moreAppInfo.setSiteName(siteName);
						moreAppInfo.setDownloadlink(downloadlink);
						moreAppInfo.setAppUrl(appUrl);
						moreAppInfo.setOrderShow(orderShow);
						moreAppList.add(moreAppInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return moreAppList;
	}
}
