/*
 * A bottom sheet for sharing a file to QQ, to WeChat or through a caller-supplied action, with a
 * cancel button that dismisses it. onCreate inflates the layout and looks up the rows, so the
 * setters that attach listeners work only after the dialog has been created. The QQ path sends an
 * ACTION_SEND intent to the QQ package with the file as a stream. The WeChat path hands the file
 * path to WeChatShareHelper, with an app id read from the asset configuration.
 */
package com.obdera.accmobile.personal.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.baseui.widget.BaseDialog;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.ToastUtil;
import com.obdera.share.AppInstallChecker;
import com.obdera.share.WeChatShareHelper;

import java.io.File;

public class ShareDialog extends BaseDialog {

    /**
     * Appended to the app's package name to form the FileProvider authority, so com.example.app
     * becomes com.example.app.fileprovider.
     */
    private final String fileProviderSuffix = ".fileprovider";

    public ShareDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The path is captured when the listener is attached. Calling this again replaces the listener
     * with the new path.
     */
    public void setQqFilePath(final String filePath) {
        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                shareToQq(filePath);
            }
        });
    }

    public void setWxFilePath(final String filePath) {
        wxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                shareToWeChat(context, filePath);
            }
        });
    }

    public void setOtherClickListener(View.OnClickListener onClickListener){
        otherLayout.setOnClickListener(onClickListener);
    }

    /**
     * GONE removes the row from the layout rather than leaving a blank gap.
     */
    public void setOtherVisible(boolean visible) {
        otherLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private Context context;
    private LinearLayout qqLayout;
    private LinearLayout wxLayout;
    private LinearLayout otherLayout;
    private TextView cancelText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_logger_layout);
        qqLayout = (LinearLayout) findViewById(R.id.send_qq);
        wxLayout = (LinearLayout) findViewById(R.id.send_wx);
        otherLayout = (LinearLayout) findViewById(R.id.send_other);
        cancelText = (TextView) findViewById(R.id.send_cancel);

        //设置dialog的在底部弹出和底部相对内
        initWindow(getWindow().getWindowManager().getDefaultDisplay().getWidth(), Gravity.BOTTOM);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dismiss();
            }
        });
    }

    /**
     * Stops with a toast when QQ is not installed or the file does not exist. The missing-file
     * toast includes the given path.
     */
    public void shareToQq(String path) {

        //检测是否安装QQ
        if (!AppInstallChecker.isAppInstalled(context, "com.tencent.mobileqq")) {
            ToastUtil.showToast(context, "请先安装QQ客户端", Toast.LENGTH_SHORT);
            return;
        }

        if (context == null) {
            return;
        }

        //检测文件路径
        File file = new File(path);
        if (!file.exists()) {
            ToastUtil.showToast(context, "路径不存在 path = " + path, Toast.LENGTH_LONG);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.tencent.mobileqq");
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(context,
                context.getPackageName() + fileProviderSuffix, new File(path)) : Uri.fromFile(new File(path)));
        context.startActivity(intent);
    }

    /**
     * context is cast to Activity, so this needs the dialog to have been built with an Activity
     * context; otherwise the cast throws.
     */
    private static void shareToWeChat(Context context, String path) {
        //实例化分享类
        String appid = AssetConfig.getInstance().getProperties().getProperty("wxappid");
        WeChatShareHelper shareHelper = new WeChatShareHelper((Activity) context, appid);
        shareHelper.shareFileToWeChat(path);
    }
}
