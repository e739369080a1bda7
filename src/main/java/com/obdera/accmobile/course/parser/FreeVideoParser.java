/*
 * Parses the home-page free video list into FreeVideo objects. parse first stores the raw json
 * through HomeCacheDao, keyed by the request's disID, and then hands the same text to the static
 * parseFreeVideos, which can also be called directly on cached json. parseFreeVideos returns null
 * for any code other than "1" and for any parse error, and an empty list for an empty
 * freeVideoList.
 */
package com.obdera.accmobile.course.parser;

import com.obdera.accmobile.course.cache.HomeCacheDao;
import com.obdera.accmobile.course.entity.FreeVideoCreateTime;
import com.obdera.accmobile.coursenew.entity.FreeVideo;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*! 首页免费课程解析
 *  @parseFreeVideos 数据解析
 */
public class FreeVideoParser extends ResponseParser<FreeVideo> {
	
	
	/*! 数据解析
	 *  @param json       返回数据
	 *  @return freeVideo 解析数据
	 */
	public static List<FreeVideo> parseFreeVideos(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A missing code makes getString throw, and the catch turns that into null.
			if ("1".equals(jsonObject.getString("code"))) {
				List<FreeVideo> freeVideo = new ArrayList<FreeVideo>();
				// getJSONArray throws when freeVideoList is missing or is not an array, so that
				// case gives null rather than an empty list.
				JSONArray jsonArray = jsonObject.getJSONArray("freeVideoList");
				if (jsonArray != null) {
					for (int i = 0, len = jsonArray.length(); i < len; i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						FreeVideo free = new FreeVideo();
						free.setId(object.optString("id",""));
						free.setTitle(object.optString("title",""));
						free.setCourseID(object.optString("courseID",""));
						free.setSubtitle(object.optString("subtitle",""));
						free.setImage(object.optString("image",""));
						free.setYear(object.optString("year",""));
						free.setPraise(object.optString("praise",""));
						free.setRowNum(object.optString("rowNum",""));
						free.setPageview(object.optString("pageview",""));
						free.setUrl(object.optString("url",""));
						// Without a fallback argument, optString yields "" for a missing key.
						free.setBrief(object.optString("brief"));
						free.setSummary(object.optString("abstract"));
						// When creattime is an object, optString returns its JSON text; the same
						// object is also read field by field into FreeVideoCreateTime below.
						free.setCreateTime(object.optString("creattime"));
						JSONObject times = object.optJSONObject("creattime");
						if (times != null) {
							FreeVideoCreateTime creattime= new FreeVideoCreateTime();
							creattime.setDate(times.optString("date",""));
							creattime.setDay(times.optString("day",""));
							creattime.setHours(times.optString("hours",""));
							creattime.setMinutes(times.optString("minutes",""));
							creattime.setMonth(times.optString("month",""));
							creattime.setNanos(times.optString("nanos",""));
							creattime.setSeconds(times.optString("seconds",""));
							creattime.setTime(times.optString("time",""));
							creattime.setTimezoneOffset(times.optString("timezoneOffset",""));
							creattime.setYear(times.optString("year",""));
							free.setCreattime(creattime);
						}

						freeVideo.add(free);
					}
				}
				return freeVideo;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
    @Override
	public List<FreeVideo> parse(BuildResult<FreeVideo> buildResult, String json) {
		try {
			String disId = buildResult.getRequest().getMap()
					.get("disID");
			// The raw json is cached before it is parsed, so a response that later fails to parse
			// is still stored; a failure while caching is swallowed so that parsing still runs.
			if (disId != null && disId.length() != 0) {
				HomeCacheDao.saveHomeCache(disId, json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parseFreeVideos(json);
	}
	
}
