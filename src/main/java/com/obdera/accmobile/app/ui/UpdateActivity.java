/*
 * Title-less activity that asks the user whether to update the app, then either starts an update
 * check or closes. Confirming runs AppUpdateChecker when the network is available. The activity
 * finishes when the check finds no new version, when the device is offline, or when the user
 * cancels. The overridden finish then starts the splash screen through JpushActionHelper while
 * updateHandled is false. The activity is registered with the application's activity manager in
 * onCreate and removed in onDestroy.
 */
package com.obdera.accmobile.app.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.jpush.JpushActionHelper;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.dlupdate.AppUpdateChecker;
import com.obdera.dlupdate.UpdateCallback;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;

public class UpdateActivity extends FragmentActivity {

    private ConfirmDialog updateDialog;
    private boolean updateHandled = false;

    private void showUpdateDialog() {
        // Reuses one dialog instance across calls.
        if (updateDialog == null) {
            updateDialog = new ConfirmDialog(this);
        }
        // The texts are filled in after show() and then applied with refreshViews.
        updateDialog.show();
        ConfirmDialog.ConfirmDialogViews views = updateDialog.getViews();
        String message = getResources().getString(R.string.update_message);
        views.titleText.setText(getResources().getString(R.string.update_title));
        views.confirmButton.setText(getResources().getString(R.string.confirm));
        views.cancelButton.setText(getResources().getString(R.string.cancel));
        views.messageText.setText(message);
        updateDialog.refreshViews();
        updateDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (updateDialog != null) {
                    updateDialog.dismiss();
                }
                checkAppUpdate();
            }
        });
        updateDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (updateDialog != null) {
                    updateDialog.dismiss();
                }
                UpdateActivity.this.finish();
            }
        });
    }

    private void checkAppUpdate() {
        AppUpdateChecker checker = new AppUpdateChecker(this, "splash");
        if (NetworkUtil.isNetworkAvailable(this)) {
            checker.checkUpdate(new UpdateCallback() {
                @Override
                public void onNewVersionFound() {
                    // When a new version is found, the activity is left open for the asynchronous
                    // update flow; nothing here finishes it.
                    Logger.info("UpdateActivity", "需要升级，走异步升级流程");
                }

                @Override
                public void onCheckFinished() {
                    Logger.info("UpdateActivity", "不需要升级");
                    UpdateActivity.this.finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit path goes through here: cancel, an offline check and a check that found no
        // update. In each case the splash screen is started after closing.
        if (!updateHandled) {
            JpushActionHelper.startSplashIfIdle(this, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content is added, so it precedes
        // showUpdateDialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ((BaseApplication) getApplication()).getActivityManager().pushActivity(this);
        showUpdateDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((BaseApplication) getApplication()).getActivityManager().finishActivity(this);
    }
}
