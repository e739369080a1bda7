/*
 * Settings screen built around a SettingWidget. When the widget reports a ready log file, a
 * ShareDialog offers the file path for sharing, plus an extra action that uploads it. The upload
 * is an observable from settingWidget.uploadFile, subscribed with the widget's own upload
 * observer. Its outcome comes back through onUploadMessage, which clears the loading state and
 * shows a toast. settingWidget is set in findViews and is dereferenced unchecked in setListeners,
 * so findViews must run first; onDestroy asks the widget to dispose its uploads.
 */
package com.obdera.accmobile.personal.activity;

import android.view.View;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.personal.view.ShareDialog;
import com.obdera.dlbizplayer.base.SettingWidget;

public class SettingPlayMore extends BaseModelActivity {


    /**
     * Assigned in findViews from the R.id.sw view; read by both listeners and by onDestroy.
     */
    private SettingWidget settingWidget;


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.setting_play_more);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void findViews() {
        settingWidget = findViewById(R.id.sw);
        titleBar.getTitle_text().setText("更多播放设置");
        titleBar.getRight_button().setVisibility(View.GONE);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListeners() {

        settingWidget.setSettingWidgetListener(new SettingWidget.SettingWidgetListener() {
            @Override
            public void onLogFileReady(View sb, String path) { //分享

                ShareDialog dialog = new ShareDialog(context);
                dialog.show();
                dialog.setQqFilePath(path);
                dialog.setWxFilePath(path);
                // Upload action: it dismisses the dialog, changes the title text and shows loading
                // before starting the upload, so onUploadMessage has a loading view to hide.
                dialog.setOtherClickListener(new View.OnClickListener() {  //上传
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        dialog.dismiss();
                        titleText.setText(getString(R.string.player_send_log));
                        showLoading();
                        if (settingWidget != null) {
                            settingWidget.uploadFile(path).subscribe(settingWidget.getUploadObserver());
                        }
                    }
                });
            }


            @Override
            public void onUploadMessage(String message) {
                hideLoading();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (settingWidget != null)
            settingWidget.disposeUploads();
    }
}
