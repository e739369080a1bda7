/*
 * Caches a hot live-class response under the request's "disID" and turns its "liveClassList" into
 * WebCastBean objects. parse does the caching and then delegates to the static parseWebCasts,
 * which can also parse a stored response directly. Each entry copies the same set of live-class
 * fields into one bean, in array order.
 */
package com.obdera.accmobile.home.parser;

import android.text.TextUtils;

import com.obdera.accmobile.course.cache.HomeCacheDao;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页热门直播解析
 */
public class WebCastParser<S> extends ResponseParser<S> {

	@Override
	public List<S> parse(BuildResult<S> buildResult, String domain) {

		// Any exception while reading disID or saving the cache is printed and skipped, so parsing
		// still runs.
		try {
			String disId = buildResult.getRequest().getMap()
					.get("disID");
			if (disId != null && disId.length() != 0) {
				HomeCacheDao.saveHomeCache(disId, domain);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (List<S>) parseWebCasts(domain);
	}

	public static List<WebCastBean> parseWebCasts(String domain) {
		// The list starts out empty, so this method never returns null. An empty response, a code
		// other than 1 or a parse error yields an empty list, or the entries read before the
		// error.
		List<WebCastBean> webCastBeans = new ArrayList<WebCastBean>();
		try {
			if (!TextUtils.isEmpty(domain)) {
				JSONObject object = new JSONObject(domain);
				if (object.optInt("code") == 1) {
					WebCastBean webCastBean;
					JSONArray root = object.optJSONArray("liveClassList");
					int count = root.length();
					if (count > 0) {
						for (int i = 0; i < count; i++) {
							webCastBean = new WebCastBean();
							JSONObject array = root.getJSONObject(i);
							webCastBean.setId(array.optInt("id"));
							webCastBean.setCourseName(array.optString("title"));
							webCastBean.setTeacherName(array.optString("name"));
							webCastBean.setImageurl(array.optString("imageurl"));
							webCastBean.setIsFree(array.optInt("isFree"));
							webCastBean.setIsOpen(array.optInt("isOpen"));
							// A missing "isSale" field makes optInt give 0.
							webCastBean.setIsSale(array.optInt("isSale"));
							webCastBean.setMobileVideoUrl(array
									.optString("mobileVideoUrl"));
							webCastBean.setPlayFlag(array.optInt("playFlag"));
							webCastBean.setPrice(array.optString("price"));
							webCastBean.setRoomNum(array.optString("roomNum"));
							webCastBean.setRownum(array.optInt("rownum"));
							webCastBean.setSelcourseId(array
									.optString("selcourseId"));
							webCastBean.setTutorshipId(array
									.optInt("tutorshipId"));
							webCastBean.setStarttime(array
									.optString("starttime"));
							webCastBean.setEndtime(array.optString("endtime"));
							webCastBean.setZbCode(array.optString("zbCode"));
							// No follow flag is set here, so each bean keeps WebCastBean's default
							// value for it.
							webCastBeans.add(webCastBean);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return webCastBeans;
	}
}
