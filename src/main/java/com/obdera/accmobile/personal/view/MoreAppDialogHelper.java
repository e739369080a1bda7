/*
 * Handles a tap on a recommended app. It records a tracking event, asks the package manager
 * whether the app's package is installed, and then offers either to launch the app or to open its
 * download link. Both confirmation dialogs are built once and cached. Their positive-button
 * listeners read the moreInfo field at click time, so a reused dialog acts on whichever app was
 * set last. show() replays onAppClicked with the stored app info.
 */
package com.obdera.accmobile.personal.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.personal.bean.MoreAppInfo;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;


/**
 * 更多应用对话框工具类
 *
 */
public class MoreAppDialogHelper {
    /**
     * The app last passed to onAppClicked or setAppInfo. Both positive-button listeners read it.
     */
    private MoreAppInfo moreInfo;
    private Context context;
    private AlertDialog launchDialog;
    private AlertDialog downloadDialog;

    public MoreAppDialogHelper(Context context) {
        this.context = context;
    }

    /**
     * 是否安装应用
     *
     * @param packgeName 应用包名
     */
    private boolean isInstalled(String packgeName) {
        // Installation is judged by whether the package manager knows the package.
        try {
            // Flags 0 asks for no extra package details. Only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packgeName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 显示启动已安装应用对话框
     */
    private void showLaunchDialog() {
        if (launchDialog == null) {
            // Builder.show() creates and displays the dialog on first use, so the isShowing check
            // below skips a second show. Later calls reuse the cached instance.
            launchDialog = new AlertDialog.Builder(context).setTitle("提示")
                    .setMessage("检测到您已安装此应用，是否启动 ？")
                    .setPositiveButton("是", new LaunchClickListener())
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ViewClickTracker.onDialogClick(this, dialog, which);
                            dialog.dismiss();
                        }
                    }).show();
        }
        // Prevents showing a dialog that is already visible when the app is tapped again.
        if (!launchDialog.isShowing()) {
            launchDialog.show();
        }

    }

    /**
     * 显示下载应用对话框
     */
    private void showDownloadDialog() {
        if (downloadDialog == null) {
            downloadDialog = new AlertDialog.Builder(context).setTitle("提示")
                    .setMessage("是否下载此应用 ？")
                    .setPositiveButton("是", new DownloadClickListener())
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ViewClickTracker.onDialogClick(this, dialog, which);
                            dialog.dismiss();
                        }
                    }).show();
        }
        if (!downloadDialog.isShowing()) {
            downloadDialog.show();
        }
    }

    public void show() {
        // If no app info is stored, onAppClicked returns at once and nothing is shown.
        onAppClicked(moreInfo);
    }

    public void setAppInfo(MoreAppInfo moreInfo) {
        this.moreInfo = moreInfo;
    }

    /**
     * 应用点击
     */
    public void onAppClicked(MoreAppInfo moreInfo) {
        if (moreInfo==null)return;
        setAppInfo(moreInfo);
        // The click is tracked with the app name as the event value before any dialog appears.
        ZhuGeTracker.trackEventPair("点击-我的-应用推荐", "应用名称", moreInfo.getAppName());
        if (isInstalled(moreInfo.getPackageName())) {
            showLaunchDialog();
        } else {
            showDownloadDialog();
        }
    }

    /**
     * 启动按钮点击启动匹配包名应用
     */
    private class LaunchClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ViewClickTracker.onDialogClick(this, dialog, which);
            // getLaunchIntentForPackage returns null for a package that has no launcher activity,
            // and in that case the tap does nothing.
            Intent intentLaunch = context.getPackageManager()
                    .getLaunchIntentForPackage(moreInfo.getPackageName());
            if (intentLaunch != null) {
                context.startActivity(intentLaunch);
            }
        }
    }

    /**
     * 弹出框下载点击跳转url
     */
    private class DownloadClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ViewClickTracker.onDialogClick(this, dialog, which);
            // A null or empty link shows a not-found toast instead of starting a view intent.
            if (!StringUtil2.isEmpty(moreInfo.getDownloadlink())) {
                Uri uri = Uri.parse(moreInfo.getDownloadlink());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } else {
                ToastUtil.showCentered(context, context.getString(R.string.about_error_not_found_file));
            }
        }
    }
}
