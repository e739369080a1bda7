/*
 * Runs as a service that, while it exists, listens for one broadcast action and starts an
 * ErrorLogUploader for each matching broadcast. The uploader is given this service's handler and
 * reports back with message code 104 or 105, which the handler only logs. The receiver is
 * registered in onCreate and unregistered in onDestroy, so a broadcast sent before creation or
 * after destruction starts no upload.
 */
package com.obdera.startup.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.obdera.framework.log.Logger;
import com.obdera.startup.upload.ErrorLogUploader;

/**
 * 用于上传app运行阶段的错误日志
 */
public class UpLoadLogService extends Service {

	/**
	 * The handler is bound to the thread that constructs the service, so uploader results are
	 * handled on that thread; any code other than 104 or 105 is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 104: // 上传成功
				Logger.debug("UpLoadLogService", "UPLOAD_SUCCESS");
				break;
			case 105: // 上传失败
				Logger.debug("UpLoadLogService", "UPLOAD_FAULT");
				break;
			}
		};
	};

	/**
	 * 用于接收action为com.pritaren.upload_log的广播，收到后上传错误日志
	 */
	private class LogUploadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.pritaren.upload_log".equals(intent.getAction())) {
				// A new uploader is made for every broadcast, so two broadcasts close together
				// start two separate upload checks.
				ErrorLogUploader uploader = new ErrorLogUploader(context, handler);
				uploader.uploadErrorLogIfNeeded(); // 错误日志上传
			}
		}
	}


	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service only runs when it is started.
		return null;
	}

	private LogUploadReceiver receiver;
	
	@Override
	public void onCreate() {
		super.onCreate();

		receiver = new LogUploadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pritaren.upload_log");
		registerReceiver(receiver, filter);// 注册广播
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);// 反注册广播
	}
}
