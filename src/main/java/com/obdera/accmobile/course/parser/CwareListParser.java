/*
 * Turns a course-ware list response into Cware entries, stores them through CourseDao, and returns
 * whatever CourseDao.loadCwares then holds. parse reads eduSubjectID from the request parameters
 * and passes it to parseCwareList. parseCwareList first collects a progress value per cwid from
 * videoList. When cwList is present, it clears the stored wares for the user and subject and saves
 * one Cware per entry, with its progress attached. A non-success code, a missing cwList or any
 * exception falls back to loading the cached wares.
 */
package com.obdera.accmobile.course.parser;

import android.text.Html;
import android.text.TextUtils;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.cache.CourseDao;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/*! 课程列表
 *  @parseCwareList 课程列表解析
 */
public class CwareListParser extends ResponseParser<Cware> {

	@Override
	public List<Cware> parse(BuildResult<Cware> buildResult, String json) {
		// The request's subject id is the fallback subject for cache loads and saves whenever the
		// response names no subject of its own.
		String eduSubjectId = getParams().getMap()
				.get("eduSubjectID");
		return parseCwareList(json, eduSubjectId);
	}
	
	
	/*! 课程列表解析
	 *  @param json            课程列表数据
	 *  @param eduSubjectID    科目id
	 *  @return                课程列表
	 */
	public List<Cware> parseCwareList(String json, String eduSubjectID) {
		Map<String, String> mapYearName = new HashMap<String, String>();
		List<Cware> cwares = new ArrayList<Cware>();
		String jsonStr = json;
		// Maps each trimmed cwid to its progress rounded to two decimals; only the first entry
		// seen for a cwid is kept.
		Map<String, Double> times = new HashMap<String, Double>();
		String uid = UserSession.getUid();
		// Keeps the caller's subject id, because eduSubjectID may be replaced by the response's
		// edusubjectID further down.
		String goodsid = eduSubjectID;
		// Null or empty json skips parsing and goes straight to the cache load at the end, using
		// the passed subject id.
		if (!TextUtils.isEmpty(jsonStr)) {

			try {
				JSONObject jsonAll = new JSONObject(jsonStr);
				// Only the code string "1" counts as success; every other code, and a missing
				// code, takes the cache branch below.
				if (jsonAll.has("code") && "1".equals(jsonAll.getString("code"))) {
					JSONArray timearr = jsonAll.optJSONArray("videoList");
					if (timearr != null) {
						for (int i = 0, len = timearr.length(); i < len; i++) {
							JSONObject timejson = timearr.optJSONObject(i);
							String cwid = timejson.optString("cwid").trim();
							// The literal text "null" is rejected along with empty ids, because a
							// JSON null read through optString comes back as that text.
							if (!TextUtils.isEmpty(cwid)&&!"null".equals(cwid)) {
								Double time = timejson
										.optDouble("thisProgress");
								DecimalFormat df = new DecimalFormat(
										"0.00");
								// Rounds through text, e.g. 12.3456 becomes "12.35" and then
								// 12.35; if the formatted text is not accepted by parseDouble, the
								// catch keeps the unrounded value.
								try {
									time = Double.parseDouble(df
											.format(time));
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (!times.containsKey(cwid))
									times.put(cwid, time);
							}
						}
					}
					// A successful response without cwList returns the cached wares for the
					// caller's subject and the session uid, and leaves the stored rows untouched.
					if (!jsonAll.has("cwList")) {
						return CourseDao.loadCwares(goodsid, uid);
					} else {
						if (jsonAll.has("edusubjectID")) {
							eduSubjectID = jsonAll.getString("edusubjectID");
						}

						if (TextUtils.isEmpty(eduSubjectID)) {
							eduSubjectID = goodsid;
						}

						// Deleting comes before any save, so the response replaces the stored
						// list; if the loop below throws partway, the catch reloads only the wares
						// saved so far.
						CourseDao.deleteCware(UserSession.getUid(), eduSubjectID);

						if (jsonAll.has("uid")) {
							uid = jsonAll.getString("uid");
						}

						if (TextUtils.isEmpty(uid)) {
							uid = UserSession.getUid();
						}
					}
				} else {
					// A code of "-8" only logs an expired-session message; it then falls back to
					// the cache like any other failure code.
					if (jsonAll.has("code")
							&& "-8".equals(jsonAll.getString("code"))) {
						Logger.info("GetCourseCwareResquest", "sid过期，请重新登录");
					}
					return CourseDao.loadCwares(goodsid, uid);
				}
				JSONArray cwList = jsonAll.optJSONArray("cwList");

				for (int i = 0; i < cwList.length(); i++) {

					JSONObject cwaJson = cwList.getJSONObject(i);
					Cware ware = new Cware();
					String cwId = cwaJson.optString("cwID", "");
					if (cwId != null)
						cwId = cwId.trim();
					String updateTime = cwaJson.optString("updateTime", "");
					String mobileOpen = cwaJson.optString("mobileCourseOpen","");

					String cWareName = cwaJson.optString("cwareName", "");
					// Html.fromHtml strips tags and decodes entities, e.g. "A&amp;B" becomes
					// "A&B"; if it throws, the raw name is kept.
					try {
						cWareName = Html.fromHtml(cWareName).toString()
								.trim();
					} catch (Exception e) {
						e.printStackTrace();
					}
					ware.setCwareName(cWareName);
					ware.setCwareUrl(cwaJson.optString("cwareUrl", ""));
					ware.setBoardid(cwaJson.optString("boardID", ""));
					ware.setCwareImg(cwaJson.optString("cwareImg", ""));
					ware.setUpdateTime(updateTime);
					ware.setClassName(cwaJson.optString("cwareClassName", ""));
					ware.setMoblieOpen(mobileOpen);
					ware.setYearName(cwaJson.optString("cYearName",""));
					ware.setCourseOpenExplain(cwaJson.optString("courseOpenExplain",""));
					ware.setCourseOpenState(cwaJson.optString("prompt",""));
					ware.setOpenTime(cwaJson.optString("openTime",""));
					ware.setMobileTitle(cwaJson.optString("mobileTitle",""));
					// When homeShowYear is absent it defaults to "1", unlike the other text
					// fields, which default to "".
					ware.setHomeShowYear(cwaJson.optString("homeShowYear","1"));
					ware.setDatNum(cwaJson.optString("datNum",""));
					ware.setQueNum(cwaJson.optString("queNum",""));
					ware.setLivingFlag(cwaJson.optString("liveFlag",""));
					ware.setZbCode(cwaJson.optString("zbCode",""));
					ware.setHighClass(cwaJson.optString("highClass"));

					// Collects each distinct year name, skipping empty names and the text "null".
					String editTime = ware.getYearName();
					if(!TextUtils.isEmpty(editTime)){
						if (!"null".equals(editTime)
								&&!mapYearName.containsKey(editTime)){
							mapYearName.put(editTime,editTime);
						}
					}


					ware.setCwareID(cwaJson.optString("cwareID", ""));
					ware.setCwID(cwId);
					ware.setCwTitle(cwaJson.optString("cwareTitle", ""));
					ware.setCwareClassID(cwaJson.optString("cwareClassID", ""));
					String courseID = "";
					if (cwaJson.has("courseid")) {
						courseID = cwaJson.optString("courseid", "");
					}

					// A missing teacherName falls back to the default name below, so the loop
					// goes on and the remaining wares are still saved.
					String teacherName = cwaJson.optString("teacherName", "");
					if (TextUtils.isEmpty(teacherName)) {
						teacherName = "网校名师";
					}
					ware.setTeacherName(teacherName);
					// Download is enabled only for an exact "Y"; "y", any other value or a missing
					// field gives 0.
					boolean isDownload = "Y"
							.equals(cwaJson.optString("downLoad"));
					ware.setDownloadOpen(isDownload ? 1 : 0);
					String livingFlag = cwaJson.optString("liveFlag");
					ware.setZbFlag(livingFlag);
					ware.setLivingFlag(livingFlag);
					ware.setZbStartTime(cwaJson.optString("liveStartTime"));
					ware.setEnddate(cwaJson.optString("dateEnd"));
					// optInt yields 0 when specialFlag is missing or not numeric.
					int specialFlag = cwaJson.optInt("specialFlag");
					ware.setSpecialFlag(specialFlag);
					ware.setIsMobileClass(cwaJson.optInt("isMobileClass"));
					ware.setClassOrder(cwaJson.optInt("classOrder"));
					// A ware with specialFlag 2 stays out of cwares, but it still receives its
					// progress and is saved below.
					if (specialFlag != 2) {
						cwares.add(ware);
					}
					// Matches on the trimmed cwID against the map keys; at most one key can match,
					// and wares with no match keep their default progress.
					if (!times.isEmpty()) {
						for (Map.Entry<String, Double> en : times.entrySet()) {
							try {
								if (en.getKey().equals(ware.getCwID())) {
									ware.setProgress(en.getValue());
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
								Logger.error("CwareLsitParser", e.toString());
							}
						}
					}
					// Saved under the response uid if one was given, otherwise the session uid;
					// courseID is "" when the entry has no courseid.
					CourseDao.saveCware(ware, uid, eduSubjectID, courseID);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// By this point eduSubjectID may already hold the response's subject id, so the
				// reload uses that rather than the caller's.
				return CourseDao.loadCwares(eduSubjectID, uid);
			}

		}
		return CourseDao.loadCwares(eduSubjectID, uid);
	}

}
