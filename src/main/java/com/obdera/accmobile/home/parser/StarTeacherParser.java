/*
 * Caches a star-teacher response under the request's "disID" and converts it into StarTeacherBean
 * objects. parse does the caching and then delegates to the static parseStarTeachers, which can
 * also be called directly on a stored response string.
 */
package com.obdera.accmobile.home.parser;

import android.text.TextUtils;

import com.obdera.accmobile.course.cache.HomeCacheDao;
import com.obdera.accmobile.home.entity.StarTeacherBean;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 星级教师解析
 */
public class StarTeacherParser<S> extends ResponseParser<S> {

	@Override
	public List<S> parse(BuildResult<S> buildResult, String domain) {
		// Any exception while reading disID or saving the cache is printed and skipped, so parsing
		// still goes ahead.
		try {
			String disId = buildResult.getRequest().getMap()
					.get("disID");
			if (disId != null && disId.length() != 0) {
				HomeCacheDao.saveHomeCache(disId, domain);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (List<S>) parseStarTeachers(domain);
	}

	/**
	 * Returns null unless the response is non-empty, has code 1 and has a non-empty teacherList.
	 * An exception inside the loop keeps the entries read so far.
	 */
	public static List<StarTeacherBean> parseStarTeachers(String domain) {
		List<StarTeacherBean> listStars = null;
		try {
			if (!TextUtils.isEmpty(domain)) {
				JSONObject object = new JSONObject(domain);
				if (object.optInt("code") == 1) {
					StarTeacherBean starTeacherBean;
					JSONObject array;
					JSONArray root = object.optJSONArray("teacherList");
					int count = root.length();
					if (count > 0) {
						listStars = new ArrayList<StarTeacherBean>();
						for (int i = 0; i < count; i++) {
							starTeacherBean = new StarTeacherBean();
							array = root.getJSONObject(i);
							// The name and ID keys start with a capital letter, unlike the other
							// keys, and JSON keys are case-sensitive.
							starTeacherBean.setTeacherName(array
									.optString("TeacherName"));
							starTeacherBean.setTeacherBrief(array
									.optString("teacherBrief"));
							starTeacherBean.setTeacherID(array
									.optString("TeacherID"));
							starTeacherBean.setTeacherMobileUrl(array
									.optString("teacherMobileUrl"));
							starTeacherBean.setTeacherImage(array
									.optString("teacherImage"));
							starTeacherBean.setTeachFeature(array
									.optString("teachFeature"));
							starTeacherBean.setRow(array.optString("row"));
							listStars.add(starTeacherBean);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listStars;
	}
}
