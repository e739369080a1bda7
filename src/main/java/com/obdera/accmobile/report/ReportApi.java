/*
 * Wraps the study-report web endpoints. Each public method builds a URL with the separate sdk
 * ReportApi, downloads the body with HttpFetcher, parses it with JsonUtil into a Gson response
 * class and converts that into a result object. Where a method replaces a null parse result with a
 * placeholder, the caller gets a failure object rather than null, and code 1 marks success.
 * Results are returned directly, so each call waits for its download. The one shared instance is
 * reached through getInstance.
 */
package com.obdera.accmobile.report;

import com.obdera.accmobile.report.bean.DoQuestionInfo;
import com.obdera.accmobile.report.bean.ListenClassInfo;
import com.obdera.accmobile.report.bean.NeighborInfo;
import com.obdera.accmobile.report.bean.WeekListenLineInfo;
import com.obdera.accmobile.report.sdk.JsonUtil;
import com.obdera.accmobile.report.sdk.gson.GsonHearCourseLength;
import com.obdera.accmobile.report.sdk.gson.GsonInteractResult;
import com.obdera.accmobile.report.sdk.gson.GsonNearbyPersonGetUserinfo;
import com.obdera.accmobile.report.sdk.gson.GsonQuestionPort;
import com.obdera.accmobile.report.sdk.gson.GsonUserInfo;
import com.obdera.accmobile.report.sdk.gson.GsonWeekClassRoomCoursePort;
import com.obdera.accmobile.report.sdk.gson.GsonZanCaiResult;
import com.obdera.accmobile.report.sdk.util.HttpFetcher;
import com.obdera.framework.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ReportApi {

	/**
	 * Private so that the static instance field is the only source of instances.
	 */
	private ReportApi() {
	}

	public static ReportApi getInstance() {
		return instance;
	}

	/**
	 * 请求url并将返回的json解析为指定类型
	 */
	private <T> T fetchJson(String url, Class<T> type) {
		// A new fetcher is created for each call, so calls share no fetcher state.
		HttpFetcher httpFetcher = new HttpFetcher();
		String json = httpFetcher.download(url);
		return JsonUtil.fromJson(json, type);
	}

	private <T> T fetchJsonWithFormat(String url, Class<T> type, String format) {
		HttpFetcher httpFetcher = new HttpFetcher();
		String json = httpFetcher.download(url);
		// Works like fetchJson but passes a date pattern to the parser for date fields.
		return JsonUtil.fromJsonWithDateFormat(json, type, format);
	}

	/**
	 * 点赞
	 */
	public int praise(String userId, String courseId, String ytdid,
			String stdid, int isEndorse, String teacherPackageId,
			String classRoomId) {
		// The sdk class is fully qualified because it has the same simple name as this class.
		// isEndorse is sent as its decimal string, for example 1 becomes "1".
		String url = com.obdera.accmobile.report.sdk.ReportApi.updateEndorseUrl(userId, stdid,
				teacherPackageId, courseId, classRoomId, ytdid,
				String.valueOf(isEndorse));
		Logger.log("zan",url);

		GsonZanCaiResult gsonZanCaiResulte = fetchJson(url,
				GsonZanCaiResult.class);
		// Returns the server code, or 0 when nothing could be parsed.
		return gsonZanCaiResulte != null ? gsonZanCaiResulte.code : 0;
	}

	/**
	 * 调用本周观看听课时长，总计听课时长
	 */
	public ListenClassInfo getListenDuration(String userId, String courseId,
			String eduSubjectId) {
		String url = com.obdera.accmobile.report.sdk.ReportApi.getHearCourseLengthUrl(userId, courseId,
				eduSubjectId);
        Logger.log("Request", "AccSdk获取总和周看课时长 url = " + url);

		GsonHearCourseLength response = fetchJson(url,
				GsonHearCourseLength.class);
		// A null response becomes code 0 with "err:null", which the check below turns into a
		// failed info carrying that message.
		if (response == null) {
			response = new GsonHearCourseLength();
			response.code = 0;
			response.msg = "err:null";
		}
		ListenClassInfo info = new ListenClassInfo();
		// Only code 1 copies the weekly and total listening lengths; on failure those fields keep
		// their defaults and only the message is set.
		if (response.code == 1) {
			info.isSuccess = true;
			info.errMsg = response.msg;
			info.weekHearCourseLength = response.weekHearCourseLength;
			info.allHearCourseLength = response.userAllHearCourseLength;
		} else {
			info.isSuccess = false;
			info.errMsg = response.msg;
		}
		return info;
	}

	/**
	 * 附近的人相关数据获取
	 */
	public NeighborInfo getNeighborInfo(String userId, String courseId) {
		String url = com.obdera.accmobile.report.sdk.ReportApi.getNearbyUserUrl(userId, courseId);
        Logger.log("Request", "AccSdk 获取附近人头像信息url = " + url);
		GsonNearbyPersonGetUserinfo response = fetchJson(url,
				GsonNearbyPersonGetUserinfo.class);
		if (response == null) {
			response = new GsonNearbyPersonGetUserinfo();
			response.code = 0;
			response.msg = "err:null";
		}
		NeighborInfo info = new NeighborInfo();
		// Success also requires userInfo, because every copied field comes from it.
		if (response.code == 1 && response.userInfo != null) {
			info.isSuccess = true;
			info.errMsg = response.msg;
			// Each text field is trimmed, and on this path a null field becomes an empty string
			// instead of null.
			info.city = response.userInfo.area != null ? response.userInfo.area
					.trim() : "";
			info.iconUrl = response.userInfo.iconUrl != null ? response.userInfo.iconUrl
					.trim() : "";
			info.province = response.userInfo.province != null ? response.userInfo.province
					.trim() : "";
			info.userName = response.userInfo.userName != null ? response.userInfo.userName
					.trim() : "";
			info.sign = response.userInfo.sign != null ? response.userInfo.sign
					.trim() : "";
			info.sex = response.userInfo.sex != null ? response.userInfo.sex
					.trim() : "";
			// Subject names are appended in server order; a null list adds nothing.
			List<GsonUserInfo.Subject> subjectList = response.userInfo.eduSubjectNameList;
			if (subjectList != null) {
				for (int i = 0; i < subjectList.size(); i++) {
					info.eduSubjectNameList.add(
							subjectList.get(i).getEduSubjectName());
				}
			}
		} else {
			info.isSuccess = false;
			info.errMsg = response.msg;
		}
		return info;
	}

	/**
	 * 获取相互点赞情况
	 */
	public GsonInteractResult getInteractResult(String ydid, String courseId,
			String isEndorsedUid, String teachPackageId) {
		String url = com.obdera.accmobile.report.sdk.ReportApi.getEndorseUserUrl(ydid, courseId,
				isEndorsedUid, teachPackageId);
		Logger.log("near",url);
		GsonInteractResult interactResult = fetchJsonWithFormat(url,
				GsonInteractResult.class, "yyyy-MM-dd HH:mm:ss");
		if (interactResult == null) {
			interactResult = new GsonInteractResult();
			// On a null parse, the result gets an empty praiseList so callers can loop over it
			// without a null check; its other fields keep their defaults.
			interactResult.praiseList = new ArrayList<>();
		}
		return interactResult;
	}

	/**
	 * 获取用户做题信息
	 */
	public DoQuestionInfo getDoQuestionInfo(String userId, String courseId,
			String eduSubjectId) {
		String url = com.obdera.accmobile.report.sdk.ReportApi.getQuestionUrl(userId, courseId,
				eduSubjectId);
		Logger.log("Request", "AccSdk做题总量，周做题量，正确率 url = " + url);
		// 调用网络获取
		GsonQuestionPort response = fetchJson(url, GsonQuestionPort.class);
		if (response == null) {
			response = new GsonQuestionPort();
			response.code = 0;
			response.msg = "err:null";
		}

		// 转换成Info
		DoQuestionInfo info = new DoQuestionInfo();
		// Code 1 copies the weekly question count, the total count and the average accuracy.
		if (response != null && response.code == 1) {
			info.isSuccess = true;
			info.errMsg = response.msg;
			info.weekCount = response.weekDoquestionCount;
			info.allQuesCount = response.userQuesCount;
			info.avgCorrectRate = response.avgDoQuestionAccuracy;
		} else {
			info.isSuccess = false;
			info.errMsg = response.msg;

		}
		return info;
	}

	/**
	 * 获取周折线图信息
	 */
	public WeekListenLineInfo getWeekListenLine(String userId, String courseId,
			String eduSubjectId) {
		String url = com.obdera.accmobile.report.sdk.ReportApi.getWeekClassroomUrl(userId, courseId,
				eduSubjectId);
		Logger.log("report",url);
		GsonWeekClassRoomCoursePort weekClassRoomCoursePort = fetchJson(url,
				GsonWeekClassRoomCoursePort.class);

		if (weekClassRoomCoursePort == null) {
			weekClassRoomCoursePort = new GsonWeekClassRoomCoursePort();
			weekClassRoomCoursePort.code = 0;
			weekClassRoomCoursePort.msg = "err:null";
		}
		// to() does the conversion and check() is then called on the result; both also receive the
		// code 0 placeholder when parsing yields null.
		WeekListenLineInfo info = weekClassRoomCoursePort.to();
		info.check();
		return info;
	}

	/**
	 * Created when the class initializes; getInstance returns this same object every time.
	 */
	public static ReportApi instance = new ReportApi();
}
