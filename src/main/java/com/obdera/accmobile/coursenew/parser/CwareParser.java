/*
 * Turns the user's course-ware response into Cware objects, either as one flat list or grouped by
 * year, depending on the application domain. Both parse paths check for code 1, decode the
 * paramValue string with RequestCodec into a nested JSON object, and read its cwList entry by
 * entry. The year-grouped path also collects each distinct usable year name and passes the names
 * and the wares to groupByYear, which buckets the wares and sorts the groups.
 */
package com.obdera.accmobile.coursenew.parser;

import android.text.Html;
import android.text.TextUtils;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.coursenew.entity.CwareYearList;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.RequestCodec;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析userCware
 */
public class CwareParser extends ResponseParser {

	@Override
	public List parse(BuildResult buildResult, String jsonString) {
		List courses;
		// A domain equal to this literal gets the flat Cware list from parseCwares, and any other
		// domain gets CwareYearList groups, so callers must handle either element type.
		if ("@chinaacc.com".equals(BaseApplication.domain)) {
			courses = parseCwares(jsonString);
		} else {
			courses = parseCwaresByYear(jsonString);
		}
		return courses;
	}

	/**
	 * 解析自己的课程(chinaacc站点)
	 */
	public List<Cware> parseCwares(String jsonString) {

		List<Cware> wareList = new ArrayList<Cware>();
		try {
			if(!TextUtils.isEmpty(jsonString)) {
				JSONObject objAll = new JSONObject(jsonString);
				int code = objAll.optInt("code");
				// Any other code yields an empty list.
				if (code == 1) {

					// 主体内容(包含cwList)
					String paramValue = objAll.optString("paramValue");
	
					// paramValue holds an encoded string that must go through
					// RequestCodec.decodeRequestData before it can be parsed as the object that
					// carries cwList.
					JSONObject objectInner = new JSONObject(
							RequestCodec.decodeRequestData(paramValue));
	
					String courseid = this.getParams().getMap().get("courseID");
					String cid = objectInner.has("courseID")?objectInner.optString("courseID"):courseid;
					if (TextUtils.isEmpty(cid)) {
						cid = UserSession.getCourseId();
					}
					// If cwList is missing, optJSONArray returns null and length() throws, so the
					// outer catch returns the still-empty list.
					JSONArray jayArr = objectInner.optJSONArray("cwList");
					int count = jayArr.length();
					if (count > 0) {
						for (int i = 0; i < count; i++) {
							Cware ware = new Cware();
							JSONObject obj = jayArr.optJSONObject(i);
							String cwId = obj.optString("cwID");
							ware.setYearName(obj.optString("cYearName"));
							ware.setCwID(cwId);
							ware.setClassName(obj.optString("cwareClassName"));
							ware.setCwareClassID(obj.optString("cwareClassID"));
							ware.setCwareID(obj.optString("cwareID"));
							// boardID is set only when the key is present, so the Cware keeps its
							// own value otherwise.
							if(obj.has("boardID")){
								ware.setBoardid(obj.optString("boardID"));
							}
							String cwareName = obj.optString("cwareName", "");
							try {
								// Html.fromHtml strips markup and decodes entities, so "A&amp;B"
								// becomes "A&B"; if it fails, the raw name is kept.
								cwareName = Html.fromHtml(cwareName).toString()
								.trim();
							} catch (Exception e) {
								e.printStackTrace();
							}
							ware.setCwareName(cwareName);
							
							ware.setCwareImg(obj.optString("cwareImg"));
							ware.setCwareUrl(obj.optString("cwareUrl"));
							ware.setMoblieOpen(obj
									.optString("mobileCourseOpen"));
							String teacherName = obj.optString("teacherName");
							ware.setZbCode(obj.optString("zbCode"));
							// An empty teacher name falls back to a fixed default label.
							if(TextUtils.isEmpty(teacherName)){
								teacherName = "网校名师";
							}
							ware.setTeacherName(teacherName);
							// The same liveFlag value fills both the ZbFlag and LivingFlag fields.
							String liveFlag = obj.optString("liveFlag");
							ware.setZbFlag(liveFlag);
							ware.setLivingFlag(liveFlag);
							ware.setCourseOpenExplain(obj.optString(
									"courseOpenExplain", ""));
							ware.setCourseOpenState(obj.optString("prompt", ""));
							ware.setOpenTime(obj.optString("openTime", ""));
							ware.setMobileTitle(obj.optString("mobileTitle", ""));
							// When the keys are absent, homeShowYear defaults to "1" and
							// specialFlag defaults to 1.
							ware.setHomeShowYear(obj.optString("homeShowYear","1"));
							ware.setSpecialFlag(obj.optInt("specialFlag",1));
							wareList.add(ware);
						}
					}
				} else{
					String msg = objAll.optString("msg");
				}
			}
		} catch (Exception e) {
			// An error partway through ends the loop, but wares added before it are still
			// returned.
			e.printStackTrace();
		}
		return wareList;
	}

	/**
	 * 解析自己的课程(非chinaacc站点) 按年份分组
	 */
	public List<CwareYearList> parseCwaresByYear(String jsonString) {
		// Records each distinct usable year name once; each value just repeats its key.
		Map<String, String> yearMap = new HashMap<String, String>();
		List<Cware> wareList = new ArrayList<Cware>();
		// 基本信息
		String cid = UserSession.getCourseId();
		try {
			if(!TextUtils.isEmpty(jsonString)) {
				JSONObject objAll = new JSONObject(jsonString);
				int code = objAll.optInt("code");
				if (code == 1) {
					// 主体内容(包含cwList)
					String paramValue = objAll.optString("paramValue");

					JSONObject objectInner = new JSONObject(
							RequestCodec.decodeRequestData(paramValue));

					cid = objectInner.has("courseID")?objectInner.optString("courseID"):cid;
					if (TextUtils.isEmpty(cid)) {
						cid = UserSession.getCourseId();
					}
					JSONArray jayArr = objectInner.optJSONArray("cwList");
					int count = jayArr.length();
					if (count > 0) {
						for (int i = 0; i < count; i++) {
							Cware ware = new Cware();
							JSONObject obj = jayArr.optJSONObject(i);
							String cwId = obj.optString("cwID");
							ware.setYearName(obj.optString("cYearName"));
							ware.setCwID(cwId);
							ware.setClassName(obj.optString("cwareClassName"));
							ware.setCwareClassID(obj.optString("cwareClassID"));
							ware.setCwareID(obj.optString("cwareID"));
							if(obj.has("boardID")){
								ware.setBoardid(obj.optString("boardID"));
							}
							String cwareName = obj.optString("cwareName", "");
							try {
								cwareName = Html.fromHtml(cwareName).toString()
									.trim();
							} catch (Exception e) {
								e.printStackTrace();
							}
							ware.setCwareName(cwareName);
							ware.setCwareImg(obj.optString("cwareImg"));
							ware.setCwareUrl(obj.optString("cwareUrl"));
							ware.setMoblieOpen(obj
									.optString("mobileCourseOpen"));
							String teacherName = obj.optString("teacherName");
							if(TextUtils.isEmpty(teacherName)){
								teacherName = "网校名师";
							}
							ware.setTeacherName(teacherName);
							ware.setCourseOpenExplain(obj.optString(
									"courseOpenExplain", ""));
							ware.setCourseOpenState(obj.optString("prompt", ""));
							ware.setOpenTime(obj.optString("openTime", ""));
							ware.setMobileTitle(obj.optString("mobileTitle", ""));
							ware.setHomeShowYear(obj.optString("homeShowYear","1"));
							ware.setSpecialFlag(obj.optInt("specialFlag",1));
							String yearName = ware.getYearName();
							// Empty names and the literal text "null" are not recorded as years,
							// so wares carrying them are placed in no group.
							if(!TextUtils.isEmpty(yearName)
									&& !"null".equals(yearName)&&!yearMap.containsKey(yearName)){
								yearMap.put(yearName,yearName);
							}
							wareList.add(ware);
						}
					}
				} else{
					String msg = objAll.optString("msg");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This runs even after a parse error and groups whatever was parsed up to that point.
		return groupByYear(yearMap,wareList);
	}
	/**
	 * Buckets the wares under each year key and returns only the non-empty groups, sorted by year
	 * in descending order; null or empty input gives an empty list.
	 */
	public static List<CwareYearList> groupByYear(Map<String,String> yearMap,
									 List<Cware> warelist){
		List<CwareYearList> cwareYearLists = new ArrayList<CwareYearList>();
		if(yearMap==null||yearMap.isEmpty()||warelist==null||warelist.isEmpty()){
			return cwareYearLists;
		}
		// A copy-on-write list iterates over a snapshot, so a matched ware can be removed inside
		// the loop without breaking iteration, and later years skip checking it. The caller's list
		// is not changed.
		CopyOnWriteArrayList<Cware> tempWareList = new CopyOnWriteArrayList<Cware>(warelist);
		for(Map.Entry<String, String> entry : yearMap.entrySet()){
			String year = entry.getKey();
			CwareYearList cwareYearList = new CwareYearList();
			List<Cware> wares = new ArrayList<Cware>();
			cwareYearList.setYear(year);
			for(Cware ware : tempWareList){
				if(year.equals(ware.getYearName())){
					wares.add(ware);
					tempWareList.remove(ware);
				}
			}
			// A year with no matching ware produces no group.
			if(!wares.isEmpty()){
				cwareYearList.setCwares(wares);
				cwareYearLists.add(cwareYearList);
			}
		}
		Collections.sort(cwareYearLists,new Comparator(){
			@Override
			public int compare(Object o1, Object o2) {
				CwareYearList ware1 = (CwareYearList)o1;
				CwareYearList ware2 = (CwareYearList)o2;
				// Negating compareTo sorts the years as strings in descending order, so "9" comes
				// ahead of "10" and "B" ahead of "A".
				return -ware1.getYear().compareTo(ware2.getYear());
			}
		});
		return cwareYearLists;
	}
}
