/*
 * Runs an Alipay payment in two background steps and reports the outcome on the main thread.
 * execute() runs the supplied Task on a new thread, and the Task answers through AliPayHandler
 * with either an order string (what 11) or a sign failure (what 10). For a non-empty order string,
 * pay2 runs the SDK PayTask on another thread and posts its raw result as what 1, which the
 * handler parses into onPaySuccess or onPayError.
 */
package com.obdera.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.pay.R;
import com.obdera.pay.util.PayMessages;

/**
 * 
 * 支付宝支付
 * 
 * 
 */
public class AliPayer {
	private Task task;
	private AliPayHandler handler;
	private Activity activity;
	private PayCallback listener;

	public AliPayer(Activity activity, Task task) {
		this.activity = activity;
		this.task = task;
		// Bound to the main looper, so handleMessage and every PayCallback call run on the UI
		// thread, whichever worker thread posts the message.
		handler = new AliPayHandler(this, Looper.getMainLooper());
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

	/**
	 * PayTask.pay returns only when the payment flow ends, so it runs on its own thread, and its
	 * result string comes back as what 1 for parsing on the main thread.
	 */
	protected void pay2(final String orderInfo) {

		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(activity);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(orderInfo, true);
				Log.v("AliPayer", "得到result");

				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
				Log.v("AliPayer", "发送result");
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * AliPayHandler
	 */
	public static final class AliPayHandler extends Handler {
		private AliPayer owner;

		public AliPayHandler(AliPayer owner, Looper looper) {
			super(looper);
			this.owner = owner;
		}

		public void sendResult(String orderInfo) {
			Message msg = Message.obtain();
			msg.what = 11;
			msg.obj = orderInfo;
			sendMessage(msg);
		}

		public void sendSignFailed() {
			Message msg = Message.obtain();
			msg.what = 10;
			sendMessage(msg);
		}

		/**
		 * Every message is dropped while the listener or activity is null, so a result that
		 * arrives before setListener is lost rather than queued.
		 */
		public void handleMessage(Message msg) {
			if (owner == null || owner.listener == null
					|| owner.activity == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				Log.v("AliPayer", "解析result");
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.resultStatus;
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Log.v("AliPayer", "成功");
					if (owner.listener != null) {
						owner.listener.onPaySuccess();
					}
				} else {
					// 判断resultStatus 为非9000则代表可能支付失败
					// 支付宝错误码
					if (owner.listener != null) {
						// A null status from an unparsable result also lands here, because
						// TextUtils.equals(null, "9000") is false.
						String error = PayMessages.getMessage(resultStatus);
						owner.listener.onPayError(error);
					}
				}
				break;
			case 11:
				String orderInfo = (String) msg.obj;
				if (!TextUtils.isEmpty(orderInfo)) {
					owner.pay2(orderInfo);
				} else {
					if (owner.listener != null) {
						String msg2 = BaseVolleyApplication.getInstance().getString(R.string.transaction_number_empty);
						owner.listener.onPayError(msg2);
					}
				}
				break;
			case 10:
				if (owner.listener != null) {
					String string = BaseVolleyApplication.getInstance().getString(R.string.pay_get_sign_failed);
					owner.listener.onPayError(string);
				}
				break;
			case 2:
				// 支付宝检查结果
				String result = BaseVolleyApplication.getInstance().getString(R.string.pay_check_result) + msg.obj;
				Toast.makeText(owner.activity, result, Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Task
	 */
	public interface Task {
		/**
		 * Runs on the worker thread started by execute(), so it may block, and it reports back
		 * through sendResult or sendSignFailed.
		 */
		void execute(AliPayHandler dispatcher);
	}

	public void setListener(PayCallback listener) {
		this.listener = listener;
	}

	public interface PayCallback {
		void onPaySuccess();

		void onPayError(String error);
	}
}
