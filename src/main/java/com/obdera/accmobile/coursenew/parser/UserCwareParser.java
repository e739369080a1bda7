/*
 * Refreshes the locally stored course-ware list for one subject from a server response, then
 * returns whatever CourseDao holds. A first pass over videoList builds a map from cwid to progress
 * rounded to two decimals. A second pass over cwList deletes the stored wares for the subject,
 * turns each entry into a Cware, attaches its progress from that map, and saves it with the user
 * id, subject id and course id. parse supplies the subject id from the request parameters.
 */
package com.obdera.accmobile.coursenew.parser;

import android.text.Html;
import android.text.TextUtils;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.course.cache.CourseDao;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCwareParser<S> extends ResponseParser<S> {

	@Override
	public List<S> parse(BuildResult<S> result, String jsonString) {
		Map map = this.getParams().getMap();
		String subjectID = (String) map.get("eduSubjectID");
		return parseUserCwares(jsonString,subjectID);
	}

	/* 将JSON串转换为课件Ware对象 */
	public List<S> parseUserCwares(String json,String subjectID) {
		Map<String, String> yearMap = new HashMap<String, String>();
		List list = new ArrayList<Object>();
		String uid = UserSession.getUserId();
		Map<String, Double> bfb = new HashMap<String, Double>();
		if(!TextUtils.isEmpty(json)){
			try {
				LogUtil.debug(">>>>getUserWareBySubjectID json = " + json);
				JSONObject objALL = new JSONObject(json);
				// Only code "1" updates storage, and code "-8" logs an expired-session warning.
				// Whatever the code, the stored wares are still loaded and returned below.
				if (objALL.has("code") && "1".equals(objALL.optString("code"))){
					JSONArray videoList = objALL.optJSONArray("videoList");
					if (videoList != null) {
						for (int a = 0, l = videoList.length(); a < l; a++) {
							JSONObject videoObj = videoList.optJSONObject(a);
							String cwidV = videoObj.optString("cwid").trim();
							if (!TextUtils.isEmpty(cwidV) && !"null".equals(cwidV)) {
								// Progress is rounded through its text form: 0.456 formats as
								// "0.46" and parses back to 0.46. If the parse fails, the
								// unrounded value is kept.
								double progerssBfb = videoObj.optDouble("thisProgress");
								DecimalFormat df = new DecimalFormat("0.00");
								String xbb = df.format(progerssBfb);
								try {
									progerssBfb = Double.parseDouble(xbb);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// When a cwid appears more than once, the first progress value is
								// kept.
								if (!bfb.containsKey(cwidV)) {
									bfb.put(cwidV, progerssBfb);
								}
							}
						}
					}
					if(objALL.has("cwList")){
						// A non-empty edusubjectID in the response replaces the requested subject
						// id for both the delete and the saves.
						if (objALL.has("edusubjectID")) {
							String eduSubjectID = objALL.optString("edusubjectID");
							if (!TextUtils.isEmpty(eduSubjectID)) {
								subjectID = eduSubjectID;
							}
						}
						// Old wares for this user and subject are removed before saving, so
						// storage then holds only the entries from this response.
						CourseDao.deleteCware(UserSession.getUserId(), subjectID);
						if (objALL.has("uid")) {
							uid = objALL.optString("uid");
						}
						// The uid from the response is used for saving, with the session user as
						// the fallback when it is empty.
						if (TextUtils.isEmpty(uid)) {
							uid = UserSession.getUserId();
						}
						JSONArray jsonArr = objALL.optJSONArray("cwList");
						// getJSONObject throws on an entry that is not an object, which ends the
						// loop; wares saved before it stay stored.
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject obj = jsonArr.getJSONObject(i);
							Cware ware = new Cware();
							String cwID = obj.optString("cwID", "");
							if (cwID != null) {
								cwID = cwID.trim();
							}
							String updateTime = obj.optString("updateTime", "");
							String moblieOpen = obj.optString("mobileCourseOpen","");
							String cwareNameT = obj.optString("cwareName", "");
							try {
								cwareNameT = Html.fromHtml(cwareNameT).toString().trim();
							} catch (Exception e) {
								e.printStackTrace();
							}
							ware.setCwareName(cwareNameT);
							ware.setCwareUrl(obj.optString("cwareUrl", ""));
							ware.setBoardid(obj.optString("boardID", ""));
							ware.setCwareImg(obj.optString("cwareImg", ""));
							ware.setUpdateTime(updateTime);
							ware.setClassName(obj.optString("cwareClassName", ""));
							ware.setMoblieOpen(moblieOpen);
							ware.setYearName(obj.optString("cYearName", ""));
							ware.setZbCode(obj.optString("zbCode", ""));
							ware.setCourseOpenExplain(obj.optString(
									"courseOpenExplain", ""));
							ware.setCourseOpenState(obj.optString("prompt", ""));
							ware.setOpenTime(obj.optString("openTime", ""));
							ware.setMobileTitle(obj.optString("mobileTitle", ""));
							ware.setHomeShowYear(obj.optString("homeShowYear","1"));
							ware.setDatNum(obj.optString("datNum", ""));
							ware.setQueNum(obj.optString("queNum", ""));
							ware.setHighClass(obj.optString("highClass"));
							ware.setLiveUrl(obj.optString("liveUrl"));
							String yearName = ware.getYearName();
							if (!TextUtils.isEmpty(yearName)&&!"null".equals(yearName)
									&& !yearMap.containsKey(yearName)) {
								yearMap.put(yearName, yearName);
							}
							ware.setCwareID(obj.optString("cwareID", ""));
							ware.setCwID(cwID);
							ware.setCwTitle(obj.optString("cwareTitle", ""));
							ware.setCwareClassID(obj.optString("cwareClassID", ""));
							String courseId = obj.has("courseid")?obj.optString("courseid", ""):"";
							String teacherName = obj.optString("teacherName");
							if(TextUtils.isEmpty(teacherName)){
							 	teacherName = "网校名师";
							}
							ware.setTeacherName(teacherName);
							// A downLoad value of exactly "Y" maps to 1, and anything else maps to
							// 0.
							ware.setDownloadOpen("Y".equals(obj.optString("downLoad"))?1:0);
							String liveFlag = obj.optString("liveFlag");
							ware.setZbFlag(liveFlag);
							ware.setLivingFlag(liveFlag);
							ware.setZbStartTime(obj.optString("liveStartTime"));
							ware.setEnddate(obj.optString("dateEnd"));
							// A missing specialFlag reads as 0 here. Only the value 2 keeps the
							// ware out of the in-memory list, but that ware is still saved below.
							int specialFlag = obj.optInt("specialFlag");
							ware.setSpecialFlag(specialFlag);
							ware.setIsMobileClass(obj.optInt("isMobileClass"));
							ware.setClassOrder(obj.optInt("classOrder"));
							//首页是活动课程icon不加到我的课程里
							if(specialFlag!=2){
								list.add(ware);
							}
							if (!bfb.isEmpty()) {
								try{
									// Looks for the progress whose key equals this ware's trimmed
									// cwID; a ware with no match is saved without its progress
									// being set.
									Iterator<Map.Entry<String, Double>> iterator = bfb.entrySet().iterator();
									while (iterator.hasNext()) {
										Map.Entry<String, Double> entry = iterator.next();
										if (entry.getKey().equals(ware.getCwID())) {
											ware.setProgress(entry.getValue());
											break;
										}
									}
								}catch (Exception e){
									e.printStackTrace();
									Logger.info("CwareLsitParser",e.toString());
								}
							}
							// Every cwList entry is saved, with an empty course id when courseid
							// was absent.
							CourseDao.saveCware(ware, uid, subjectID,courseId);
						}
					}
				}else if(objALL.has("code") && "-8".equals(objALL.optString("code"))){
					Logger.warn("GetCourseCwareResquest","sid过期，请重新登录");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		List<S> cwares;
		// The result always comes from the database, not from the list built above, so a
		// failed or empty response still returns the cached courses.
		if ("@chinaacc.com".equals(ModelApplication.domain)) {
			cwares = (List<S>) CourseDao.loadCwares(subjectID,uid);
		} else {
			cwares = (List<S>) CourseDao.loadCwareYearList(subjectID,uid);
		}
		return cwares;
	}

}
