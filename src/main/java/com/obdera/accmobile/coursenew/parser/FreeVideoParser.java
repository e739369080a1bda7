/*
 * Parses the public-course video list into FreeVideo objects. parse first caches the raw response
 * text through HomeCacheDao under the request's disID and then parses it.
 */
package com.obdera.accmobile.coursenew.parser;

import com.obdera.accmobile.course.cache.HomeCacheDao;
import com.obdera.accmobile.course.entity.FreeVideoCreateTime;
import com.obdera.accmobile.coursenew.entity.FreeVideo;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公开课解析控制类
 */
public class FreeVideoParser extends ResponseParser<FreeVideo> {
	/**
	 * Returns null when code is not "1" or when any exception is thrown, and a possibly empty list
	 * otherwise. A missing code or freeVideoList key makes getString or getJSONArray throw, which
	 * also gives null.
	 */
	public static List<FreeVideo> parseFreeVideos(String json) {
		List<FreeVideo> freeVideoList = null;
		try {
			JSONObject obj = new JSONObject(json);
			String code = obj.getString("code");
			if ("1".equals(code)) {
				freeVideoList = new ArrayList<FreeVideo>();
				
				JSONArray videoArray = obj.getJSONArray("freeVideoList");
				if (videoArray != null) {
					
					int len = videoArray.length();
					for (int i = 0; i < len; i++) {
						
						JSONObject fvObj = videoArray.getJSONObject(i);
						FreeVideo video = new FreeVideo();
						video.setId(fvObj.optString("id", ""));
						video.setTitle(fvObj.optString("title", ""));
						video.setCourseID(fvObj.optString("courseID", ""));
						video.setSubtitle(fvObj.optString("subtitle", ""));
						video.setImage(fvObj.optString("image", ""));
						video.setYear(fvObj.optString("year", ""));
						video.setPraise(fvObj.optString("praise", ""));
						video.setRowNum(fvObj.optString("rowNum", ""));
						video.setPageview(fvObj.optString("pageview", ""));
						video.setUrl(fvObj.optString("url", ""));
						video.setBrief(fvObj.optString("brief"));
						video.setSummary(fvObj.optString("abstract"));
						
						// creattime is kept in two forms: its raw text through optString, and,
						// only when it is a JSON object, a FreeVideoCreateTime whose fields
						// default to empty strings.
						JSONObject timeObj = fvObj.optJSONObject("creattime");
						video.setCreateTime(fvObj.optString("creattime"));
						if (null != timeObj) {
							
							FreeVideoCreateTime createTime = new FreeVideoCreateTime();
							createTime.setDate(timeObj.optString("date", ""));
							createTime.setDay(timeObj.optString("day", ""));
							createTime.setHours(timeObj.optString("hours", ""));
							createTime.setMinutes(timeObj.optString("minutes", ""));
							createTime.setMonth(timeObj.optString("month", ""));
							createTime.setNanos(timeObj.optString("nanos", ""));
							createTime.setSeconds(timeObj.optString("seconds", ""));
							createTime.setTime(timeObj.optString("time", ""));
							createTime.setTimezoneOffset(timeObj.optString("timezoneOffset", ""));
							createTime.setYear(timeObj.optString("year", ""));
							video.setCreattime(createTime);
						}
						freeVideoList.add(video);
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any videos already parsed are dropped, so callers get null rather than a partial
			// list.
			return null;
		}
		
		return freeVideoList;
	}

	@Override
	public List<FreeVideo> parse(BuildResult<FreeVideo> result, String jsonString) {

		try {
			// Caching happens before parsing, so the raw text is stored even if it later fails to
			// parse; a null or empty disID skips caching.
			String disID = result.getRequest().getMap().get("disID");

			if(disID!=null&&(disID.length()!=0)){
				HomeCacheDao.saveHomeCache(disID,jsonString);
			}
		}catch (Exception e){
			e.printStackTrace();
		}


		return parseFreeVideos(jsonString);
	}
}
