/*
 * Provides the advanced-settings screen. Its checkboxes load the debug, log-recording and HTTPS
 * flags from AppPreferences and write changes back. Its rows open other screens, share or upload
 * log files and a database copy, wipe local data and restart, or ask for a patch. A patch request
 * shows a loading dialog, starts a one-second poll and a 60-second timeout on the shared handler,
 * then calls PatchManager. Results come back through EventBus into sophixPatchStatus, which stops
 * the handler work and shows a result dialog that may restart the app. Uploads run through
 * uploadFile, whose subscriptions live in disposables2; onDestroy disposes them, clears the
 * handler and unregisters from EventBus.
 */
package com.obdera.accmobile.personal.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppConfig;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.PatchManager;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.SophixStubApplication;
import com.obdera.accmobile.common.widget.LoadingDialog;
import com.obdera.accmobile.course.widget.ToastHelper;
import com.obdera.accmobile.personal.view.ExitDialog;
import com.obdera.accmobile.personal.view.ShareDialog;
import com.obdera.logger.LogUtil;
import com.obdera.framework.util.PackageUtil;
import com.obdera.classroom.cdelplayer.PlayerSettings;
import com.obdera.cloud.api.UploadApi;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.dluploadfile.DLUpload;
import com.obdera.framework.FramePreferences;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.SafeHandler;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StorageUtils;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.UrlCache;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 更多设置
 */
public class SettingMoreActivity extends BaseModelActivity implements View.OnClickListener {
    /**
     * Times of the last six title taps, oldest first, starting as zeros; onTitleClicked shifts the
     * array left on each tap and compares the oldest entry with the current uptime.
     */
    long[] mHits = new long[6];
    private RelativeLayout net_setting;
    private RelativeLayout rl_set_more_log;
    private RelativeLayout rl_set_more_player_log;
    private RelativeLayout device_info;
    private RelativeLayout folder_test;
    private RelativeLayout returnButton;
    private CheckBox cb_set_more_debug;
    private RelativeLayout patch_layout;
    private TextView tv_patch_status;
    private CheckBox record_log_checkbox;
    private CheckBox https_checkbox;
    private TextView put_record;
    private LoadingDialog loadingDialog;
    private RelativeLayout setting_more_permission;
    private ExitDialog exitDialog;
    /**
     * Created lazily by the first upload subscription and disposed in onDestroy, which cancels any
     * upload still running.
     */
    private CompositeDisposable disposables2;
    /**
     * 读写权限
     */
    private final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * 重启应用
     */
    private Runnable restartAppRunnable = new Runnable() {
        @Override
        public void run() {
            ((ModelApplication) ModelApplication.getInstance()).getActivityManager().finishAllActivities();
            restartApp();
            PackageUtil.killProcess(context);
        }
    };
    private SafeHandler handler = new SafeHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {   //处理消息
            // Message 10 reposts itself every second and passes 8 to sophixPatchStatus, which
            // ignores it, so the loop keeps ticking until resetPatchHandler or onDestroy removes
            // it. Message -10 closes the loading dialog, either as the 60-second timeout or at
            // once when a patch result arrives.
            switch (msg.what) {
                case 10:
                    handler.sendEmptyMessageDelayed(10, 1000);
                    sophixPatchStatus(8);
                    break;
                case -10:
                    if (loadingDialog != null) {
                        loadingDialog.closeDialog();
                    }
                    break;
            }
            // Returning false lets the Handler go on to its own handling of the message, as
            // Handler.Callback defines.
            return false;
        }
    });

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText("更多高级设置");
        // The right title button, whose long press opens the debug screen, is shown only when
        // AppConfig.showDebugEntry is set.
        titleBar.getRight_button().setVisibility(AppConfig.showDebugEntry ? View.VISIBLE : View.GONE);
        net_setting = findViewById(R.id.net_setting);
        // 跳转到日志模块
        rl_set_more_log = findViewById(R.id.rl_set_more_log);
        cb_set_more_debug = findViewById(R.id.cb_set_more_debug);
        // 跳转到设备信息模块
        device_info = findViewById(R.id.device_info);
        // 跳转到文件浏览模块
        folder_test = findViewById(R.id.folder_test);
        // 清除本地数据
        returnButton = findViewById(R.id.returnButton);
        //修补功能
        patch_layout = findViewById(R.id.patch_layout);
        //权限
        setting_more_permission = findViewById(R.id.setting_more_permission);
        //是否使用https协议
        https_checkbox = findViewById(R.id.https_checkbox);
        //是否记录log
        record_log_checkbox = findViewById(R.id.record_log_checkbox);
        put_record = findViewById(R.id.put_record);
        //热修复状态
        tv_patch_status = findViewById(R.id.tv_patch_status);

        rl_set_more_player_log = findViewById(R.id.rl_set_more_player_log);
        //是https
        if (AppPreferences.getInstance2().getHttpsEnabled()) {
            https_checkbox.setChecked(true);
        } else {
            https_checkbox.setChecked(false);
        }
        //有日志记录
        if (AppPreferences.getInstance2().isRecordlog()) {
            record_log_checkbox.setChecked(true);
            put_record.setVisibility(View.VISIBLE);
        } else {
            record_log_checkbox.setChecked(false);
            put_record.setVisibility(View.GONE);
        }

        // Debug mode switches both Logger and LogUtil here and shows or hides the two log rows, so
        // the log dialogs can only be reached while it is on.
        if (AppPreferences.getInstance2().isDebuggable()) {
            Logger.enabled = true;
            LogUtil.enabled = true;
            Logger.debug(">>>>日志输出模式", "isDebug = " + Logger.enabled);
            cb_set_more_debug.setChecked(true);
            rl_set_more_log.setVisibility(View.VISIBLE);
            rl_set_more_player_log.setVisibility(View.VISIBLE);
        } else {
            Logger.enabled = false;
            LogUtil.enabled = false;
            cb_set_more_debug.setChecked(false);
            rl_set_more_log.setVisibility(View.GONE);
            rl_set_more_player_log.setVisibility(View.GONE);
        }

        int code = SophixStubApplication.patchVersion;
        // A version above zero is appended to the label, e.g. version 3 gives the resource text
        // followed by "3"; zero or below leaves the layout's own text.
        if (code > 0) {
            tv_patch_status.setText(getString(R.string.sophix_patch_version) + code);
        }
    }

    public void onTitleClicked() {
        //mHits中前一个位置的值会被后一个位置的值替代
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //最后一个值会被赋值为当前系统时间
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        //如果数组中第一个值和最后一个值差的毫秒数不超过1秒，会被认为连击
        if (SystemClock.uptimeMillis() - mHits[0] <= 1000) {
            // Reached when six taps fall within one second, e.g. taps at 100, 300, 500, 700, 900
            // and 1050 ms leave mHits[0] at 100 against 1050, a gap of 950; a sixth tap at 1200
            // instead gives 1100 and nothing happens. mHits is not reset, so a seventh quick tap
            // fires again.
            ToastHelper.show(this, ToastHelper.ToastType.SUCC, "已开启隐藏功能-" + AppConfig.buildTag);
            new DownloadConfig().setDownloadIsNew(false);
            //是否动态代理播放视频
            new PlayerSettings().setProxyPlay(false);

        }
    }

    /**
     * 打开网络设置
     */
    public void openNetworkSettings() {
        // 设置网络
        if (NetworkUtil.isNetworkAvailable(this)) {
            startActivity(new Intent(this, NetWorkActivity.class));
        } else {
            ToastUtil.showToast(this, "请先连接网络", 0);
        }
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        // Clears the cache tied to this context, then the global one. An exception from the first
        // skips the second, and either failure shows the failure toast instead of the success one.
        try {
            UrlCache.clearCache(this);
            UrlCache.clearAll();
            ToastUtil.showCentered(this, R.string.setting_clear_cache_success);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showCentered(this, R.string.setting_clear_cache_fail);
        }
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        //1 隐藏功能入口
        titleBar.getTitle_text().setClickable(true);
        // Title taps feed onTitleClicked for the six-tap check.
        titleBar.getTitle_text().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                onTitleClicked();
            }
        });
        //2隐藏功能入口
        titleBar.getRight_button().setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                openActivity(SettingDebugActivity.class);
                return false;
            }
        });
        // These rows all share onClick below, which chooses the action by view id.
        net_setting.setOnClickListener(this);
        rl_set_more_log.setOnClickListener(this);
        device_info.setOnClickListener(this);
        folder_test.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        put_record.setOnClickListener(this);
        patch_layout.setOnClickListener(this);
        setting_more_permission.setOnClickListener(this);
        rl_set_more_player_log.setOnClickListener(this);
        cb_set_more_debug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ViewClickTracker.onCheckedChanged(this, buttonView, isChecked);
                // The preference is written first, then Logger and the two log rows follow the new
                // state; LogUtil is set only in findViews.
                AppPreferences.getInstance2().setDebuggable(isChecked);
                if (isChecked) {
                    Logger.enabled = true;
                    Logger.verbose(">>>>日志输出模式", "isDebug = " + Logger.enabled);
                    rl_set_more_log.setVisibility(View.VISIBLE);
                    rl_set_more_player_log.setVisibility(View.VISIBLE);
                } else {
                    Logger.enabled = false;
                    rl_set_more_log.setVisibility(View.GONE);
                    rl_set_more_player_log.setVisibility(View.GONE);
                }

            }
        });
        record_log_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ViewClickTracker.onCheckedChanged(this, buttonView, isChecked);
                // Hiding put_record when recording is off also removes the database upload entry.
                AppPreferences.getInstance2().setRecordlog(isChecked);
                if (isChecked) {
                    put_record.setVisibility(View.VISIBLE);
                } else {
                    put_record.setVisibility(View.GONE);
                }
            }
        });
        https_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ViewClickTracker.onCheckedChanged(this, buttonView, isChecked);
                // Only the stored flag changes here; nothing in this screen rebuilds existing
                // connections.
                if (isChecked) {
                    AppPreferences.getInstance2().setHttpsEnabled(true);
                } else {
                    AppPreferences.getInstance2().setHttpsEnabled(false);
                }
            }
        });
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_main_setting_more);
    }

    @Override
    protected void release() {
        super.releaseResources();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initData() {
        // Registration is what lets sophixPatchStatus receive patch events; onDestroy unregisters,
        // so the two calls must stay paired.
        this.context = this;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // Only device_info and folder_test set cls and break to the launch at the end; every other
        // case returns after its own work.
        Class<?> cls = null;
        switch (v.getId()) {
            case R.id.rl_set_more_log:// 跳转到日志模块
                showLogDialog("", "");
                return;
            case R.id.put_record://上传数据库
                uploadDatabaseCopy();
                return;
            case R.id.net_setting://跳转到设置网络模块
                FramePreferences.getInstance().setUserCookies("");//清除cookie
                openNetworkSettings();
                return;
            case R.id.device_info:// 跳转到设备信息模块
                cls = DeviceInfoActivity.class;
                break;
            case R.id.folder_test: // 跳转到文件浏览模块
                cls = FileViewActivity.class;
                break;
            case R.id.returnButton://清除本地数据
                // Storage permission is requested before the confirmation dialog; on denial only a
                // hint is shown and nothing is deleted.
                PermissionDialogs.requestPermissions(this,
                        new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                showClearDataDialog();
                            }

                            @Override
                            public void onDenied() {
                                com.obdera.device.ToastUtil2.showToast(SettingMoreActivity.this, R.string.request_storage_hint);
                            }
                        }, getString(R.string.request_storage_title_hint),
                        getString(R.string.request_storage_hint),
                        storagePermissions);
                return;
            case R.id.patch_layout:
                // The loading dialog is built once and reused on later taps.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(this);
                    loadingDialog.setMessage(getString(R.string.fix_loading_content));
                }
                loadingDialog.showDialog();
                if (handler != null) {
                    // Removing any earlier timeout restarts the 60-second window on each tap; the
                    // one-second poll then starts and the query runs, with its result expected in
                    // sophixPatchStatus.
                    handler.removeMessages(-10);
                    handler.sendEmptyMessageDelayed(-10, 1000 * 60);//一分钟后超时关闭加载框
                    handler.sendEmptyMessageDelayed(10, 1000);
                }
                PatchManager.queryPatch(true);
                return;
            case R.id.rl_set_more_player_log:
                // getLogFilePath may return "upload", which showLogDialog turns away with a toast.
                showLogDialog(getLogFilePath(), "accmobile_dlplayer");
                return;
            case R.id.setting_more_permission:
                try {
                    // Any failure while opening the system settings is printed and otherwise
                    // ignored.
                    PermissionDialogs.openAppSettings(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
        }
        if (cls != null) {//跳转到其他activity
            openActivity(cls);
        }
    }

    /**
     * 打开Activity
     */
    private void openActivity(Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    /**
     * 显示日志分享与上传弹框
     */
    private void showLogDialog(String fileName, String tag) {
        // With no external storage this does nothing. An empty fileName selects the default log,
        // the storage root plus the package name plus ".txt", e.g. package "a.b" gives
        // "<root>/a.b.txt".
        if (StorageUtils.isExternalStorageAvailable()) {
            if (TextUtils.isEmpty(fileName)) {
                String mLogPath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath();
                PackageInfo pkInfo = PackageUtil.getPackageInfo(context);
                String packageName = pkInfo.packageName;
                fileName = mLogPath + File.separator + packageName + ".txt";
            } else {
                if (fileName.equals("upload")) {
                    com.obdera.device.ToastUtil2.showToast(this, "暂未有播放器记录,请勿上传");
                    return;
                }
            }
            // Both share targets get the same path. The other option uploads by tag: an empty tag
            // uploads the default log, and any other tag uploads the player log, whose path
            // uploadPlayerLog works out again with getLogFilePath instead of using fileName.
            final ShareDialog shareDialog = new ShareDialog(context);
            shareDialog.show();
            shareDialog.setQqFilePath(fileName);
            shareDialog.setWxFilePath(fileName);
            shareDialog.setOtherClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if (TextUtils.isEmpty(tag)) {
                        uploadDefaultLog();
                    } else {
                        uploadPlayerLog();
                    }
                }
            });
        }
    }

    private void showPatchResultDialog(String message, final boolean isNeedRestart) {
        // The field is reused; a result dialog that is still open is cancelled first, so only one
        // shows at a time.
        if (exitDialog == null) {
            exitDialog = new ExitDialog(this);
        } else {
            if (exitDialog.isShowing()) {
                exitDialog.cancel();
            }
        }
        exitDialog.show();
        final ExitDialog.ExitView exitView = exitDialog.getExitView();
        exitView.messageView.setText(message);
        exitView.cancelButton.setVisibility(View.GONE);
        exitView.exitButton.setText(getString(R.string.sophix_commit));
        exitView.exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The loaded patch is applied on confirm. A restart is posted to handler after 500
                // ms, so onDestroy clearing the handler before then drops it; without a restart
                // the dialog just closes.
                PatchManager.applyLoadedPatch();
                if (isNeedRestart) {
                    if (handler != null) {
                        handler.postDelayed(restartAppRunnable, 500);
                    }
                } else {
                    if (exitDialog != null) {
                        exitDialog.cancel();
                    }
                }
            }
        });
    }

    private void uploadFile(String fileName) {
        final DLUpload task = new DLUpload();
        // The ".txt" argument is passed for every upload, the database copy included.
        Observable<String> upload = task.uploadResultForUrl(".txt", new File(fileName));
        upload.flatMap(new Function<String, Observable<String>>() {
            @Override
            public Observable<String> apply(String s) throws Exception {
                // A null upload result is thrown as an error and reaches onError; otherwise the
                // returned URL is reported and the report's response flows on to the main thread.
                if (s == null) {
                    throw new Exception();
                }
                return UploadApi.getInstance().reportUploadUrl(s);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each subscription joins the composite unless it is already disposed,
                        // which happens only in onDestroy; in that case the subscription is not
                        // tracked.
                        if (disposables2 == null) {
                            disposables2 = new CompositeDisposable();
                        }
                        if (!disposables2.isDisposed()) {
                            disposables2.add(d);
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // Each reported response is shown as a toast; the loading dialog closes on
                        // completion or on error.
                        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }


    /**
     * Returns the literal "upload" when there is not enough space, meaning fewer than 50 in
     * StorageUtils's units. showLogDialog treats that value as "no player log" and refuses to share
     * it. Otherwise the path is the storage root, then the package name, then "/dlplayer.txt".
     */
    private String getLogFilePath() {
        String dlPlayLogDir = "upload";
        String logBaseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String curPkgName;
        if (!StorageUtils.hasFreeSpaceAbove(logBaseDir, 50)) {
            return dlPlayLogDir;
        }
        curPkgName = PackageUtil.getPackageInfo(this).packageName;
        dlPlayLogDir = logBaseDir + File.separator + curPkgName;
        if (!TextUtils.isEmpty(dlPlayLogDir)) {
            dlPlayLogDir += "/dlplayer" + ".txt";
        }
        return dlPlayLogDir;
    }

    /**
     * 复制本地数据库的副本并上传
     */
    private void uploadDatabaseCopy() {
        if (StorageUtils.isExternalStorageAvailable()) {
            // 数据库文件路径
            File f_databaseFile = getDatabasePath("acc_course.db");
            String dbPath = f_databaseFile.getPath();
            // 数据库副本路径
            String databaseCopyPath = Environment.getExternalStorageDirectory() + File.separator
                    + AssetConfig.getInstance().getProperties().getProperty("dbpath") + File.separator + "copy.db";
            // copy数据库
            boolean isSuccess = copyFile(dbPath, databaseCopyPath);
            // A failed copy returns without any message; copyFile only logs the failure.
            if (!isSuccess) {
                return;
            }
            final String copyDbPath = databaseCopyPath;

            // 分享或上传数据库副本
            final ShareDialog shareDialog = new ShareDialog(context);
            shareDialog.show();
            shareDialog.setQqFilePath(databaseCopyPath);
            shareDialog.setWxFilePath(databaseCopyPath);
            // The other option dismisses the share dialog, switches the title and loading state,
            // then uploads the copy from its fixed path.
            shareDialog.setOtherClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if (shareDialog != null) {
                        shareDialog.dismiss();
                    }
                    if (titleText != null) {
                        titleText.setText("正在上传");
                    }
                    showLoading();
                    uploadFile(copyDbPath);
                }
            });
        }
    }

    /**
     * 复制数据库文件到sd卡
     */
    private boolean copyFile(String oldPath, String newPath) {
        InputStream inStream = null;
        FileOutputStream fs = null;
        boolean isSuccess = false;
        try {
            // An empty source or identical paths give false before any stream opens; a null
            // newPath throws inside the try and is caught, also giving false.
            if (!StringUtil2.isNotEmpty(oldPath) || newPath.equals(oldPath)) {
                return false;
            }
            // 源文件
            File oldfile = new File(oldPath);
            // A missing source leaves isSuccess false without throwing.
            if (oldfile.exists()) {
                // 读入原文件
                inStream = new FileInputStream(oldPath);
                // 目标文件
                fs = new FileOutputStream(newPath);
                // FileOutputStream creates or truncates the target; if its directory does not
                // exist it throws, and the copy reports false.
                byte[] buffer = new byte[7 * 1024];
                int byteread = 0;
                // read returns -1 at end of file, which ends the loop; each write passes only the
                // bytes read, so the final partial buffer is not padded.
                while ((byteread = inStream.read(buffer)) > 0) {
                    fs.write(buffer, 0, byteread);
                }
                // The streams are closed here and again in finally; closing an already closed file
                // stream has no effect, and the finally still closes them when an exception skips
                // these lines.
                fs.close();
                inStream.close();
                isSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
            Logger.error(tag, "备份数据库失败!");
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }

    private void uploadDefaultLog() {
        if (StorageUtils.isExternalStorageAvailable()) {
            if (titleText != null) {
                titleText.setText("正在上传");
            }
            String mLogPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            PackageInfo pkInfo = PackageUtil.getPackageInfo(context);
            String packageName = pkInfo.packageName;
            // Uses the same default log path that showLogDialog builds for an empty fileName.
            uploadFile(mLogPath + File.separator + packageName + ".txt");
            showLoading();
        }
    }

    private void uploadPlayerLog() {
        if (StorageUtils.isExternalStorageAvailable()) {
            if (titleText != null) {
                titleText.setText("正在上传");
            }
            // The path may be "upload" when space is short, and that name is then passed on to the
            // upload.
            uploadFile(getLogFilePath());
            showLoading();
        }
    }

    /**
     * 清除应用数据的弹框处理
     */
    private void showClearDataDialog() {
        // A local dialog, separate from the exitDialog field, so onDestroy does not cancel it.
        ExitDialog exitDialog = new ExitDialog(context);
        exitDialog.show();
        ExitDialog.ExitView exitView = exitDialog.getExitView();
        exitView.messageView.setText(Html.fromHtml("<font color='#FF0000'>！！！警告！！！</font><br>此操作将永久删除该应用的所有本地数据，包括登录历史，缓存数据等，慎用此功能！按确定删除。"));
        exitView.exitButton.setText("确定");
        exitView.exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                //清空本地所有数据
                clearLocalData();
                //清除缓存
                clearCache();
                if (exitDialog != null) {
                    exitDialog.dismiss();
                }
                //重启app
                new Handler().postDelayed(restartAppRunnable, 500);
            }
        });
    }

    /**
     * Receives patch results posted under this tag. It only receives them while the EventBus
     * registration from initData is active, and onDestroy removes it. Code 9 and the 8 from the
     * poll are ignored. Code 1
     * means a patch was loaded and refreshes the version text. Code 6 means no patch exists. Codes
     * 12 and 100 need a restart. Any other code shows the error
     * dialog.
     */
    @Subscriber(tag = "sophix_patch_event")
    private void sophixPatchStatus(int code) {
        // Besides EventBus, the handler poll calls this with 8 every second. Each reporting branch
        // calls resetPatchHandler before showing its dialog, which closes the loading dialog and
        // stops the poll.
        switch (code) {
            case 8:
            case 9:
                break;
            case 1:
                resetPatchHandler();
                showPatchResultDialog(getString(R.string.sophix_load_success_tips), false);
                // The label is refreshed from patchVersion once the patch has loaded.
                tv_patch_status.setText(getString(R.string.sophix_patch_version) + SophixStubApplication.patchVersion);
                break;
            case 6:
                resetPatchHandler();
                showPatchResultDialog(getString(R.string.fix_no_patch), false);
                break;
            case 12:
            case 100://还需要重启
                resetPatchHandler();
                showPatchResultDialog(getString(R.string.sophix_success), true);
                break;
            default:
                resetPatchHandler();
                showPatchResultDialog(getString(R.string.sophix_error_tips), false);
                break;
        }
    }

    /**
     * 重新启动应用
     */
    private void restartApp() {
        // getLaunchIntentForPackage returns null when the package has no launch activity;
        // CLEAR_TOP is added only when an intent exists.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(
                PhoneUtil.getPackageName(context));
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
    }

    private void clearLocalData() {
        try {
            //清空
            String rootPath = "/data/data/" + getPackageName();
            FileUtil.deleteRecursive(rootPath);
            Logger.info(tag, "删除私有目录数据库");
        } catch (Exception e) {
            Logger.debug(tag, e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels running uploads, then drops pending poll, timeout and restart messages, stops
        // patch events, and closes open dialogs so none outlives the window.
        if (disposables2 != null && !disposables2.isDisposed()) {
            disposables2.dispose();
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.cancel();
        }
    }


    private void resetPatchHandler() {
        if (handler != null) {
            // -10 is queued rather than run at once, so the loading dialog closes on the next loop
            // pass; removing 10 stops the pending poll tick.
            handler.sendEmptyMessage(-10);
            handler.removeMessages(10);
        }
    }

}
