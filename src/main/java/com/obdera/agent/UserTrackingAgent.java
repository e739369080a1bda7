/*
 * Collects user events into local tables through one DAO per event type, and later sends the
 * queued rows to a server in batches. The events are registration, login, video play start and
 * end, video file deletion and Q&A posts. init must run first: it stores the application context,
 * site config and client type, and builds the shared SystemInfo and AppRunInfo that the record
 * methods read for device id, MAC address and location. Each record method checks the enabled flag
 * and returns early with a warning when a required argument is empty; otherwise it builds a model
 * object and inserts it, but only while AgentConfig.enabled is false and tracker exists.
 * uploadPendingRecords drains the queued tables, and startUploadInBackground runs it on a new
 * thread; each public method catches and prints its own exceptions.
 */
package com.obdera.agent;

import android.content.Context;

import com.obdera.agent.config.AgentConfig;
import com.obdera.agent.dao.FaqInfoDao;
import com.obdera.agent.dao.LoginRecordDao;
import com.obdera.a.database.OperatDao;
import com.obdera.a.database.PreventUserDao;
import com.obdera.agent.dao.RegisterRecordDao;
import com.obdera.a.database.RuntimeInfoDao;
import com.obdera.a.database.NoteDao;
import com.obdera.a.database.UserBuyBookDao;
import com.obdera.a.database.UserBuyClassDao;
import com.obdera.a.database.UserDoProblemDao;
import com.obdera.agent.dao.VideoDeleteDao;
import com.obdera.a.database.DownloadVideoDao;
import com.obdera.agent.dao.ViewPlayInfoDao;
import com.obdera.agent.dao.ViewRecordDao;
import com.obdera.a.model.SiteType;
import com.obdera.agent.model.FaqInfo;
import com.obdera.agent.model.LoginRecord;
import com.obdera.a.model.DownloadInfo;
import com.obdera.agent.model.RegisterRecord;
import com.obdera.a.model.AppRunInfo;
import com.obdera.a.model.SearchInfo;
import com.obdera.a.model.ClientType;
import com.obdera.agent.model.VideoDeleteInfo;
import com.obdera.agent.model.ViewPlayInfo;
import com.obdera.agent.model.ViewRecordInfo;
import com.obdera.agent.upload.RuntimeInfoUploader;
import com.obdera.agent.upload.UploadService;
import com.obdera.agent.util.DeviceIdHelper;
import com.obdera.agent.util.DeviceInfoHelper;
import com.obdera.agent.util.SystemInfo;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

public class UserTrackingAgent {
	/**
	 * Site configuration from init; a non-null value marks the agent as initialized and supplies
	 * the app name stamped on every record.
	 */
	private static SiteType appConfig = null;
	private static Context appContext = null;
	private static ClientType userProvider;

	/**
	 * Runtime switch set by setEnabled; it gates only the record methods, not
	 * uploadPendingRecords.
	 */
	private static boolean enabled = true;

	/**
	 * Run-info object built once in init; record methods read the device id and MAC from it,
	 * loginUser2 stores the uid on it, and RuntimeInfoDao takes it as a constructor argument.
	 */
	public static AppRunInfo tracker;
	private static SystemInfo systemInfo;

	public static void init(Context context, SiteType config,
			ClientType provider) {
		// 防止重复初始化
		if (appConfig != null)
			return;
		// Because appConfig is assigned before the helpers are constructed, a later call returns
		// at the guard even if a helper constructor threw here, leaving systemInfo or tracker
		// null.
		try {

			// Keeping the application context rather than the caller's context means these static
			// fields do not hold on to an Activity.
			appContext = context.getApplicationContext();
			userProvider = provider;
			appConfig = config;

			// The null checks keep a single SystemInfo and AppRunInfo, and start is called only on
			// the instance created here.
			if (systemInfo == null) {
				systemInfo = new SystemInfo(appContext);
				systemInfo.start();
			}
			if (tracker == null) {
				tracker = new AppRunInfo(appContext, userProvider);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 是否启用收集userTracking信息；如果设置为true则启用
	 */
	public static void setEnabled(boolean flag) {
		// Takes effect on the next record call; rows already queued are still sent by
		// uploadPendingRecords.
		enabled = flag;
	}

	/**
	 * 收集用户注册的信息
	 * 
	 * @param uid
	 *            ,用户id
	 * @param extraInfo
	 *            ,注册附加信息
	 * @param userName
	 *            ,用户name
	 */
	public static void registerUser(String uid, String extraInfo, String userName) {
		try {
			if (!enabled) {
				return;
			}
			// Both uid and userName are required; an empty value logs a warning and nothing is
			// stored, while extraInfo may be empty.
			if (StringUtil2.isEmpty(uid)) {
				Logger.warn("PritarenAgent", "registerUser()中uid不可为空");
				return;
			}
			if (StringUtil2.isEmpty(userName)) {
				Logger.warn("PritarenAgent", "registerUser()中userName不可为空");
				return;
			}

			// Rows are written only while AgentConfig.enabled is false, yet the info log below
			// runs in either case; systemInfo and appConfig are read without their own null check
			// and rely on init having set them along with tracker.
			if (!AgentConfig.enabled && tracker != null) {
				RegisterRecord info = new RegisterRecord();
				info.setDeviceId(tracker.getDeviceId());
				info.setAction("register");
				info.setMac(tracker.getMacAddress());
				info.setLocation(systemInfo.getLocation());
				info.setExtraInfo(extraInfo);
				// deviceId comes from the tracker while deviceCode comes from DeviceIdHelper, so
				// each row carries both identifiers.
				info.setDeviceCode(DeviceIdHelper.getDeviceId());

				info.setUid(uid);
				info.setUserName(userName);
				info.setAppName(appConfig.getName());

				// A fresh DAO is built per call from the application context; the row waits in its
				// table until uploadPendingRecords sends it.
				new RegisterRecordDao(appContext).insert(info);
			}
			Logger.info("PritarenAgent", "收集用户注册信息");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 收集用户登录的信息
	 * 
	 * @param uid
	 *            ,用户id
	 * @param userName
	 *            ,用户name
	 */
	public static void loginUser2(String uid, String userName) {
		try {
			if (!enabled) {
				return;
			}
			if (StringUtil2.isEmpty(uid)) {
				Logger.warn("PritarenAgent", "loginUser()中uid不可为空");
				return;
			}
			if (StringUtil2.isEmpty(userName)) {
				Logger.warn("PritarenAgent", "loginUser()中userName不可为空");
				return;
			}

			if (!AgentConfig.enabled && tracker != null) {
				LoginRecord info = new LoginRecord();
				info.setDeviceId(tracker.getDeviceId());
				info.setAction("login");
				info.setMac(tracker.getMacAddress());
				info.setLocation(systemInfo.getLocation());
				info.setDeviceCode(DeviceIdHelper.getDeviceId());

				info.setUid(uid);
				info.setUserName(userName);
				info.setAppName(appConfig.getName());

				new LoginRecordDao(appContext).insert(info);
				// The uid is stored on the tracker and also passed to RuntimeInfoDao.updateUid,
				// which is built with that same tracker, so runtime statistics are tied to the
				// logged-in user.
				tracker.setUid(uid);

				new RuntimeInfoDao(appContext,
						tracker).updateUid(uid);
			}
			Logger.info("PritarenAgent", "收集用户登录信息");
			Logger.info("PritarenAgent", "设置用户登录ID成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * * 用户播放课件视频信息收集：视频播放开始时候，调用此方法记录开始信息
	 * 
	 * @param uid
	 *            ,用户id
	 * @param cwareid
	 *            ,课件id
	 * @param videoid
	 *            ,视频id
	 * @param isCharge
	 *            ,是否收费
	 * @param beginTime
	 *            ,视频观看开始时间记录，把当前时间传进来
	 * @param url
	 *            ,视频请求url
	 */
	public static void recordVideoPlay(String uid, String cwareid,
			String videoid, boolean isCharge, String beginTime, String url) {
		try {
			if (!enabled) {
				return;
			}
			// cwareid, videoid, beginTime and url are checked in that order, so only the first
			// missing one is reported; uid is not checked and may be empty in the stored row.
			if (StringUtil2.isEmpty(cwareid)) {
				Logger.warn("PritarenAgent", "courseUserPlayVideoRecord()中cwareid不可为空");
				return;
			}
			if (StringUtil2.isEmpty(videoid)) {
				Logger.warn("PritarenAgent", "courseUserPlayVideoRecord()中videoid不可为空");
				return;
			}
			if (StringUtil2.isEmpty(isCharge + "")) {
				Logger.warn("PritarenAgent", "courseUserPlayVideoRecord()中isCharge不可为空");
				return;
			}
			if (StringUtil2.isEmpty(beginTime)) {
				Logger.warn("PritarenAgent", "courseUserPlayVideoRecord()中beginTime不可为空");
				return;
			}
			if (StringUtil2.isEmpty(url)) {
				Logger.warn(
						"PritarenAgent",
						"courseUserPlayVideoRecord()中requestUrl不可为空");
				return;
			}

			if (!AgentConfig.enabled && tracker != null) {
				ViewRecordInfo info = new ViewRecordInfo();
				info.setDeviceId(tracker.getDeviceId());
				info.setBeginTime(beginTime);
				info.setCwareId(cwareid);
				info.setAction("videoplay_video");
				info.setMac(tracker.getMacAddress());
				info.setIsCharge(isCharge + "");
				info.setLocation(systemInfo.getLocation());
				info.setDeviceCode(DeviceIdHelper.getDeviceId());
				info.setRequestUrl(url);
				// The protocol is always set to "http", whatever scheme url holds.
				info.setProtocol("http");

				info.setUid(uid);
				info.setVideoId(videoid);
				info.setAppName(appConfig.getName());

				new ViewRecordDao(appContext).insert(info);
			}
			Logger.info("PritarenAgent", "收集用户看课视频信息");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户播放课件视频信息收集：视频播放结束时候，调用此方法记录结束信息
	 * 
	 * @param uid
	 *            ,用户id
	 * @param cwareid
	 *            ,课件id
	 * @param videoid
	 *            ,视频id
	 * @param endTime
	 *            ,视频观看结束时间记录，把当前时间传进来
	 * @param playlen
	 *            ,播放的时长课件的结束位置，数字
	 * @param url
	 *            ,视频请求url
	 */
	public static void recordVideoPosition(String uid, String cwareid,
			String videoid, String endTime, String playlen, String url) {
		try {
			if (!enabled) {
				return;
			}

			if (StringUtil2.isEmpty(cwareid)) {
				Logger.warn("PritarenAgent",
						"courseUserPlayVideoPositionRecord()中cwareid不可为空");
				return;
			}
			if (StringUtil2.isEmpty(videoid)) {
				Logger.warn("PritarenAgent",
						"courseUserPlayVideoPositionRecord()中videoid不可为空");
				return;
			}
			if (StringUtil2.isEmpty(endTime)) {
				Logger.warn("PritarenAgent",
						"courseUserPlayVideoPositionRecord()中endTime不可为空");
				return;
			}
			if (StringUtil2.isEmpty(playlen)) {
				Logger.warn("PritarenAgent",
						"courseUserPlayVideoPositionRecord()中playlen不可为空");
				return;
			}
			if (StringUtil2.isEmpty(url)) {
				Logger.warn(
						"PritarenAgent",
						"courseUserPlayVideoPositionRecord()中requestUrl不可为空");
				return;
			}

			// The end record keeps endTime and playlen as the strings given; it lives in a
			// separate table from the start record and is uploaded only once that table holds more
			// than 40 rows.
			if (!AgentConfig.enabled && tracker != null) {
				ViewPlayInfo info = new ViewPlayInfo();
				info.setDeviceId(tracker.getDeviceId());
				info.setEndTime(endTime);
				info.setCwareId(cwareid);
				info.setAction("videoplay_play");
				info.setMac(tracker.getMacAddress());
				info.setPlayLen(playlen);
				info.setLocation(systemInfo.getLocation());
				info.setDeviceCode(DeviceIdHelper.getDeviceId());
				info.setRequestUrl(url);

				info.setUid(uid);
				info.setVideoId(videoid);
				info.setAppName(appConfig.getName());

				new ViewPlayInfoDao(appContext).insert(info);
			}
			Logger.info("PritarenAgent", "收集用户看课信息");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * * 用户删除课件视频信息收集：视频下载文件删除时候，调用此方法记录课件视频下载文件删除信息
	 * 
	 * @param uid
	 *            ,用户id
	 * @param cwareid
	 *            ,课件id
	 * @param videoid
	 *            ,视频id
	 */
	public static void recordVideoDelete(String uid, String cwareid,
			String videoid) {
		try {
			if (!enabled) {
				return;
			}

			if (StringUtil2.isEmpty(cwareid)) {
				Logger.warn("PritarenAgent",
						"courseUserDeleteVideoRecord()中cwareid不可为空");
				return;
			}
			if (StringUtil2.isEmpty(videoid)) {
				Logger.warn("PritarenAgent",
						"courseUserDeleteVideoRecord()中videoid不可为空");
				return;
			}

			// Deletion rows go to their own table; DeviceIdHelper's id fills both deviceCode and
			// recordDeviceCode.
			if (!AgentConfig.enabled && tracker != null) {
				VideoDeleteInfo info = new VideoDeleteInfo();
				info.setDeviceId(tracker.getDeviceId());
				info.setCwareId(cwareid);
				info.setAction("videoplay_del");
				info.setDeviceCode(DeviceIdHelper.getDeviceId());
				info.setMac(tracker.getMacAddress());
				info.setLocation(systemInfo.getLocation());
				info.setRecordDeviceCode(DeviceIdHelper.getDeviceId());

				info.setUid(uid);
				info.setVideoId(videoid);
				info.setAppName(appConfig.getName());

				new VideoDeleteDao(appContext).insert(info);
			}
			Logger.info("PritarenAgent", "收集用户删除视频信息");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * * 用户答疑信息收集：用户在答疑列表发表问答或者回复，调用此方法记录
	 * 
	 * @param uid
	 *            ,用户id
	 * @param contenttype
	 *            ,内容类型（question：提问题；answer：回复问题）
	 * @param questionid
	 *            ,问题ID（其中如果是提问题，此ID为T_Ask_Question主键；回复问题，此ID为T_Ask_Answer主键）
	 * @param title
	 *            ,问题标题
	 * @param content
	 *            ,问题内容
	 * @param siteCourseid
	 *            提问或回答的网络课程ID
	 * @param another
	 *            内容的IP地址
	 */
	public static void recordFaq(String uid, String contenttype,
			String questionid, String title, String content, String siteCourseid,
			String another) {
		try {
			if (!enabled) {
				return;
			}

			if (StringUtil2.isEmpty(contenttype)) {
				Logger.warn("PritarenAgent",
						"faqUserRecord()中contentType不可为空");
				return;
			}
			if (StringUtil2.isEmpty(siteCourseid)) {
				Logger.warn("PritarenAgent",
						"faqUserRecord()中siteCourseid不可为空");
				return;
			}

			// Only contenttype and siteCourseid are required; questionid, title, content and the
			// value stored as ip may be empty, and the row is sent in the combined batch.
			if (!AgentConfig.enabled && tracker != null) {
				FaqInfo info = new FaqInfo();
				info.setDeviceId(tracker.getDeviceId());
				info.setQuestionId(questionid);
				info.setContentType(contenttype);
				info.setAction("faq");
				info.setMac(tracker.getMacAddress());
				info.setIp(another);
				info.setLocation(systemInfo.getLocation());
				info.setDeviceCode(DeviceIdHelper.getDeviceId());

				info.setTitle(title);
				info.setSiteCourseId(siteCourseid);
				info.setContent(content);

				info.setUid(uid);
				info.setAppName(appConfig.getName());

				new FaqInfoDao(appContext).insert(info);
			}
			Logger.info("PritarenAgent", "收集用户答疑信息");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 推送用户收集信息
	 */
	public static void uploadPendingRecords() {

		try {
            /**
             * 上传其他类型的数据上报
             */
			List list = new ArrayList<>();
			// First phase: rows from eight tables are merged into one raw list and sent in a
			// single call, so each DAO is kept in a variable for the delete step.
			RegisterRecordDao dao = new RegisterRecordDao(
					appContext);
			List<RegisterRecord> infos = dao.queryAll();
			// A null or empty result from a table is skipped, and the order of the addAll calls
			// fixes the order of rows in the combined upload.
			if (infos != null && infos.size() > 0) {
              list.addAll(infos);
			}
			// 登录数据收集
			LoginRecordDao loginRecordDao = new LoginRecordDao(
					appContext);
			List<LoginRecord> loginRecordInfos = loginRecordDao
					.queryAll();
			if (loginRecordInfos != null && loginRecordInfos.size() > 0) {
                list.addAll(loginRecordInfos);
			}

			PreventUserDao preventUserDao = new PreventUserDao(
					appContext);
			List<DownloadInfo> preventUserInfos = preventUserDao
					.queryAll();
			if (preventUserInfos != null && preventUserInfos.size() > 0) {
                list.addAll(preventUserInfos);
			}

			// 用户观看视频信息
			ViewRecordDao viewRecordDao = new ViewRecordDao(appContext);
			List<ViewRecordInfo> viewRecordInfos = viewRecordDao.queryAll();
			if ((viewRecordInfos != null) && (viewRecordInfos.size() > 0)) {
				list.addAll(viewRecordInfos);
			}
			NoteDao uploadNoteDao = new NoteDao(appContext);

			List uploadNoteInfos = uploadNoteDao
					.queryAll();

			if (uploadNoteInfos != null && uploadNoteInfos.size() > 0) {
				list.addAll(uploadNoteInfos);
			}

			// 用户答疑信息
			FaqInfoDao faqInfoDao = new FaqInfoDao(
					appContext);

			List faqInfos = faqInfoDao
					.queryAll();
			if (faqInfos != null && faqInfos.size() > 0) {
				list.addAll(faqInfos);
			}

			UserBuyClassDao userBuyClassDao = new UserBuyClassDao(
					appContext);
			List userBuyClassInfos = userBuyClassDao
					.queryAll();
			if (userBuyClassInfos != null && userBuyClassInfos.size() > 0) {
				list.addAll(userBuyClassInfos);
			}
			UserBuyBookDao userBuyBookDao = new UserBuyBookDao(
					appContext);
			List<SearchInfo> userBookInfos = userBuyBookDao.queryAll();
			if (userBookInfos != null && userBookInfos.size() > 0) {
				list.addAll(userBookInfos);
			}

            // Nothing is sent when all eight tables are empty; the tables are cleared only if
            // upload returns true, and on false every row stays and is sent again on the next
            // call.
            if(list.size() > 0){
                //上传并清空数据库
                if (UploadService.upload(list, appContext)) {
                    // Deletes run table by table; an exception part way through is caught below,
                    // leaving the remaining tables to be sent again and skipping every threshold
                    // upload that follows.
                    dao.deleteAll();
                    loginRecordDao.deleteAll();
                    preventUserDao.deleteAll();
                    viewRecordDao.deleteAll();
                    uploadNoteDao.deleteAll();
                    faqInfoDao.deleteAll();
                    userBuyClassDao.deleteAll();
                    userBuyBookDao.deleteAll();
                }
                //清空列表对象
                list.clear();
            }


            /**
             * 播放页面-上报条数大于40条 全部及时上报
             */
			ViewPlayInfoDao viewplayInfo=new ViewPlayInfoDao(appContext);
			// Second phase: each remaining table is sent on its own only above a size threshold,
			// for example 40 play-end rows stay queued while 41 are all sent in one call and
			// cleared on success.
			List viewplayinfoList=viewplayInfo.queryAll();
			if(viewplayinfoList!=null&&viewplayinfoList.size()>40){
				if(UploadService.upload(viewplayinfoList,appContext)){
					viewplayInfo.deleteAll();
				}
				
			}

            /**
             * 上报条数大于40条 全部及时上报
             */
			OperatDao operatdao=new OperatDao(appContext);
			List operatinfoList=operatdao.queryAll();
			if(operatinfoList!=null&&operatinfoList.size()>40){
				if(UploadService.upload(operatinfoList,appContext)){
					operatdao.deleteAll();
				}
			}

            /**
             * 上报条数大于40条 全部及时上报
             */
			UserDoProblemDao userdoproblemdao= new UserDoProblemDao(appContext);
			List userdoproblemInfoList=userdoproblemdao.queryAll();
			if(userdoproblemInfoList!=null&&userdoproblemInfoList.size()>40){
				if(UploadService.upload(userdoproblemInfoList,appContext)){
					userdoproblemdao.deleteAll();
				}
				
			}

            /**
             * 删除视频页面-上报条数大于20条 全部及时上报
             */
			VideoDeleteDao videodeletedao=new VideoDeleteDao(appContext);
			List videodeleteInfoList=videodeletedao.queryAll();
			// Deletion rows use a lower threshold, so an upload starts from 21 rows.
			if(videodeleteInfoList!=null&&videodeleteInfoList.size()>20){
				if(UploadService.upload(videodeleteInfoList,appContext)){
					videodeletedao.deleteAll();
				}
			}

            /**
             * 上报条数大于30条 全部及时上报
             */
			DownloadVideoDao	videodownLoadin=new DownloadVideoDao(appContext);
			List videodownloadinfoList=videodownLoadin.queryAll();
			// Download rows are sent from 31 rows on.
			if(videodownloadinfoList!=null&&videodownloadinfoList.size()>30){
				if(UploadService.upload(videodownloadinfoList,appContext)){
					videodownLoadin.deleteAll();
				}
			}

            /**
             * 统计-上报条数大于40条 全部及时上报
             */
			RuntimeInfoDao runtimedao=new RuntimeInfoDao(appContext,tracker);
			// Runtime rows are sent through RuntimeInfoUploader together with the device info
			// instead of UploadService, and only when there are more than 40; the outer size check
			// is implied by the inner one.
			List<AppRunInfo> runtimeinfoList= runtimedao.queryAll();
			if(runtimeinfoList!=null&&runtimeinfoList.size()>0){
				if(runtimeinfoList.size()>40){
					if(RuntimeInfoUploader.shouldUpload(DeviceInfoHelper.getDeviceInfo(appContext), runtimeinfoList,appContext)){
						// After a successful send the table is cleared first and the DAO's
						// no-argument insert is called second, so the newly written row is not
						// removed by deleteAll.
						runtimedao.deleteAll();
						runtimedao.insert();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Returns without starting a thread while AgentConfig.enabled is true; otherwise each call
	 * starts a separate thread running the full upload.
	 */
	public static void startUploadInBackground() {
		// 如果不需要上传日志信息，则退出
		if (AgentConfig.enabled) return;

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs the database and network work off the calling thread; exceptions are caught
				// inside uploadPendingRecords, so the thread itself does not fail.
				uploadPendingRecords();
			}
		}).start();
	}

}
