/*
 * Keeps a long-lived service that listens for connectivity changes and the login broadcast, and
 * starts a bulk upload of stored records through UploadManager when the device goes from offline
 * to online and a user id is stored. The inner receiver reads and writes the service's online
 * flag. A connectivity or login broadcast can therefore start an upload only while that flag is
 * false. onDestroy empties the pending upload queue.
 */
package com.obdera.datamanager;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.obdera.datamanager.data.AnalysisPrefs;
import com.obdera.framework.log.Logger;

/**
 * 类说明: 注册网络状态变化及登录广播来触发数据上传
 */
public class CdelDataService extends Service {
	
	private DataBroadCastReceiver receiver;
	/**
	 * Custom action string; a sender must broadcast exactly this value for the login path to reach
	 * the receiver.
	 */
	public static String loginAction = "com.obdera.data.action.login";
	private ConnectivityManager connectivityManager;
	private NetworkInfo activeNetwork;
	// 当前是否联网
	private boolean online;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 注册广播
		receiver = new DataBroadCastReceiver();
		// 注册一个过滤器接收指定的系统常量
		IntentFilter filter = new IntentFilter();
		// 监听网络状态改变事件
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// 登录广播
		filter.addAction(loginAction);
		// The receiver is registered at run time in onCreate, so broadcasts arrive only while this
		// service instance exists.
		this.registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		if (receiver != null) {
			receiver.clearAbortBroadcast();
		}
		// 清空队列
		UploadManager.getInstance().clearQueue();
		super.onDestroy();
	}

	public class DataBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				//获得网络连接信息
				NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// 仅在由未联网变为联网时处理
				if (!online
						&& (wifi.isConnected()
						|| gprs.isConnected())) {
										
					// 设置当前online状态为true
					online = true;
					// 网络变化广播或登录广播
					if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)
							|| action.equals(CdelDataService.loginAction)) {
						// 网络改变则上传数据
						try {
							connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
							activeNetwork = connectivityManager.getActiveNetworkInfo();
							// The active network is checked after online was already set to true,
							// so returning here means later broadcasts upload nothing until both
							// mobile and wifi are reported disconnected.
							if (activeNetwork != null
									&& activeNetwork.isAvailable()) {
								// 已登录时进行数据上传
								if (!AnalysisPrefs.getInstance().getUid().equals("")) {
									try {
										// 上传数据
										UploadManager.getInstance().uploadData();
									} catch (Exception e) {
										Logger.error("upload", e.toString());
									}
								}
							} else {
								Logger.info("uploadData", "net offline");
								return;
							}
						} catch (Exception e) {
							Logger.info(
									"uploadData",
									"net update error");
							return;
						}
						Logger.info("upload", "net 1");
					}
				} else {
					// 均未连接时设置online状态为false
					if (!wifi.isConnected() && !gprs.isConnected()) {
						// online resets only when both radios are down, so switching between wifi
						// and mobile keeps it true and starts no new upload.
						online = false;
					}
				}
				
			} catch (Exception e) {
				Logger.error("uploadData",
						"net update error");
			}
		}

	}
}
