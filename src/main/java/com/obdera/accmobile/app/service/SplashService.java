/*
 * Runs the splash-time startup work on the IntentService worker thread, once for each start
 * intent. It always fetches the uuid. When connected, it also loads the activity-mode flag and
 * creates a TaskLoader for "mrqd1". For a logged-in user it starts LoadCourseAndRecordService and
 * broadcasts the login action. It then starts the push service.
 */
package com.obdera.accmobile.app.service;

import android.app.IntentService;
import android.content.Intent;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.entity.PlanneBean;
import com.obdera.accmobile.app.request.RequestType;
import com.obdera.accmobile.app.provider.TaskLoader;
import com.obdera.accmobile.app.presenter.factory.DataRequest;
import com.obdera.accmobile.app.stat.UuidCookieHelper;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.datamanager.CdelDataService;
import com.obdera.datamanager.data.AnalysisPrefs;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

public class SplashService extends IntentService {

	/**
	 * The connection state is read fresh at the start of each run.
	 */
	private boolean connected = false;

	public SplashService() {
		this("SplashService");
	}

	public SplashService(String name) {
		super(name);
	}

	private void runSplashTasks() {
		// 获取当前网络连接状态
		connected = NetworkUtil.isConnected(SplashService.this);

		// Runs before the network check, so the uuid fetch happens even when offline.
		UuidCookieHelper.fetchUuid();

		// 如果网络未连接，只运行本地化操作
		if (!connected) {
			return;
		}
		loadActivityDate(); // 获取活动信息
		//每日签到积分查询
		new TaskLoader<>("mrqd1", null);
		// 用户信息加载相关，跟登录有关
		if (UserSession.isLoggedIn()) {
			startLoadService();// 课程记录加载服务
			// 发出登录广播消息
			sendDataBroadcast();
		}
		//推送信息的注册
		LoginHelper.startJpushService();
	}

	/**
	 * 启动加载服务
	 */
	private void startLoadService() {
		startService(new Intent(getApplicationContext(), LoadCourseAndRecordService.class));
	}

	/**
	 * 发出登录广播消息
	 */
	private void sendDataBroadcast() {
		// The user id is stored in AnalysisPrefs before the login broadcast is sent.
		AnalysisPrefs.getInstance().setUid(UserSession.getUserId());
		BaseVolleyApplication.context.sendBroadcast(new Intent(CdelDataService.loginAction));

	}

	/**
	 * 加载活动信息
	 */
	public void loadActivityDate() {
		RequestType type = RequestType.GET_ACTIVITY_DATE;
		DataRequest<PlanneBean> request = new DataRequest<PlanneBean>(type, new BuildCallback() {
			@Override
			public void buildDataCallBack(BuildResult result) {
				// Activity mode changes only on success with data. A first item with dateType "1"
				// turns it on, any other value turns it off, and an empty list leaves it false
				// from the line before. A failure keeps the previous value.
				if (result.getSuccess() && result.getData() != null) {
					UserSession.setActivityMode(false);
					List<PlanneBean> list = result.getData();
					if (list != null && list.size() > 0) {
						if ("1".equals(list.get(0).getDateType())) {
							UserSession.setActivityMode(true); // 活动模式开启
						} else {
							UserSession.setActivityMode(false); // 关闭活动模式
						}
					}
				}
			}
		});
		request.start();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.debug("SplashService", "onHandleIntent");
		runSplashTasks();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.info("SplashService", "SplashService onDestroy");
	}
}
