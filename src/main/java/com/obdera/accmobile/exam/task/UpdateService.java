/*
 * Background service that downloads the papers and their questions for one exam center and reports
 * progress by local broadcast. A start with the "updateExam" extra records the center in the
 * static centerId and runs PaperSyncTask on a new thread. The task loads the paper list, then each
 * paper's questions, posting what=2 per paper and finally 1 when all were loaded or 4 otherwise.
 * UpdateHandler turns these into "updatePaper" broadcasts and stops the service on 1 or 4. An
 * "updatingPaper" broadcast with cmd 0 cancels the run.
 */
package com.obdera.accmobile.exam.task;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.exam.entity.Paper;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;

public class UpdateService extends Service {
	private PaperLoader paperStore;
	/**
	 * Public and static, so it outlives the service instance; -2 is the default when no center ID
	 * is given.
	 */
	public static int centerId = -2;
	private ModelApplication app;
	/**
	 * Written by the receiver, the handler and the worker thread; the loop checks it before each
	 * paper.
	 */
	private Boolean cancelled = false;
	private CMDReceiver receiver;
	private UpdateHandler handler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = (ModelApplication) getApplicationContext();
		handler = new UpdateHandler();
		receiver = new CMDReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("updatingPaper");
		try {
			LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paperStore = new PaperLoader(this);
	}

	@Override
	public void onDestroy() {
		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start without the updateExam flag stops the service instead of syncing.
		if (intent != null && intent.getBooleanExtra("updateExam", false)) {
			centerId = intent.getIntExtra("centerID", -2);
			new Thread(new PaperSyncTask()).start();
		} else {
			this.stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private final class PaperSyncTask implements Runnable {
		// Copied when the task is created, so a later start does not change this run's center.
		private final int centerId = UpdateService.centerId;

		@Override
		public void run() {
			try {
				// Reset at the start of each run, so a cancel that arrived before this thread
				// began is cleared.
				cancelled = false;
				String resultID = centerId + "";
				ArrayList<Paper> paperList = paperStore.loadPapers(resultID);
				// A null list from loadPapers would throw here and be reported as message 4 by the
				// catch below.
				int size = paperList.size();
				int saveNum = 0;
				for (int i = 0; i < size; i++) {
					if (cancelled) {
						return;
					}
					// A lost connection stops the loop early, so saveNum falls short of size and
					// message 4 is sent; a cancel returns with no final message.
					if (!NetworkUtil.isNetworkAvailable(UpdateService.this)) {
						break;
					}
					saveNum++;
					Message msg = handler.obtainMessage(2, centerId, 0,
							paperList.get(i).getPaperName());
					handler.sendMessage(msg);
					paperStore.loadQuestions(paperList.get(i).getPaperViewID(),
							paperList.get(i).getPaperID(), resultID);
				}
				if (saveNum == size) {
					// Example: with 5 papers all processed, saveNum 5 equals size, so 1 is sent;
					// losing the network before the third paper leaves saveNum at 2 and sends 4.
					handler.obtainMessage(1, centerId, 0).sendToTarget();
				} else {
					handler.obtainMessage(4, centerId, 0).sendToTarget();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				// A thrown error is reported as 4, the same code as an incomplete run.
				handler.obtainMessage(4, centerId, 0).sendToTarget();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private class UpdateHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				cancelled = true;
				Intent intent = new Intent();
				intent.setAction("updatePaper");
				intent.putExtra("cmd", msg.what);
				intent.putExtra("centerID", msg.arg1);
				LocalBroadcastManager.getInstance(UpdateService.this).sendBroadcast(intent);
				stopSelf();
				// Reset only if it still holds the center that finished.
				if (centerId == msg.arg1) {
					centerId = -2;
				}
				break;
			case 2:
				String courseName = (String) msg.obj;
				Intent intent1 = new Intent();
				intent1.setAction("updatePaper");
				intent1.putExtra("cmd", msg.what);
				intent1.putExtra("centerID", msg.arg1);
				intent1.putExtra("courseName", courseName);
				LocalBroadcastManager.getInstance(UpdateService.this).sendBroadcast(intent1);
				break;
			case 3:
				Intent intent2 = new Intent();
				intent2.setAction("updatePaper");
				intent2.putExtra("cmd", msg.what);
				// Unlike the other cases, 3 reads the static centerId at the time it is handled,
				// not arg1.
				intent2.putExtra("centerID", centerId);
				LocalBroadcastManager.getInstance(UpdateService.this).sendBroadcast(intent2);
				break;
			case 4:
				Intent intent3 = new Intent();
				intent3.setAction("updatePaper");
				intent3.putExtra("cmd", msg.what);
				intent3.putExtra("centerID", msg.arg1);
				LocalBroadcastManager.getInstance(UpdateService.this).sendBroadcast(intent3);
				stopSelf();
				break;
			}
		}

	}

	public class CMDReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int cmd = intent.getIntExtra("cmd", -1);
			// Only cmd 0 acts: it flags the running task to stop before the next paper, broadcasts
			// cmd -1 and stops the service.
			if (cmd == 0) {
				cancelled = true;
				Intent reply = new Intent();
				reply.setAction("updatePaper");
				reply.putExtra("cmd", -1);
				LocalBroadcastManager.getInstance(UpdateService.this).sendBroadcast(reply);
				UpdateService.this.stopSelf();
			}
		}
	}
}
