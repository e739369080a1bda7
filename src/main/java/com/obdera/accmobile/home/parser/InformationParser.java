/*
 * Parses the home page picture list response into Information objects, after first caching the raw
 * response text under the request's "disID" parameter. Caching and parsing sit in separate try
 * blocks, so a failure in one does not stop the other.
 */
package com.obdera.accmobile.home.parser;

import android.text.TextUtils;

import com.obdera.accmobile.course.cache.HomeCacheDao;
import com.obdera.accmobile.course.entity.Information;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页热门资讯文件解析
 */
public class InformationParser<S> extends ResponseParser<S> {

	@Override
	public List<S> parse(BuildResult<S> buildResult, String domain) {
		// The raw text is saved before it is checked, so an empty or error response is cached too.
		// Nothing is saved when disID is missing or empty.
		if (buildResult != null) {
			try {
				String disId = buildResult.getRequest().getMap()
						.get("disID");
				if (disId != null && disId.length() != 0) {
					HomeCacheDao.saveHomeCache(disId, domain);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returns null unless code is 1 and pictureList has at least one entry.
		List<S> information = null;
		try {
			if (!TextUtils.isEmpty(domain)) {
				JSONObject object = new JSONObject(domain);
				if (object.optInt("code") == 1) {
					JSONObject array;
					JSONArray root = object.optJSONArray("pictureList");
					if (root.length() > 0) {
						information = new ArrayList<S>();
						for (int i = 0; i < root.length(); i++) {
							array = root.getJSONObject(i);
							Information info = new Information();
							info.setImgUrl(array.optString("imgurl"));
							info.setId(array.optString("id"));
							info.setImgName(array.optString("imgname"));
							info.setImgState(array.optString("imgstate"));
							info.setLinkUrl(array.optString("linkurl"));
							// sort is the only numeric field. Every other value is kept as a
							// string, with optString giving an empty string for missing keys.
							info.setSort(array.optInt("sort"));
							info.setCourseEduID(array.optString("courseEduID"));
							info.setCourseID(array.optString("courseID"));
							info.setEduSubjectID(array
									.optString("eduSubjectID"));
							info.setSubjectID(array.optString("subjectID"));
							info.setTypeFlag(array.optString("typeFlag"));
							info.setCwareID(array.optString("cwareID"));
							info.setColumnType(array.optString("columnType"));
							info.setMajorName(array.optString("majorName"));
							info.setThumbnail(array.optString("thumbnail"));
							information.add((S) info);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return information;
	}
}
