/*
 * Runs the update prompt for two callers, a splash screen and a settings page, told apart by the
 * from string. checkUpdate asks UpdateRequester for update info, and the callback decides whether
 * a newer version exists and passes it to handler as code 11112. handler shows an UpdateDialog
 * unless a splash check is still inside the skip window. statusHandler is told 7 (show prompt) or
 * 8 (continue). Every button ends in release, which clears the context and cancels pending
 * requests under the Updater tag.
 */
package com.obdera.startup.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.Resources2;
import com.obdera.startup.appstate.AppStateStore;
import com.obdera.startup.core.AppPreferences;

/**
 * 更新管理器
 *
 */
public class Updater {

    private Context context;
    private UpdateDialog dialog;
    private String from;
    private UpdateInfo updateInfo = null;
    public static String tempApkPath = "/temp.apk";

    private final String tag = "Updater";
    
    // 通知启动流程的状态：7 显示升级弹框，8 结束
    private Handler statusHandler;

    // ============================= handler ==============================
    /**
     * 更新处理
     */
    public Handler handler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	    if (msg.what == 11112) {
		updateInfo = (UpdateInfo) msg.obj;

		String info = updateInfo.getInfo();
		String version = updateInfo.getVersionName();

		long ignoreDays = 0;
		String ignoreDay = updateInfo.getIgnoreDay();
		// A missing or empty ignoreday leaves ignoreDays at 0, so a skipped version is offered
		// again from the next day.
		if (!(ignoreDay == null || ignoreDay.equals("")))
		    ignoreDays = Long.parseLong(updateInfo.getIgnoreDay());

		// Only the splash flow honours an earlier skip; any other caller always shows the dialog.
		if (from.equals("SPLASH")) {
		    if (UpdateDateUtil.isWithinIgnoreDays(ignoreDays)) {
			showDialog(info, version);
		    } else {
			if (statusHandler != null)
			    statusHandler.sendEmptyMessage(8);
		    }
		} else {
		    showDialog(info, version);
		}
	    }
	}
    };

    /**
     * 弹出更新对话框
     */
    private void showDialog(CharSequence info, String version) {
	if (context != null) {
	    // Only one dialog is made per Updater, so a second call while dialog is set does nothing.
	    if (dialog == null) {
		dialog = new UpdateDialog(context);
		// show must come before getDialogView, because the dialog's view is built in onCreate,
		// which the first show runs.
		if (!dialog.isShowing() && context != null){
		    dialog.show();
		}
		UpdateDialog.UpdateDialogView view = dialog.getDialogView();
		view.versionView.setText("V" + version);
		if (info != null) {
		    view.messageView.setText(Html.fromHtml(info.toString()));
		}

		if (updateInfo != null) {
		    // Both kinds make the dialog non-cancelable, so the back key does not close it. A
		    // forced update ("2") also hides the close view, so the only way out is the update
		    // button.
		    if (!"2".equals(updateInfo.getUpdateFlag())) {
			view.button.setText("立即更新");
			view.button.setOnClickListener(updateClickListener);
			dialog.setCancelableFlag(false);

		    } else {
			view.button.setText("强制更新");
			view.button.setOnClickListener(updateClickListener);
			dialog.hideCloseButton();
			dialog.setCancelableFlag(false);
		    }

		    // On the splash screen the close view skips this version, except for a forced update,
		    // where it is hidden and gets no listener. Other callers get the later listener, which
		    // only closes the dialog.
		    if (from.equals("SPLASH")) {
			if (!"2".equals(updateInfo.getUpdateFlag()))
			    view.closeView.setOnClickListener(skipClickListener);
		    } else {
			view.closeView.setOnClickListener(laterClickListener);
		    }
		} else {
		    // Without update info, nothing is wired to the buttons and the start-up flow is told
		    // to continue.
		    if (statusHandler != null) {
			statusHandler.sendEmptyMessage(8);
		    }
		}
	    }
	} else {
	    if (statusHandler != null) {
		statusHandler.sendEmptyMessage(8);
	    }
	}
    }

    private void dismissDialog() {
	if (context != null) {
	    dialog.cancel();
	}
    }

    /**
     * 立即升级的监听器
     */
    private View.OnClickListener updateClickListener = new View.OnClickListener() {
	public void onClick(View v) {
	    dialog.dismiss();

	    if (context != null && updateInfo != null && StringUtil2.isNotEmpty(updateInfo.getDownloadPath())) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(updateInfo.getDownloadPath());
		intent.setData(uri);
		// NEW_TASK is needed because the context may not be an Activity; the download link opens
		// in whatever app handles ACTION_VIEW.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		// 如果是闪屏页，结束程序
		if (from.equals("SPLASH")) {
		    // On the splash screen the app exits once the download link has been handed off.
		    PackageUtil.exitApp(context);
		}
	    } else if (statusHandler != null) {
		// Without a context or download link, the start-up flow continues instead.
		statusHandler.sendEmptyMessage(8);
	    }

	    release();
	}
    };

    /**
     * 跳过升级的监听器
     */
    private View.OnClickListener skipClickListener = new View.OnClickListener() {
	public void onClick(View v) {
	    dialog.dismiss();
	    if (statusHandler != null) {
		statusHandler.sendEmptyMessage(8);
	    }

	    if (updateInfo != null) {
		if ("2".equals(updateInfo.getUpdateFlag())) {
		    Logger.info(tag, context.getString(Resources2.StringRes.update_force));
		    PackageUtil.exitApp(context);
		} else {
		    // The stored version code only rises: if 20 is stored and the server sends 25, 25 is
		    // stored; if the server sends 18, 20 stays.
		    int versionCode = Integer.parseInt(updateInfo.getVersionCode());
		    if (AppStateStore.getInstance().getAppVersionCode() < versionCode) {
			AppStateStore.getInstance().setAppVersionCode(versionCode);
		    }
		    // This date and flag are what isWithinIgnoreDays reads on the next splash check.
		    AppPreferences.getInstance().setUpdateIgnoreTime(UpdateDateUtil.getTodayDate());
		    AppPreferences.getInstance().setUpdateIgnore(true);
		    ToastUtil.showCentered(context, "忽略后仍可在设置中手动升级");
		}
	    }

	    release();
	}
    };

    /**
     * 稍后再试监听器
     */
    private View.OnClickListener laterClickListener = new View.OnClickListener() {
	public void onClick(View v) {
	    dialog.dismiss();
	    if (statusHandler != null) {
		statusHandler.sendEmptyMessage(8);
	    }

	    release();
	}
    };

    /**
     * 获取远程服务器的升级信息后回调
     */
    private UpdateCallback callback = new UpdateCallback() {

	@Override
	public void onSuccess(UpdateInfo data) {
	    if (data == null) {
		if (statusHandler != null) {
		    statusHandler.sendEmptyMessage(8);
		}
		return;
	    }

	    // The && stops early, so flag "0" means no update without parsing the version. For
	    // example, flag "1" with server vercode "35" and installed 34 is a new version.
	    boolean hasNewVersion = !"0".equals(data.getUpdateFlag())
		    && Integer.parseInt(data.getVersionCode()) > PhoneUtil.getVersionCode(context);

	    if (hasNewVersion) {
		Message msg = new Message();
		msg.obj = data;
		msg.what = 11112;
		// handleMessage is called directly, not sent, so any dialog is already showing before
		// statusHandler receives 7.
		handler.handleMessage(msg);
	    } else if (from.equals("SETTING")) {
		// With no newer version, only the settings caller gets a toast; the splash flow is told
		// nothing here beyond the status below.
		ToastUtil.showCentered(context.getApplicationContext(), "已是最新版本");
	    }

	    if (statusHandler != null) {
		// A forced flag sends 7 even when the version is not newer than the installed one.
		if ("2".equals(data.getUpdateFlag()) || hasNewVersion)// 强制升级或者非强制升级但是有新版本都需要显示升级弹框
		{
		    statusHandler.sendEmptyMessage(7);
		} else {
		    statusHandler.sendEmptyMessage(8);
		}
	    }
	}

	@Override
	public void onFailure() {
	    if (statusHandler != null) {
		statusHandler.sendEmptyMessage(8);
	    }
	}
    };

    /**
     * handler may be null; every status send checks it first.
     */
    public Updater(Context context, Handler handler, String from) {
	super();
	this.context = context;
	this.from = from;
	this.statusHandler = handler;
    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
	// Without an app key no request is made, and start-up continues with 8.
	if (StringUtil2.isNotEmpty(PhoneUtil.getAppKey(context))) {
	    String userId = AppStateStore.getInstance().getUid();
	    UpdateRequester requester = new UpdateRequester();
	    requester.requestUpdate(userId, callback);
	} else {

	    if (statusHandler != null) {
		statusHandler.sendEmptyMessage(8);
	    }
	}
    }

    public void release() {
	// After context is cleared, a later showDialog sends 8 instead of showing, and startActivity
	// in the update listener is skipped.
	context = null;
	dismissDialog();
	BaseVolleyApplication.getInstance().cancelPendingRequests("Updater");
    }

}
