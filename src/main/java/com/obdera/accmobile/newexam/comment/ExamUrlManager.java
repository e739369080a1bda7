/*
 * Builds the full request URL, with signed query parameters, for each exam and question-bank
 * request type. getUrl and getPostUrl pick a service base address ("courseapi", "mobileapi" or
 * "examapi") and an endpoint path from the properties object of BaseConfig. The choice depends on
 * the request's RequestType constant. Both then call buildParams, which adds an MD5 pkey and the
 * shared parameters to the request, and StringUtil2.buildUrl joins the address with the resulting
 * map. One instance is shared through getInstance.
 */
package com.obdera.accmobile.newexam.comment;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

/**
 * Overrides the three BaseConfig hooks; every endpoint path and the signing key are read from the
 * inherited properties rather than written here.
 */
public class ExamUrlManager extends BaseConfig {

	/**
	 * Created on the first getInstance call and never cleared or replaced in this class.
	 */
	private static ExamUrlManager instance;

	/**
	 * The first call constructs the object; every later call returns that same object.
	 */
	public static ExamUrlManager getInstance() {
		if (instance == null) {
			instance = new ExamUrlManager();
		}
		return instance;
	}

	@Override
	public String getUrl(RequestParams tag) {
		// Stays empty when the type matches no case below, so a type known only to getPostUrl,
		// such as SUBMIT, yields "" here.
		String requestUrl = "";
		// The cast needs tag to be a RequestType constant; any other RequestParams implementation
		// throws ClassCastException, and a null tag throws NullPointerException at the switch.
		switch ((RequestType) tag) {
		case GET_COMMENT_CURTNESS_LIST:// 问答区
			// Each URL is a base address plus the path stored under the endpoint key; if either
			// key is missing, getProperty returns null and string concatenation puts the text
			// "null" into the URL.
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("GET_COMMENT_CURTNESS_LIST");
			// buildParams must run before buildUrl because it adds pkey, time and the other shared
			// values to the map that buildUrl appends to the address.
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		// These four types share the GET_ERRORS_FAV_DETAIL path, and buildParams signs all of them
		// over courseID and bizCode, so whatever tells them apart has to travel in the request
		// values.
		case GET_EACH_FUNCTION_CREATE_POINT:// 得到各个功能数据的离线化
		case GET_COLLECT_TOPIC_CREATE_POINT:
		case GET_FALLIBILITY_DETAILS:
		case GET_ERRORS_FAV_DETAIL:
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("GET_ERRORS_FAV_DETAIL");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		// Ten types share one path; buildParams signs eight of them in two groups with the same
		// layout, while GET_STUDY_REPORT and GET_ASK_QUESTION have no signing case and go out with
		// an empty pkey.
		case GET_EACH_FUNCTION_CREATE:// 各个功能初始化数据
		case GET_EACH_FUNCTION:// 得到各个功能界面
		case GET_COLLECT_TOPIC:// 收藏夹
		case GET_FALLIBILITY:
		case GET_DO_TOPIC_RECORD:
		case GET_COLLECT_TOPIC_CREATE:
		case GET_MENTORING_ESSENCE:
		case GET_MENTORING_PLATE:
		case GET_STUDY_REPORT:// 学习报告的 url
		case GET_ASK_QUESTION:// 问老师
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("GET_EACH_FUNCTION");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		// This case alone uses the "examapi" base, with an endpoint key whose name differs from
		// the case label; the finished URL is written to the debug log.
		case NEW_EXAM_CENTER_INTERFACE:// 题库的中心
			requestUrl = properties.getProperty("examapi")
					+ properties.getProperty("EXAM_QZ_CENTER_INTERFACE");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			Logger.debug("--->", requestUrl);
			break;
		case GET_CHAPTER_LIST:// 每章节掌握进度
		case GET_GRASP_ADVANCE:// 每一章节知识点列表
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("GET_CHAPTER_LIST");
			// Because control falls through, this URL is overwritten below, and buildParams runs a
			// second time on the same request, recomputing date and pkey and adding the shared
			// values again before the final URL is built.
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			// 此处没有 break，最终使用下方的初始化地址
		case GET_BIG_DATA:
		case GET_CAPATER_EXAM:// 章节联系
		// 推送的跳转联系模块
		case ONE_TO_ONE_TOPIC:// 随堂练习
		case PAPER_LESS:// 无纸化考试
		case PRACTICAL:
		case OVER_YEAR_LIST:
			// Every case from GET_CHAPTER_LIST down to OVER_YEAR_LIST ends on the
			// CREATE_GET_MODULEINIT path.
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("CREATE_GET_MODULEINIT");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		case GET_ERROES_OF_POINT:// 错题各个知识点下的错题数量及掌握程度
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("GET_ERROES_OF_POINT");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		case GET_COLLECT_OF_POINT:
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("GET_COLLECT_OF_POINT");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		// GET_EXAM_CENTER uses the "mobileapi" base, and buildParams signs it like
		// GET_FUNCTION_LIST, with siteID, uid, itemID and eduSubjectID.
		case GET_EXAM_CENTER:
			requestUrl = properties.getProperty("mobileapi")
					+ properties.getProperty("GET_EXAM_CENTER");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		case GET_QUESTION_BANK:// 题库
			requestUrl = properties.getProperty("mobileapi")
					+ properties.getProperty("GET_QUESTION_BANK");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		// GET_POINT_DATA and GET_CAPATER_DO_EXAM reuse the GET_FUNCTION_LIST path.
		case GET_POINT_DATA:
		case GET_CAPATER_DO_EXAM:
		case GET_FUNCTION_LIST:
			requestUrl = properties.getProperty("mobileapi")
					+ properties.getProperty("GET_FUNCTION_LIST");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		case GET_QBANK_CLASSIFY:// 获取题库列表接口
			requestUrl = properties.getProperty("mobileapi")
					+ properties.getProperty("GET_QBANK_CLASSIFY");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		// buildParams signs this type with typeID as well as eduSubjectID, so both must be in the
		// request map before this call.
		case GET_USER_BUY_INFO:// 获取我的题库
			requestUrl = properties.getProperty("mobileapi")
					+ properties.getProperty("GET_USER_BUY_INFO");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		case GET_EDUSUBJECT_INFO:// 获取用户有权限的学科的信息
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("GET_EDUSUBJECT_INFO");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		case GET_USER_JURISDICTION:// 判断学科权限
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("GET_USER_JURISDICTION");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		// For this type buildParams also adds _t, appkey and sid and signs the session sid instead
		// of the user id.
		case COURSE_MYSUBJECT_INTERFACE:// 获取用的学科信息
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("COURSE_MYSUBJECT_INTERFACE");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		case GET_EDUSUBJECT_TOP_INFO:// 获取大学科
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("GET_EDUSUBJECT_TOP_INFO");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		case GET_MASTER_REPORT:// 获取掌握报告
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("GET_MASTER_REPORT");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		case GET_MORE_COMMENT_LIST:// 获取更多评论
			requestUrl = properties.getProperty("mobileapi")
					+ properties.getProperty("GET_MORE_COMMENT_LIST");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		case GET_COMMENT_THEMD:// 获取评论内容
			requestUrl = properties.getProperty("mobileapi")
					+ properties.getProperty("GET_COMMENT_THEMD");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		case QBANK_COMMENT_DETAILS:// 获取评论
			requestUrl = properties.getProperty("mobileapi")
					+ properties.getProperty("QBANK_COMMENT_DETAILS");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		case GET_CHAPTER_POINTS:// 获取章节下的知识点列表
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("GET_CHAPTER_POINTS");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		case GET_HIGHFREQUENCY_CHAPTER:// 获取高频考点章节列表
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("GET_HIGHFREQUENCY_CHAPTER");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		case GET_HIGHCHAPTERPOINTS:// 在高频章节下获取知识点列表
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("GET_HIGHCHAPTERPOINTS");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		case GET_WEAK_POINTS:// 从服务器获取薄弱考点信息
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("GET_WEAK_POINTS");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		case GET_PAPERS:// 获取真题试卷列表
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("GET_PAPERS");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		case GET_CENTERPAPER_QUES_COUNT:// 获取试卷中心具体试卷的问题ID
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("GET_CENTERPAPER_QUES_COUNT");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		case COLLECT_QUESTION:// 收藏问题
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("COLLECT_QUESTION");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		case CANCEL_COLLECT_QUESTION:// 取消收藏问题
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("CANCEL_COLLECT_QUESTION");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		case DEL_WRONG_QUESTION:// 删除错题
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("DEL_WRONG_QUESTION");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		case GET_RECORDSPAPERQUES:// 获取试卷中心已做试卷的问题ID列表
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("GET_RECORDSPAPERQUES");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		case GET_INVOLVEDTESTSITES:// 通过知识点列表得到考的模拟考试
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("GET_INVOLVEDTESTSITES");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		// The path key here is FAQ_COURSE_BOARD_INTERFACE, and this is the only type for which
		// buildParams sends the user id under "uid" instead of "userID".
		case GET_BOARDID:// 获取板块ID
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("FAQ_COURSE_BOARD_INTERFACE");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		case GET_COMMENT2QUESTION:// 判断该题目是否有答疑
			requestUrl = properties.getProperty("mobileapi")
					+ properties.getProperty("GET_COMMENT2QUESTION");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		case GET_INTELLIGENT_PUSH:// 智能推送
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("GET_INTELLIGENT_PUSH");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		case GET_REPORTADDITIONAL_INFO:// 获取考试报告
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("GET_REPORTADDITIONAL_INFO");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		case POSITIVESYNC:// 每日签到离线功能
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("POSITIVESYNC");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		case OBTAIN_STATE:
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("OBTAIN_STATE");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		// Types without a case leave requestUrl empty, and buildParams is not called for them.
		default:
			break;
		}

		// An empty result means the type has no GET mapping in this class.
		return requestUrl;
	}
	
	@Override
	public String getPostUrl(RequestParams tag) {
		// Stays empty for any type not listed below; this switch has no default, so other
		// constants simply skip it.
		String requestUrl = "";
		// Same cast rule as getUrl: a non-RequestType tag throws ClassCastException, and a null
		// tag throws NullPointerException.
		switch ((RequestType) tag) {
		// SUBMIT has no signing case in buildParams, so its pkey is empty, though the shared
		// parameters are still added.
		case SUBMIT:
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("SUBMIT");
			// The parameters go into the URL string through buildUrl here too, even though this
			// method serves the POST types.
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		// These three types share the "CREATE" path, and none of them has a signing case, so each
		// is sent with an empty pkey.
		case KNOWLEDGER_POINTS:// 按照章节练习
		case SELF_PRACTICE:
		case CMD_MASTER_DEGREE:
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("CREATE");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		case GET_INTELLIGENT_PUSH_FEEDBACK:
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("GET_INTELLIGENT_PUSH_FEEDBACK");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		// buildParams signs ADD_BLACK_LIST over the shared values only: uid, version, "1", date,
		// token and key.
		case ADD_BLACK_LIST:
			requestUrl = properties.getProperty("courseapi")
					+ properties.getProperty("ADD_BLACK_LIST");
			requestUrl = StringUtil2.buildUrl(requestUrl, buildParams(tag));
			break;
		}

		// An empty result means the type has no POST mapping here.
		return requestUrl;
	}


	@Override
	public Map<String, String> buildParams(RequestParams biz) {
		// The date is formatted once, and this same string goes into every signature and into the
		// "time" parameter, so the two always match within one call.
		String date = DateUtil.formatDate(new Date());
		// The version name is both hashed into pkey and sent as "version".
		String versionCode = PhoneUtil.getVersionName(BaseApplication.context);
		String uid = UserSession.getUid();
		// ltime is only sent as a parameter; no signature includes it.
		String ltime = AppPreferences.getInstance2().getLongtime();
		String token = AppPreferences.getInstance2().getToken();
		String appkey = PhoneUtil.getAppKey(BaseApplication.context);
		// The key is appended to every signature but is never added as a parameter itself, so it
		// reaches the request only inside the digest.
		String keyTemp = properties.getProperty("PERSONAL_KEY3");
		// Stays empty for types without a case below, and the empty value is then sent as pkey.
		String pkey = "";
		// siteID is signed only for GET_QUESTION_BANK, GET_USER_BUY_INFO, GET_QBANK_CLASSIFY and
		// the GET_FUNCTION_LIST group, but it is sent for every type.
		String siteID = SourceIdResolver.getSourceId();// 分站id
		switch ((RequestType) biz) {
		// Each case joins fixed pieces in a fixed order and passes the string to
		// Md5Util.md5Utf8Hex; the order is part of the signature. For example, siteID S,
		// eduSubjectID 12, version 2.0, date D, token T and key K give "S122.01DTK".
		case GET_QUESTION_BANK:
			String eduSubjectID_QUESTIONBANK = biz.getMap().get(
					"eduSubjectID");
			StringBuilder buffer_QUESTIONBANK = new StringBuilder();
			String paramStr_QUESTIONBANK = buffer_QUESTIONBANK.append(siteID)
					.append(eduSubjectID_QUESTIONBANK).append(versionCode)
					.append("1").append(date).append(token).append(keyTemp)
					.toString();
			pkey = Md5Util.md5Utf8Hex(paramStr_QUESTIONBANK);
			break;
		// Both types share this layout, which starts with uid where GET_QUESTION_BANK starts with
		// siteID.
		case GET_ERROES_OF_POINT:
		case GET_COLLECT_OF_POINT:
			String eduSubjectID_ERROES_OF_POINT = biz.getMap().get(
					"eduSubjectID");
			StringBuilder buffer_ERROES_OF_POINT = new StringBuilder();
			String paramStr_ERROES_OF_POINT = buffer_ERROES_OF_POINT
					.append(uid).append(eduSubjectID_ERROES_OF_POINT)
					.append(versionCode).append("1").append(date).append(token)
					.append(keyTemp).toString();
			pkey = Md5Util.md5Utf8Hex(paramStr_ERROES_OF_POINT);
			break;
		// Here "1" comes before versionCode and the key before the token; with eduSubjectID 12,
		// uid 42 and version 2.0 the input is "12" + "42" + "1" + "2.0" + D + K + T.
		case NEW_EXAM_CENTER_INTERFACE:// 加签名
			String edusubjectID_NEW_EXAM_INTERFICE = biz.getMap().get(
					"eduSubjectID");
			StringBuilder buffer_NEW_EXAM_INTERFICE = new StringBuilder();
			String paramStr_NEW_EXAM_INTERFICE = buffer_NEW_EXAM_INTERFICE
					.append(edusubjectID_NEW_EXAM_INTERFICE).append(uid)
					.append("1").append(versionCode).append(date)
					.append(keyTemp).append(token).toString();
			pkey = Md5Util.md5Utf8Hex(paramStr_NEW_EXAM_INTERFICE);
			break;
		// typeID sits between eduSubjectID and the version, and siteID leads.
		case GET_USER_BUY_INFO:
			String eduSubjectID_GET_USER_BUY_INFO = biz.getMap().get(
					"eduSubjectID");
			String typeID_GET_USER_BUY_INFO = biz.getMap().get(
					"typeID");
			StringBuilder buffer_GET_USER_BUY_INFO = new StringBuilder();
			String paramStr_GET_USER_BUY_INFO = buffer_GET_USER_BUY_INFO
					.append(siteID).append(uid)
					.append(eduSubjectID_GET_USER_BUY_INFO)
					.append(typeID_GET_USER_BUY_INFO).append(versionCode)
					.append("1").append(date).append(token).append(keyTemp)
					.toString();
			pkey = Md5Util.md5Utf8Hex(paramStr_GET_USER_BUY_INFO);
			break;
		// Only typeFlag is signed beyond siteID and the shared values.
		case GET_QBANK_CLASSIFY:// 题库分类
			String typeFlag = biz.getMap().get("typeFlag");
			StringBuilder buffer_QBANK_CLASSIFY = new StringBuilder();
			String paramStr_QBANK_CLASSIFY = buffer_QBANK_CLASSIFY
					.append(siteID).append(typeFlag).append(versionCode)
					.append("1").append(date).append(token).append(keyTemp)
					.toString();
			pkey = Md5Util.md5Utf8Hex(paramStr_QBANK_CLASSIFY);
			break;
		// All four types sign itemID before eduSubjectID, after siteID and uid.
		case GET_EXAM_CENTER:
		case GET_FUNCTION_LIST:
		case GET_CAPATER_DO_EXAM:
		case GET_POINT_DATA:
			String eduSubjectID_CHAPTERDOEXAM = biz.getMap().get(
					"eduSubjectID");
			String itemID_CHAPTERDOEXAM = biz.getMap().get("itemID");
			StringBuilder builder_CHPTERDOEXAM = new StringBuilder();
			String param_CHPTERDOEXAM = builder_CHPTERDOEXAM.append(siteID)
					.append(uid).append(itemID_CHAPTERDOEXAM)
					.append(eduSubjectID_CHAPTERDOEXAM).append(versionCode)
					.append("1").append(date).append(token).append(keyTemp)
					.toString();
			pkey = Md5Util.md5Utf8Hex(param_CHPTERDOEXAM);
			break;
		// UserSession.getUid() is read again here, the same source as uid; "1" precedes the
		// version.
		case QBANK_COMMENT_DETAILS:// 评论ID
			String commentID_EXAM_COMMENT = biz.getMap().get(
					"commentID");
			StringBuilder builder_EXAM_COMMENT = new StringBuilder();
			String param_EXAM_COMMENT = builder_EXAM_COMMENT
					.append(UserSession.getUid()).append(commentID_EXAM_COMMENT)
					.append("1").append(versionCode).append(date).append(token)
					.append(keyTemp).toString();
			pkey = Md5Util.md5Utf8Hex(param_EXAM_COMMENT);

			break;

		// The row range is part of the signature, so the paging values must already be in the map
		// when the URL is built.
		case GET_MORE_COMMENT_LIST:// 获取更多评论
			String questionID = biz.getMap().get("questionID");
			String rowNumStart = biz.getMap().get("rowNumStart");
			String rowNumEnd = biz.getMap().get("rowNumEnd");
			StringBuilder revision = new StringBuilder();
			String sourceId = revision.append(uid).append(questionID)
					.append(rowNumStart).append(rowNumEnd).append("1")
					.append(versionCode).append(date).append(token)
					.append(keyTemp).toString();
			pkey = Md5Util.md5Utf8Hex(sourceId);
			break;
		// These four types sign bizCode first, then uid and eduSubjectID.
		case GET_CAPATER_EXAM:
		case GET_BIG_DATA:
		case GET_GRASP_ADVANCE:
		case GET_CHAPTER_LIST:
			String bizCode = biz.getMap().get("bizCode");
			String eduSubjectID = biz.getMap().get("eduSubjectID");
			StringBuilder builder = new StringBuilder();
			String param = builder.append(bizCode).append(uid)
					.append(eduSubjectID).append(versionCode).append("1").
					append(date).append(token).append(keyTemp).toString();
			pkey = Md5Util.md5Utf8Hex(param);

			break;
		// Same piece order as the group above, so equal bizCode, uid and eduSubjectID give equal
		// pkeys across both groups.
		case ONE_TO_ONE_TOPIC:// 推送的跳转入口
		case PAPER_LESS:// 推送的跳转入口
		case PRACTICAL:
			String bizCode_mock = biz.getMap().get("bizCode");
			String eduSubjectID_mock = biz.getMap().get("eduSubjectID");
			StringBuilder builder_mock = new StringBuilder();
			String param_mock = builder_mock.append(bizCode_mock)
					.append(uid)
					.append(eduSubjectID_mock)
					.append(versionCode)
					.append("1")
					.append(date)
					.append(token).append(keyTemp).toString();
			pkey = Md5Util.md5Utf8Hex(param_mock);
			break;
		// This type signs the session sid rather than uid, in the order sid, "1", version, date,
		// key, token. It also adds a random _t, which is not signed and can be negative because
		// nextLong spans the full long range, plus appkey and sid. The shared appkey is added
		// again after the switch.
		case COURSE_MYSUBJECT_INTERFACE:// 获取用户的科目
			String sid = UserSession.getSid();
			String pkeyParam = sid + "1" + versionCode + date + keyTemp + token;
			pkey = Md5Util.md5Utf8Hex(pkeyParam);
			biz.addParam("_t", String.valueOf(new Random().nextLong()));
			biz.addParam("appkey", PhoneUtil.getAppKey(BaseApplication.context));
			biz.addParam("sid", sid);
			break;
		// Plain concatenation behaves like StringBuilder here: a null eduSubjectID becomes the
		// text "null".
		case GET_USER_JURISDICTION:// 判断学科权限
			String userJurisdictionEduSubjectID = biz.getMap().get(
					"eduSubjectID");
			pkey = Md5Util.md5Utf8Hex(uid + userJurisdictionEduSubjectID + versionCode
					+ "1" + date + token + keyTemp);
			break;
		// Signs only the shared values, with no request-specific field.
		case GET_EDUSUBJECT_INFO:// 第一个接口
			pkey = Md5Util.md5Utf8Hex(uid + versionCode + "1" + date + token + keyTemp);
			break;
		// These four types sign uid, eduSubjectID and bizCode, in that order.
		case GET_EACH_FUNCTION_CREATE:// 得到各个界面初始化
		case GET_EACH_FUNCTION:// 得到各个功能界面
		case GET_COLLECT_TOPIC_CREATE:
		case GET_DO_TOPIC_RECORD:// 做题记录
			String eduSubjectIDParam = biz.getMap().get("eduSubjectID");
			String bizCodeParam = biz.getMap().get("bizCode");
			StringBuilder builder_PARAM = new StringBuilder();
			String paramStr_PARAM= builder_PARAM.append(uid)
					.append(eduSubjectIDParam).append(bizCodeParam)
					.append(versionCode).append("1").append(date).append(token)
					.append(keyTemp).toString();
			pkey = Md5Util.md5Utf8Hex(paramStr_PARAM);
			break;
		// Same layout as the previous group, so these types differ in pkey only through their
		// request values.
		case GET_MENTORING_ESSENCE:// 直播辅导精华
		case GET_MENTORING_PLATE:// 直播辅导板块
		case GET_FALLIBILITY:// 错题
		case GET_COLLECT_TOPIC:// 收藏
			String eduSubjectIDParamList = biz.getMap().get(
					"eduSubjectID");
			String bizCodeParamList = biz.getMap().get("bizCode");
			StringBuilder builder_PARAM_LIST = new StringBuilder();
			String paramStrParamList = builder_PARAM_LIST.append(uid)
					.append(eduSubjectIDParamList).append(bizCodeParamList)
					.append(versionCode).append("1").append(date).append(token)
					.append(keyTemp).toString();
			pkey = Md5Util.md5Utf8Hex(paramStrParamList);
			break;
		// The value signed second is the request's courseID, not an eduSubjectID.
		case GET_EACH_FUNCTION_CREATE_POINT:
		case GET_COLLECT_TOPIC_CREATE_POINT:
		case GET_FALLIBILITY_DETAILS:
		case GET_ERRORS_FAV_DETAIL:
			String eduSubjectIDParam_COLLECT_CREATE = biz.getMap()
					.get("courseID");
			String bizCodeParam_COLLECT_CREATE = biz.getMap().get(
					"bizCode");
			StringBuilder builder_PARAM_COLLECT_CREATE = new StringBuilder();
			String paramStr_PARAM_COLLECT_CREATE = builder_PARAM_COLLECT_CREATE
					.append(uid).append(eduSubjectIDParam_COLLECT_CREATE)
					.append(bizCodeParam_COLLECT_CREATE).append(versionCode)
					.append("1").append(date).append(token).append(keyTemp)
					.toString();
			pkey = Md5Util.md5Utf8Hex(paramStr_PARAM_COLLECT_CREATE);
			break;
		// Signs uid followed by courseID.
		case GET_MASTER_REPORT:// 获取掌握程度
			String courseID_REPORT = biz.getMap().get("courseID");
			StringBuilder builder_REPORT_PASSWORD = new StringBuilder();
			String params_REPORT = builder_REPORT_PASSWORD.append(uid)
					.append(courseID_REPORT).append(versionCode).append("1")
					.append(date).append(token).append(keyTemp).toString();
			pkey = Md5Util.md5Utf8Hex(params_REPORT);
			break;
		// Cancel, collect and delete below all use the layout questionID, uid, version, "1", date,
		// token, key, so the same question in the same time string gets the same pkey for all
		// three.
		case CANCEL_COLLECT_QUESTION:// 取消收藏
			StringBuilder sBuilderCancel = new StringBuilder();
			String paramsCancel = sBuilderCancel
					.append(biz.getMap().get("questionID"))
					.append(uid).append(versionCode).append("1")
					.append(date).append(token).append(keyTemp).toString();
			pkey = Md5Util.md5Utf8Hex(paramsCancel);
			break;
		case COLLECT_QUESTION:// 收藏问题
			StringBuilder sBuilderCollect = new StringBuilder();
			String paramsCollect = sBuilderCollect
					.append(biz.getMap().get("questionID"))
					.append(uid).append(versionCode).append("1")
					.append(date).append(token).append(keyTemp).toString();
			pkey = Md5Util.md5Utf8Hex(paramsCollect);
			break;
		case DEL_WRONG_QUESTION:// 删除错题
			StringBuilder sBuiler = new StringBuilder();
			String paramsStr = sBuiler
					.append(biz.getMap().get("questionID"))
					.append(uid).append(versionCode).append("1")
					.append(date).append(token).append(keyTemp).toString();
			pkey = Md5Util.md5Utf8Hex(paramsStr);
			break;
		// Only serialID and uid are signed for this type.
		case GET_RECORDSPAPERQUES:// 获取试卷中心已做试卷的问题ID列表
			String bizID = biz.getMap().get("bizID");
			String serialID_RECORDS = biz.getMap().get("serialID");
			StringBuilder bBuilder = new StringBuilder();
			String payperQues = bBuilder.append(serialID_RECORDS)
					.append(uid).append(versionCode).append("1")
					.append(date).append(token).append(keyTemp).toString();
			pkey = Md5Util.md5Utf8Hex(payperQues);
			break;
		// courseID comes before pointList, and the whole pointList string is hashed exactly as it
		// was stored in the map.
		case GET_INVOLVEDTESTSITES:// 通过知识点列表获取考点
			String pointList = biz.getMap().get("pointList");
			String courseIDs = biz.getMap().get("courseID");
			StringBuilder bBuilder_TESTSITE = new StringBuilder();
			String testSiteList = bBuilder_TESTSITE.append(uid)
					.append(courseIDs).append(pointList).append(versionCode)
					.append("1").append(date).append(token).append(keyTemp)
					.toString();
			pkey = Md5Util.md5Utf8Hex(testSiteList);
			break;
		// Reads "commentID" and signs it after the uid, with "1" before the version.
		case GET_COMMENT_THEMD:// 问答区评论内容
			String eventID = biz.getMap().get("commentID");
			StringBuilder builder_COMMENT = new StringBuilder();
			String paramStr_COMMENT = builder_COMMENT.append(UserSession.getUid())
					.append(eventID).append("1").append(versionCode)
					.append(date).append(token).append(keyTemp).toString();
			pkey = Md5Util.md5Utf8Hex(paramStr_COMMENT);
			break;
		// These two types sign courseID and chapterID with no user id.
		case GET_CHAPTER_POINTS:// 获取知识点列表
		case GET_HIGHCHAPTERPOINTS:
			String courseIDs_POINTS = biz.getMap().get("courseID");
			String chapterId = biz.getMap().get("chapterID");
			StringBuilder builder_POINTS = new StringBuilder();
			String pkeys = builder_POINTS.append(courseIDs_POINTS)
					.append(chapterId).append(versionCode).append("1")
					.append(date).append(token).append(keyTemp).toString();
			pkey = Md5Util.md5Utf8Hex(pkeys);
			break;
		// Signs eduSubjectID with no user id.
		case GET_HIGHFREQUENCY_CHAPTER:// 高频考点章节列表
			String eduSubjectID_HIGHFREQUENCY = biz.getMap().get(
					"eduSubjectID");
			StringBuilder builder_HIGHFREQUENCY = new StringBuilder();
			String param_HIGHFREQUENCY = builder_HIGHFREQUENCY
					.append(eduSubjectID_HIGHFREQUENCY).append(versionCode)
					.append("1").append(date).append(token).append(keyTemp)
					.toString();
			pkey = Md5Util.md5Utf8Hex(param_HIGHFREQUENCY);
			break;
		// eduSubjectID comes before uid here, the reverse of most cases.
		case GET_WEAK_POINTS:// 薄弱考点
			String eduSubjectID_WEAK = biz.getMap().get("eduSubjectID");
			StringBuilder builder_WEAK = new StringBuilder();
			String param_WEAK = builder_WEAK.append(eduSubjectID_WEAK)
					.append(uid).append(versionCode).append("1").append(date)
					.append(token).append(keyTemp).toString();
			pkey = Md5Util.md5Utf8Hex(param_WEAK);
			break;
		// Signs uid followed by centerID.
		case GET_PAPERS:// 真题试卷列表
			String centerID = biz.getMap().get("centerID");
			StringBuilder builder_PAPERS = new StringBuilder();
			String param_PAPERS = builder_PAPERS.append(uid).append(centerID)
					.append(versionCode).append("1").append(date).append(token)
					.append(keyTemp).toString();
			pkey = Md5Util.md5Utf8Hex(param_PAPERS);
			break;
		// Signs uid followed by paperViewID.
		case GET_CENTERPAPER_QUES_COUNT:// 试卷中心具体试卷的问题ID
			String paperViewID = biz.getMap().get("paperViewID");
			StringBuilder builder_QUES_COUNT = new StringBuilder();
			String param_QUES_COUNT = builder_QUES_COUNT.append(uid)
					.append(paperViewID).append(versionCode).append("1")
					.append(date).append(token).append(keyTemp).toString();
			pkey = Md5Util.md5Utf8Hex(param_QUES_COUNT);
			break;
		// subjectID follows uid, and "1" comes before the version.
		case GET_BOARDID:// 获取板块ID
			String subjectID = biz.getMap().get("subjectID");
			StringBuilder builder_BOARDID = new StringBuilder();
			String param_BOARDID = builder_BOARDID.append(uid).append(subjectID)
					.append("1").append(versionCode).append(date).append(token)
					.append(keyTemp).toString();
			pkey = Md5Util.md5Utf8Hex(param_BOARDID);
			break;
		// questionID follows uid, and "1" comes before the version.
		case GET_COMMENT2QUESTION:// 判断该题目是否有答疑
			String questionID_COMMENT2QUESTION = biz.getMap().get(
					"questionID");
			StringBuilder builder_COMMENT2QUESTION = new StringBuilder();
			String param_COMMENT2QUESTION = builder_COMMENT2QUESTION
					.append(uid).append(questionID_COMMENT2QUESTION)
					.append("1").append(versionCode).append(date).append(token)
					.append(keyTemp).toString();
			pkey = Md5Util.md5Utf8Hex(param_COMMENT2QUESTION);
			break;
		// Signs uid followed by serialID.
		case GET_REPORTADDITIONAL_INFO:// 获取考试报告
			String serialID = biz.getMap().get("serialID");
			StringBuilder sBuilder_REPORTADDITIONAL = new StringBuilder();
			String param_REPORTADDITIONAL = sBuilder_REPORTADDITIONAL
					.append(uid).append(serialID).append(versionCode)
					.append("1").append(date).append(token).append(keyTemp)
					.toString();
			pkey = Md5Util.md5Utf8Hex(param_REPORTADDITIONAL);
			break;
		// Both types sign bizCode, uid and eduSubjectID, in that order.
		case GET_INTELLIGENT_PUSH:// 智能推送
		case OVER_YEAR_LIST:// 跨年真题列表
			String bizCode_INTELLIGENT_PUSH = biz.getMap().get("bizCode");
			String edusubjectID_INTELLIGENT_PUSH = biz.getMap().get("eduSubjectID");
			StringBuilder sBuilder = new StringBuilder();
			String paramP = sBuilder.append(bizCode_INTELLIGENT_PUSH)
					.append(uid).append(edusubjectID_INTELLIGENT_PUSH)
					.append(versionCode).append("1").append(date).append(token)
					.append(keyTemp).toString();
			pkey = Md5Util.md5Utf8Hex(paramP);
			break;
		// pushID, questionID and evaluate all come before uid, so a change to the evaluation value
		// changes pkey.
		case GET_INTELLIGENT_PUSH_FEEDBACK:// 智能推送反馈
			String pushId = biz.getMap().get("pushID");
			String questionId = biz.getMap().get("questionID");
			String evaluate = biz.getMap().get("evaluate");
			StringBuilder sBuilderff = new StringBuilder();
			String paramFF = sBuilderff.append(pushId).append(questionId)
					.append(evaluate).append(uid).append(versionCode)
					.append("1").append(date).append(token).append(keyTemp)
					.toString();
			pkey = Md5Util.md5Utf8Hex(paramFF);
			break;
		// Signs uid, then syncType and bizID.
		case POSITIVESYNC:// 每日签到离线
			String eSyncType = biz.getMap().get("syncType");
			String eBizID = biz.getMap().get("bizID");
			StringBuilder sBuilderSync = new StringBuilder();
			String paramParamsSync = sBuilderSync.append(uid)
					.append(eSyncType).append(eBizID).append(versionCode)
					.append("1").append(date).append(token)
					.append(keyTemp).toString();
			pkey = Md5Util.md5Utf8Hex(paramParamsSync);
			break;
		// These four types sign only the shared values, so within the same date string they all
		// get the same pkey.
		case GET_EDUSUBJECT_TOP_INFO:
		case ADD_BLACK_LIST:
		case CANCEL_BLACK_LIST:
		case OBTAIN_STATE:// 加密
			StringBuilder stringBuilder = new StringBuilder();
			String prml = stringBuilder.append(uid).append(versionCode)
					.append("1").append(date).append(token).append(keyTemp)
					.toString();
			pkey = Md5Util.md5Utf8Hex(prml);
			break;
		// Unlisted types keep the empty pkey set above.
		default:
			break;
		}
		// The shared parameters are added after the switch for every type, including those with an
		// empty pkey.
		biz.addParam("siteID", siteID);
		// Enum equality is identity, so only the GET_BOARDID constant takes this branch and sends
		// the id as "uid".
		if (RequestType.GET_BOARDID.equals(biz)) {
			biz.addParam("uid", uid);
		} else {
			biz.addParam("userID", uid);
		}
		// The same "1" literal that sits inside the signatures.
		biz.addParam("appFlag", "1");
		biz.addParam("pkey", pkey);
		// Sends the same date string that was hashed into pkey.
		biz.addParam("time", date);
		biz.addParam("ltime", ltime);
		biz.addParam("appkey", appkey);
		biz.addParam("version", versionCode);
		biz.addParam("platformSource", "1");
		// Returns the request's map as read after all the additions above.
		return biz.getMap();
	}
}
