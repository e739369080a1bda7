/*
 * Drives a UnionPay payment: it gets a transaction number, launches the matching SDK pay screen
 * and turns the returned Intent into PayCallback calls. Each start method records payMode, shows a
 * spinner and hands the ResultHandler to the Starter, which replies with a number (what 11) or a
 * failure (what 10). dispatchMessage runs on the main looper and uses payMode to choose startPay
 * or startSEPay. checkSePayInfo separately reports the SE kind as what 12. Set the callback before
 * starting, since dispatchMessage calls it directly.
 */
package com.obdera.pay.unionpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.BaseHandler;
import com.obdera.pay.R;
import com.obdera.pay.se.SePayTypes.SePayType;
import com.obdera.pay.util.ApkInstaller;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;
import com.unionpay.UPSEInfoResp;

/**
 * 银联支付工具类
 */
public class UnionPayHelper {

	public static final String TAG = "b";
	private String transactionNumber;
	private ResultHandler dispatcher;

	private Activity activity;
	private Starter starter;
	/**
	 * Stays -1 until checkSePayInfo answers. It then becomes 1 for the MiPay SE type, 2 for
	 * HuaweiPay, and 0 for any other type or an error.
	 */
	private int seType = -1; // se类型
	/**
	 * Set by the start method and read when the number arrives: 0 is plain UnionPay, 1 is MiPay SE
	 * pay, 2 is HuaweiPay SE pay.
	 */
	private int payMode = 0;
	private ProgressDialog progressDialog;

	private PayCallback callback;

	public UnionPayHelper(Activity activity, Starter starter) {
		this.activity = activity;
		this.starter = starter;
		dispatcher = new ResultHandler(Looper.getMainLooper(),
				new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						// Returning false tells Handler's dispatch that the callback did not fully
						// handle the message.
						dispatchMessage(msg);
						return false;
					}
				});
	}

	/**
	 * The spinner stays up until dispatchMessage gets what 10 or 11, or until onPayResult runs.
	 */
	public void startUnionPay() {
		payMode = 0;
		if (starter != null) {
			showLoading(BaseVolleyApplication.getInstance().getString(R.string.pay_loading));
			starter.startWith(dispatcher);
		}
	}

    /**
     * 华为支付
     */
    public void startHuaweiPay(){
        payMode = 2;
        if (starter != null) {
            showLoading(BaseVolleyApplication.getInstance().getString(R.string.pay_loading));
            starter.startWith(dispatcher);
        }
    }

	/**
	 * 小米支付
	 */
	public void startMiPay() {
		payMode = 1;
		if (starter != null) {
			showLoading(BaseVolleyApplication.getInstance().getString(R.string.pay_loading));
			starter.startWith(dispatcher);
		}
	}

	public void checkSePayInfo() {
		try {
			// The SDK answers through the callback, and both of its paths post sendSeType, as does
			// a thrown exception. A non-success return code is only logged and posts nothing
			// itself.
			int result = UPPayAssistEx.getSEPayInfo(activity,
					new UPQuerySEPayInfoCallback() {
						@Override
						public void onResult(String SEName, String SEType,
								int nStatus, Bundle extra) {
							Logger.log(TAG, "checkAndroidPay onResult [SEName: "
									+ SEName + " seType: " + SEType
									+ " cardNumbers: " + nStatus);
							// Compares the SDK's SE type string with each SePayType value; for
							// example, a MiPay match gives seType 1.
							if (SePayType.MiPay.getSeType().equals(SEType)) {
								seType = 1;
							} else if (SePayType.HuaweiPay.getSeType().equals(
									SEType)) {
								seType = 2;
							} else {
								seType = 0;
							}
							dispatcher.sendSeType(seType);
						}

						@Override
						public void onError(String SEName, String SEType,
								String errorCode, String errorDesc) {
							Logger.log(TAG, "checkAndroidPay onError [SEName: "
									+ SEName + " seType: " + SEType
									+ " errorCode: " + errorCode
									+ " errorDesc: " + errorDesc + "]");
							seType = 0;
							dispatcher.sendSeType(seType);
						}
					});
			if (UPSEInfoResp.SUCCESS == result) {
				Logger.log(TAG, "checkAndroidPay success");
			} else {
				Logger.log(TAG, "checkAndroidPay failed");
			}
		} catch (Exception e) {
			seType = 0;
			dispatcher.sendSeType(seType);
		}
	}

	/**
	 * Expects the Intent returned from the pay screen. A missing Intent or extras, or "fail",
	 * gives onError2 with an empty message, and "cancel" gives the cancel text. An empty or
	 * unrecognised pay_result produces no callback at all.
	 */
	public void onPayResult(Intent data) {
		dismissLoading();
		if (data == null || data.getExtras() == null) {
			if (callback != null) {
				callback.onError2("");
			}
			return;
		}
		String str = data.getExtras().getString("pay_result");
		if (!TextUtils.isEmpty(str)) {
			if (str.equalsIgnoreCase("success")) {
				if (callback != null) {
					callback.onSuccess();
				}
			} else if (str.equalsIgnoreCase("fail")) {
				if (callback != null) {
					callback.onError2("");
				}
			} else if (str.equalsIgnoreCase("cancel")) {
				if (callback != null) {
					String string = BaseVolleyApplication.getInstance().getString(R.string.pay_cancel);
					callback.onError2(string);
				}
			}
		}
	}

	private void launchUnionPay() {
		int ret = UPPayAssistEx.startPay(activity, null, null, transactionNumber,
				"00");
		Log.v(TAG, "startPay return:ret=" + ret);
		// A return of 2 or -1 opens the plugin install dialog and 0 reports onLaunched. Any other
		// code reports nothing.
		if (ret == 2
				|| ret == -1) {
			showInstallPluginDialog();
		} else if (ret == 0) {
			if (callback != null) {
				callback.onLaunched();
			}
		}
	}

	/**
	 * Codes 10 and 11 come from the Starter through ResultHandler, and 12 from checkSePayInfo.
	 * Code 20 maps to the verification-failed text and 21 to success.
	 */
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 10:
			dismissLoading();
			String msg1 = BaseVolleyApplication.getInstance().getString(R.string.get_transaction_number_failed);
			callback.onError2(msg1);
			break;
		case 11:
			dismissLoading();
			// The payMode from the last start call picks the route. For example, startMiPay sets
			// 1, so the number goes to startSEPay with the MiPay SE type. Any other payMode does
			// nothing once the spinner closes.
			switch (payMode) {
			case 0:
				startUnionPayWithTn(msg.obj);
				break;
			case 2:
				startHuaweiPayWithTn(msg.obj);
				break;
            case 1:
                startMiPayWithTn(msg.obj);
                break;
			}
			break;
		case 12:
			// The unboxing expects the Integer posted by sendSeType; a missing obj would fail
			// here.
			callback.onSeType((Integer) msg.obj);
			break;
		case 21:
			callback.onSuccess();
			break;
		case 20:
			String msg2 = BaseVolleyApplication.getInstance().getString(R.string.transaction_verify_failed);
			callback.onError2(msg2);
			break;

		default:
			break;
		}
	}

	private void startHuaweiPayWithTn(Object obj) {
		String tn = (String) obj;
		if (!TextUtils.isEmpty(tn)) {
			transactionNumber = tn;
			startSePay(transactionNumber, SePayType.HuaweiPay.getSeType());
		} else {
			String string = BaseVolleyApplication.getInstance().getString(R.string.transaction_number_empty);
			callback.onError2(string);
		}
	}

	/**
	 * Handles return codes the same way as launchUnionPay, with the SE type string as the final
	 * argument.
	 */
	private void startSePay(String transactionNumber, String seType) {
		int ret = UPPayAssistEx.startSEPay(activity, null, null, transactionNumber,
				"00", seType);
		Log.v(TAG, "startSEPay return:ret=" + ret);
		if (ret == 2
				|| ret == -1) {
			showInstallPluginDialog();
		} else if (ret == 0) {
			if (callback != null) {
				callback.onLaunched();
			}
		}
	}

	/**
	 * The dialog cannot be cancelled, so the user must press a button. Both buttons end in
	 * onLaunched, and the one labelled Ensure first installs the plugin APK bundled as a raw
	 * resource.
	 */
	private void showInstallPluginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(false);
		builder.setTitle(BaseVolleyApplication.getInstance().getString(R.string.pay_dialog_title));
		builder.setMessage(BaseVolleyApplication.getInstance().getString(R.string.pay_dialog_install_union_pay));
		builder.setNegativeButton(BaseVolleyApplication.getInstance().getString(R.string.Ensure),
				new DialogInterface.OnClickListener() {
					/** install uppay plugin */
					public void onClick(DialogInterface arg0, int arg1) {
						ApkInstaller.installFromResource(activity, R.raw.uppay_plugin);
						arg0.dismiss();
						if (callback != null) {
							callback.onLaunched();
						}
					}
				});
		builder.setPositiveButton(BaseVolleyApplication.getInstance().getString(R.string.Cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						if (callback != null) {
							callback.onLaunched();
						}
					}
				});
		builder.create().show();
	}

	private void startMiPayWithTn(Object obj) {
		String tn = (String) obj;
		if (!TextUtils.isEmpty(tn)) {
			transactionNumber = tn;
			startSePay(transactionNumber, SePayType.MiPay.getSeType());
		} else {
			String string = BaseVolleyApplication.getInstance().getString(R.string.transaction_number_empty);
			callback.onError2(string);
		}
	}

	private void startUnionPayWithTn(Object obj) {
		String tn = (String) obj;
		if (!TextUtils.isEmpty(tn)) {
			transactionNumber = tn;
			launchUnionPay();
		} else {
			String string = BaseVolleyApplication.getInstance().getString(R.string.transaction_number_empty);
			callback.onError2(string);
		}
	}

	public void setCallback(PayCallback callback) {
		this.callback = callback;
	}

	/**
	 * Posted to the UI thread because the dialog must be touched there, so workers and SDK
	 * callbacks can call it too.
	 */
	public void dismissLoading() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (progressDialog != null) {
					progressDialog.cancel();
					progressDialog = null;
				}
			}
		});
	}

	/**
	 * Any open spinner is cancelled first, so a repeated start call replaces it and at most one
	 * spinner is shown.
	 */
	public void showLoading(final String str) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (progressDialog != null) {
					progressDialog.cancel();
					progressDialog = null;
				}
				progressDialog = createLoadingDialog(str);
				progressDialog.show();
			}
		});
	}

	private ProgressDialog createLoadingDialog(String msg) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(msg);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		return dialog;
	}

	
	/**
	 * Builds the messages that dispatchMessage reads: what 12 with a boxed int, 11 with the number
	 * and 10 with no payload, each passed to BaseHandler's send.
	 */
	public static final class ResultHandler extends BaseHandler {
		public ResultHandler(Looper looper, Callback callback) {
			super(looper, callback);
		}

		public void sendSeType(int seType) {
			Message msg = Message.obtain();
			msg.what = 12;
			msg.obj = seType;
			send(msg);
		}

		public void sendTransactionNumber(String tn) {
			Message msg = Message.obtain();
			msg.what = 11;
			msg.obj = tn;
			send(msg);
		}

		public void sendNumberFailed() {
			Message msg = Message.obtain();
			msg.what = 10;
			send(msg);
		}
	}

	/**
	 * Each start method passes it the dispatcher; it replies with sendTransactionNumber or
	 * sendNumberFailed.
	 */
	public interface Starter {
		void startWith(ResultHandler dispatcher);
	}

	public interface PayCallback {
		void onSuccess();

		/***
		 * 支付错误
		 * 
		 * @param errorMsg
		 *            失败信息
		 */
		void onError2(String errorMsg);

		void onLaunched();
        void onSeType(int seType);
	}
}
