/*
 * Runs a Task on a new thread and delivers its pass or fail report to a ResultCallback on the main
 * thread. The Task receives the WorkHandler and calls sendSuccess (what 11) or sendFailure (what
 * 10). handleMessage is bound to the main looper and turns these into onSuccess2 and onFailure.
 */
package com.obdera.pay.unionpay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 两步 第一步：运行一个异步任务，在任务里发送消息；第二步：在主线程接收消息，并执行回调
 */
public class BackgroundTaskRunner {
	private Task task;
	private WorkHandler handler;
	private ResultCallback listener;

	public BackgroundTaskRunner(Task task) {
		this.task = task;
		handler = new WorkHandler(this, Looper.getMainLooper());
	}

	public void execute() {
		new Thread() {
			public void run() {
				if (task != null) {
					task.execute(handler);
				}
			};
		}.start();
	}

	public static final class WorkHandler extends Handler {
		private BackgroundTaskRunner owner;

		public WorkHandler(BackgroundTaskRunner owner, Looper looper) {
			super(looper);
			this.owner = owner;
		}

		public void sendSuccess() {
			Message msg = Message.obtain();
			msg.what = 11;
			sendMessage(msg);
		}

		public void sendFailure() {
			Message msg = Message.obtain();
			msg.what = 10;
			sendMessage(msg);
		}

		@Override
		public void handleMessage(Message msg) {
			// A message that arrives while no listener is set is dropped, not held for later, so
			// call setListener before execute().
			if (owner != null && owner.listener != null) {
				switch (msg.what) {
				case 10:
					if (owner.listener != null) {
						owner.listener.onFailure();
					}
					return;
				case 11:
					if (owner.listener != null) {
						owner.listener.onSuccess2();
					}
					return;
				default:
					break;
				}
			}
		}
	}

	public interface Task {
		/**
		 * Runs on the worker thread started by execute(), so blocking work belongs here.
		 */
		void execute(WorkHandler dispatcher);
	}

	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	public interface ResultCallback {
		void onSuccess2();

		void onFailure();
	}

}
