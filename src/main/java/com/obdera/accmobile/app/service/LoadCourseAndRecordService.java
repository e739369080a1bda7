/*
 * Loads course data in the background once the service is started, while the device is online.
 * Each request's callback sets one of four boolean flags and calls checkAllLoaded, which calls
 * onDestroy once all four are true. A user who is not logged in gets only the major-list request,
 * with the other three flags set true at once. initAnalysis, which starts the user-tracking
 * upload, runs whenever the device is online, whether or not a user is logged in.
 */
package com.obdera.accmobile.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.entity.Major;
import com.obdera.accmobile.course.request2.CourseUrlType;
import com.obdera.accmobile.course.request.CourseSubjectRequest;
import com.obdera.accmobile.course.request.MajorRequest;
import com.obdera.accmobile.coursenew.helper.LearnHistoryUtil;
import com.obdera.accmobile.coursenew.request.provider.SyncHistoryRequest;
import com.obdera.agent.UserTrackingAgent;
import com.obdera.a.model.ClientType;
import com.obdera.a.model.SiteType;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.startup.upload.AbstractTokenRequester;

public class LoadCourseAndRecordService extends Service {
	/**
	 * Completion flags, written from the request callbacks and read together in checkAllLoaded.
	 */
	private boolean recordsDone = false;
	private boolean subjectsDone = false;
	private boolean settingsDone = false;
	private boolean majorsDone = false;

	private String logTag = "LoadCourseAndRecordService";

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is meant to be started, as SplashService does with
		// startService.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// When offline, no request is sent; the service only logs a message and calls onDestroy.
		if (NetworkUtil.isConnected(this)) {
			loadMajorList();
			if (UserSession.isLoggedIn()) {
				loadSubjectList();
				reserved();
				initCourseListener(); // 课程观看记录
			} else {
				// These three are set here so that only the major-list callback is needed to
				// satisfy checkAllLoaded.
				recordsDone = true;
				subjectsDone = true;
				settingsDone = true;
			}
			// Runs in both login branches, as long as the device is online.
			initAnalysis();
		} else {
			Logger.info(logTag, "未连接网络");
			onDestroy();
		}
	}

	/**
	 * 同步课程
	 */
	private void loadSubjectList() {
		RequestParams params = CourseUrlType.SUBJECT_LIST_LOGIN;
		// addParam is called on the CourseUrlType.SUBJECT_LIST_LOGIN object itself before the
		// request is built from it.
		params.addParam("isRefresh", "1");
		CourseSubjectRequest courseSubjectRequest = new CourseSubjectRequest(params, new BuildCallback() {
			@Override
			public void buildDataCallBack(BuildResult result) {
				if (result != null && result.getSuccess()) {
					Logger.info(logTag, "更新已购课程成功");
				}
				// The flag is set whether the request succeeded or not, so a failed refresh still
				// counts as done.
				subjectsDone = true;
				checkAllLoaded();
			}
		});
		courseSubjectRequest.start();
	}

    /**
     * 获取专业列表，用于显示学科列表
     */
    private void loadMajorList() {
        // The major request starts only in onTokenReceived; if no token arrives, majorsDone stays
        // false.
        AbstractTokenRequester majorRequester = new AbstractTokenRequester() {
            @Override
            public void onTokenReceived() {
                MajorRequest majorRequest = new MajorRequest(
                        CourseUrlType.MAJOR_LIST, new BuildCallback<Major>() {
                    @Override
                    public void buildDataCallBack(
                            BuildResult<Major> result) {
                        // Counts as success only when the list is non-empty and its first item is
                        // not null.
                        if (result.getData() != null
                                && result.getData().size() > 0
                                && result.getData().get(0) != null) {
                            Logger.info(logTag, "获取majorList成功");
                        } else {
                            Logger.info(logTag, "获取majorList失败");
                        }
                        majorsDone = true;
                        checkAllLoaded();
                    }
                });
                majorRequest.start();
            }
        };
        majorRequester.requestToken(getApplicationContext(), "1");
    }

    /**
     * 预留方法，暂无操作
     */
    private void reserved() {
    }

    /**
     * 检查数据是否全部加载完成
     */
    private void checkAllLoaded() {
        // All four flags must be true before the service's onDestroy is called.
        if (recordsDone && subjectsDone && settingsDone && majorsDone) {
            onDestroy();
        }
    }

    /**
     * 监听课程观看
     */
    private void initCourseListener() {
        // Both callbacks are empty, so the history sync result sets no flag and logs nothing.
        SyncHistoryRequest.Listener listener = new SyncHistoryRequest.Listener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        };
        LearnHistoryUtil.runCallback(listener);
    }

    public void initAnalysis() {
        // 网络不可用，直接返回
        if (!NetworkUtil.isNetworkAvailable(this)) {
            return;
        }
        String domain = AssetConfig.getInstance().getProperty2("domain");
        SiteType siteType = null;
	    if (StringUtil2.isEmpty(domain)) {
		    Logger.error("analysis", "域名为空，请设置域名");
            return;
        }else if (domain.equals("@chinaacc.com")) {
            siteType = SiteType.CHINAACC;
        } else if (domain.equals("@chinalawedu.com")) {
            siteType = SiteType.CHINALAWEDU;
        } else if (domain.equals("@chinatat.com")) {
            siteType = SiteType.CHINATAT;
        } else if (domain.equals("@cnedu.cn")) {
            siteType = SiteType.CNEDU;
        } else if (domain.equals("@for68.com")) {
            siteType = SiteType.FOR68;
        } else if (domain.equals("@g12e.com")) {
            siteType = SiteType.G12E;
        } else if (domain.equals("@jianshe99.com")) {
            siteType = SiteType.JIANSHE99;
        } else if (domain.equals("@med66.com")) {
            siteType = SiteType.MED66;
        } else if (domain.equals("@zikao365.com")) {
            siteType = SiteType.ZIKAO;
        } else if (domain.equals("@itatedu.com")) {
            siteType = SiteType.ITAT;
        }
        // Any exception thrown while starting the tracking upload is caught and printed.
        try {
            UserTrackingAgent.init(this, siteType, ClientType.ANDROID_MOBILE);
            UserTrackingAgent.setEnabled(true);
            Logger.info(logTag, "开始提交大数据");
            Logger.info(logTag, "开始提交大大数据");
            UserTrackingAgent.startUploadInBackground();
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.info(logTag, "销毁");
	}

}
