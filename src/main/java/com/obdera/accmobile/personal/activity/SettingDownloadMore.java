/*
 * Shows and edits the app's download settings: two download-check switches, the default download
 * directory, the import directory, and two "recover downloads" actions. Checkbox states are read
 * from and written straight back to the DownloadConfig singleton. Path changes go through dialogs
 * that build a directory under a chosen storage root, save it in DownloadConfig and redraw the
 * screen. Recovery and storage searches run on plain worker threads and report back through
 * Handlers so that dialogs are closed on the thread that created them. The storagePaths and
 * downloadPath fields are shared across these callbacks.
 */
package com.obdera.accmobile.personal.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.BadTokenException;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.download.DownloadCenter;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.widget.CustomProgressDialog;
import com.obdera.accmobile.personal.util.DownloadRecovery;
import com.obdera.accmobile.personal.util.DownloadRecovery2;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.logger.LogUtil;
import com.obdera.framework.util.StorageUtils;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.classroom.cwarepackage.util.DownloadPathChecker;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.StoragePathManager;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.upload.ErrorLogUploader;

import java.io.File;
import java.util.Properties;

/**
 * The screen is built through the BaseModelActivity hooks overridden below: setContentLayout,
 * findViews, setListeners, initData and loadData.
 */
public class SettingDownloadMore extends BaseModelActivity {
    /**
     * Set to this activity in initData; showProgress and hideProgress do nothing to the dialog
     * while it is still null.
     */
    private Context context;
    private CheckBox threadCheckBox;
    private CheckBox urlCheckBox;
    private RelativeLayout modifyImportLayout;
    private RelativeLayout defaultPathLayout;
    private TextView defaultPathText;
    private TextView defaultSizeText;
    private TextView defaultSizeTotalText;
    private TextView importPathText;
    private TextView importSizeText;
    private TextView importSizeTotalText;
    private RelativeLayout recoveryLayout;
    private RelativeLayout recoveryPhoneLayout;
    /**
     * The download directory currently in effect as far as this screen knows; used as the
     * "previous" path when the user picks a new one, so that DownloadCenter can move existing
     * downloads.
     */
    private String downloadPath;
    /**
     * List of storage roots offered in the path dialog; replaced by the click handler and by the
     * background search thread, and read by searchHandler and showPathChoiceDialog.
     */
    private String[] storagePaths;
    /**
     * Held between showProgress and hideProgress, and nulled after cancel so a second hideProgress
     * call does nothing.
     */
    private CustomProgressDialog progressDialog;

    /**
     * Copies the two DownloadConfig flags onto the checkboxes so the screen starts from the saved
     * state instead of the layout defaults.
     */
    private void refreshCheckStates() {
        if (DownloadConfig.getInstance().isDownloadUrlCheck()) {
            urlCheckBox.setChecked(true);
        } else {
            urlCheckBox.setChecked(false);
        }
        if (DownloadConfig.getInstance().isDownloadThreadCheck()) {
            threadCheckBox.setChecked(true);
        } else {
            threadCheckBox.setChecked(false);
        }

    }

    /**
     * Opens PathActivity only when external storage is available; the import view is redrawn in
     * onActivityResult when the result code is 200.
     */
    private void choosePath() {
        if (StorageUtils.isExternalStorageAvailable()) {
            startActivityForResult(new Intent(context, PathActivity.class), 200);
        } else {
            ToastUtil.showCentered(context, "SD卡不可用！");
        }
    }

    /**
     * The ErrorLogUploader.uploading flag is set even when no dialog can be shown, and only
     * hideProgress clears it again.
     */
    public void showProgress(String message) {
        ErrorLogUploader.uploading = true;
        if (context != null && !isFinishing()) {
            progressDialog = new CustomProgressDialog(context, R.style.MyDialogStyle, R.layout.custom_progress_dialog);
            progressDialog.show();
            // Not cancelable, so the user cannot close the spinner while a recovery thread runs;
            // messageHandler closes it when the thread posts message 100.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(message);
        }
    }

    @Override
    protected void findViews() {
        urlCheckBox = (CheckBox) this.findViewById(R.id.download_url_check);
        threadCheckBox = (CheckBox) this.findViewById(R.id.download_thread);
        defaultPathLayout = (RelativeLayout) this.findViewById(R.id.download_path_default);
        defaultSizeTotalText = (TextView) findViewById(R.id.defaultDownloadSizeTextView_total);
        defaultSizeText = (TextView) findViewById(R.id.defaultDownloadSizeTextView);
        defaultPathText = (TextView) findViewById(R.id.defaultDownloadPathTextView);
        importPathText = (TextView) findViewById(R.id.import_path);
        importSizeTotalText = (TextView) findViewById(R.id.defaultInpormtSizeTextView_total);
        importSizeText = (TextView) findViewById(R.id.defaultInpormtSizeTextView);
        modifyImportLayout = (RelativeLayout) findViewById(R.id.modify_import);
        recoveryLayout = (RelativeLayout) findViewById(R.id.recoveryButton);
        recoveryPhoneLayout = (RelativeLayout) findViewById(R.id.recoveryPhoneButton);
        // The right title button is hidden, and the left one closes the screen.
        titleBar.getTitle_text().setText("更多下载设置");
        titleBar.getRight_button().setVisibility(View.GONE);
        titleBar.getLeft_button().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        // Runs after the checkboxes are bound, because refreshCheckStates dereferences both
        // fields.
        refreshCheckStates();
    }

    /**
     * The flag is cleared whether or not a dialog exists; the dialog itself is cancelled only
     * while the activity is not finishing.
     */
    public void hideProgress() {
        ErrorLogUploader.uploading = false;
        if (context != null) {
            if (progressDialog != null && !isFinishing()) {
                progressDialog.cancel();
                progressDialog = null;
            }
        }
    }

    /**
     * Uses the path from DownloadPathChecker when it is non-empty and exists on disk. Otherwise it
     * falls back to the external storage root plus the "downloadpath" asset property, saves that
     * path in DownloadConfig and tells the user. If there is no mounted storage, it only shows an
     * error dialog.
     */
    public void refreshDownloadView() {
        String path = DownloadPathChecker.getDownloadPath();
        if (StringUtil2.isNotEmpty(path) && new File(path).exists()) {
            downloadPath = path;
            defaultPathText.setText(path);
            LogUtil.debug("lmx", "refreshDownloadView path:" + path + " size: " + StorageUtils.getPathSize(path));
            defaultSizeText.setText("可用" + StorageUtils.getAvailableSize(path));
            defaultSizeTotalText.setText("总共" + StorageUtils.getTotalSize(path));
        } else {
            // Fallback example: with the storage root /storage/emulated/0 and the property value
            // d, oldPath becomes /storage/emulated/0/d.
            Properties properties = AssetConfig.getInstance().getProperties();
            String oldPath = "";
            // oldPath stays empty when storage is not mounted, which selects the error dialog
            // below instead of the switch notice.
            if (StorageUtils.isExternalStorageMounted()) {
                String downloadPart =properties.getProperty("downloadpath");
                oldPath = Environment.getExternalStorageDirectory().getPath() + File.separator + downloadPart;
            }
            if (StringUtil2.isNotEmpty(oldPath)) {
                defaultPathText.setText(oldPath);
                defaultSizeText.setText("可用" + StorageUtils.getAvailableSize(oldPath));
                defaultSizeTotalText.setText("总共" + StorageUtils.getTotalSize(oldPath));
                // The fallback is written back so that later reads of the download path see the
                // same directory this screen now shows.
                DownloadConfig.getInstance().setDownloadPath(oldPath);
                downloadPath = oldPath;
                AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.setTitle("原默认下载路径出现问题,已经自动为您切换默认下载路径为" + oldPath);
                dialog.setButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ViewClickTracker.onDialogClick(this, dialog, which);
                        dialog.cancel();
                    }
                });
                dialog.show();
            } else {
                // Reached only when no storage root could be built; nothing is saved in this case.
                AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.setTitle("存储卡挂载异常，请重启手机或卸载重新安装本应用来尝试解决");
                dialog.setButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ViewClickTracker.onDialogClick(this, dialog, which);
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Builds a root from the storage directory and the "zippath" property, then passes it to
     * AppPreferences.getImportPath. The root is an empty string when storage is not mounted.
     */
    public void refreshImportView() {
        String root = "";
        if (StorageUtils.isExternalStorageMounted()) {
            root = Environment.getExternalStorageDirectory().getPath() + File.separator + AssetConfig.getInstance().getProperties().getProperty("zippath");
        }
        String path = AppPreferences.getInstance2().getImportPath(root);

        // Creates the directory when missing so that the size queries below are made against an
        // existing path.
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }
        importPathText.setText(path);
        importSizeTotalText.setText("总共" + StorageUtils.getTotalSize(path));
        importSizeText.setText("可用" + StorageUtils.getAvailableSize(path));

    }

    @Override
    protected void setListeners() {
        // Both recovery buttons require a logged-in user id. Each starts its recovery on a new
        // thread and then posts message 100, which closes the progress dialog on the handler's
        // thread.
        recoveryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                String userId = UserSession.getUserId();
                if (StringUtil2.isEmpty(userId)) {
                    ToastUtil.showLong(context, "请在登录状态下操作！");
                } else {
                    showProgress("请耐心等待，数据恢复中...");
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            // Runs off the UI thread while the non-cancelable progress dialog
                            // blocks input.
                            DownloadRecovery.recoverDownloads(context);
                            messageHandler.sendEmptyMessage(100);
                        }
                    };
                    thread.start();
                }

            }
        });
        // Same flow as the button above, but calls DownloadRecovery2 instead.
        recoveryPhoneLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                String userId = UserSession.getUserId();
                if (StringUtil2.isEmpty(userId)) {
                    ToastUtil.showLong(context, "请在登录状态下操作！");
                } else {
                    showProgress("请耐心等待，数据恢复中...");
                    Thread thread2 = new Thread() {
                        @Override
                        public void run() {
                            DownloadRecovery2.recoverDownloads(context);
                            messageHandler.sendEmptyMessage(100);
                        }
                    };
                    thread2.start();
                }

            }
        });

        // Each toggle is stored at once in DownloadConfig; there is no separate save step.
        threadCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ViewClickTracker.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    DownloadConfig.getInstance().setDownloadThreadCheck(true);
                } else {
                    DownloadConfig.getInstance().setDownloadThreadCheck(false);
                }
            }
        });
        urlCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ViewClickTracker.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    DownloadConfig.getInstance().setDownloadUrlCheck(true);
                } else {
                    DownloadConfig.getInstance().setDownloadUrlCheck(false);
                }
            }
        });
        // Asks StoragePathManager for the storage roots. A null result does nothing; one root
        // offers a deeper search; two or more open the choice list directly.
        defaultPathLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                storagePaths = StoragePathManager.getInstance(context).getStoragePaths();

                if (storagePaths == null) {
                    return;
                }
                if (storagePaths.length == 1) {
                    // BadTokenException is thrown when a dialog is shown for a window that is no
                    // longer valid, such as a closed activity; it is logged and the click is
                    // dropped.
                    try {
                        showOnlyOneCardDialog();
                    } catch (BadTokenException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        showPathChoiceDialog();
                    } catch (BadTokenException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Offers to search further when only one card was found; "查找" starts startSearch.
            private void showOnlyOneCardDialog() {
                new AlertDialog.Builder(context).setTitle("只识别了一张存储卡").setMessage("是否继续查找其他存储卡")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ViewClickTracker.onDialogClick(this, dialog, which);
                                dialog.cancel();
                            }
                        }).setPositiveButton("查找", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ViewClickTracker.onDialogClick(this, dialog, which);
                        dialog.cancel();
                        startSearch();
                    }
                }).show();
            }

            // Held by this listener so that searchHandler can close the spinner that startSearch
            // opened.
            ProgressDialog searchDialog;
            // Built while setListeners runs, so handleMessage runs on that thread's looper and may
            // touch dialogs. After the search it shows the choice list only if at least two roots
            // were found.
            Handler searchHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (searchDialog != null && searchDialog.isShowing())
                        searchDialog.cancel();
                    if (storagePaths.length < 2) {
                        ToastUtil.showCentered(context, "未能识别其他存储卡！");
                    } else {
                        try {
                            showPathChoiceDialog();
                        } catch (BadTokenException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            // Shows a spinner, then replaces storagePaths with StorageUtils.getSdCardPaths on a
            // worker thread and signals searchHandler when done.
            private void startSearch() {
                searchDialog = new ProgressDialog(context);
                searchDialog.setMessage("正在查找...");
                searchDialog.show();
                new Thread() {
                    @Override
                    public void run() {
                        // The field is written here before the message is sent, so the handler
                        // reads the new list.
                        storagePaths = StorageUtils.getSdCardPaths();
                        searchHandler.sendEmptyMessage(0);
                    }
                }.start();
            }

            // The single-choice list starts with no item selected (-1). Picking a root applies it
            // at once, "查找" searches again, and "取消" just closes.
            private void showPathChoiceDialog() {
                new AlertDialog.Builder(context).setTitle("请选择默认下载路径").setIcon(android.R.drawable.ic_dialog_info)
                        .setSingleChoiceItems(storagePaths, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ViewClickTracker.onDialogClick(this, dialog, which);
                                Properties prop = AssetConfig.getInstance().getProperties();
                                String defaultPreDownloadPath;
                                String defaultPreDownloadNomediaPath;
                                // Two directories are built under the chosen root from the
                                // "downloadpath" and "downloadnomediapath" properties, and both
                                // are created before any check.
                                defaultPreDownloadPath = storagePaths[which] + File.separator
                                        + prop.getProperty("downloadpath");
                                defaultPreDownloadNomediaPath =  storagePaths[which] + File.separator
                                        + prop.getProperty("downloadnomediapath");

                                FileUtil.createDir(defaultPreDownloadPath);
                                FileUtil.createDir(defaultPreDownloadNomediaPath);

                                // 路径不存在或不可写时改用应用专属目录
                                if (!new File(defaultPreDownloadPath).exists()
                                        || !StoragePathManager.canCreateFile(defaultPreDownloadPath + "/test")
                                        && android.os.Build.VERSION.SDK_INT >= 19) {
                                    // On API 19 and above the app-specific path
                                    // root/Android/data/<package>/files/ under the chosen root is
                                    // used instead.
                                    if (android.os.Build.VERSION.SDK_INT >= 19) {
                                        defaultPreDownloadPath = storagePaths[which] + File.separator + "Android/data/" + context.getPackageName() + "/files/";
                                        try {
                                            // getExternalFilesDir(null) can return null, so the
                                            // mkdirs call is wrapped and any exception is only
                                            // logged.
                                            context.getExternalFilesDir(null).mkdirs();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        FileUtil.createDir(defaultPreDownloadPath);

                                        // The user is told the folder must be created by hand; the
                                        // path is still non-empty, so it is applied below.
                                        if (!new File(defaultPreDownloadPath).exists()) {
                                            ToastUtil.showLong(context, "因Android 4.4以上版本限制，须手动创建" + defaultPreDownloadPath);
                                        }

                                    } else {
                                        // Below API 19 a missing directory has no fallback; null
                                        // leads to the failure toast.
                                        defaultPreDownloadPath = null;
                                    }
                                }

                                if (StringUtil2.isNotEmpty(defaultPreDownloadPath)) {
                                    String previousDownloadPath = downloadPath;
                                    // Saved before refreshDownloadView, which reads the path back
                                    // through DownloadPathChecker to redraw the labels.
                                    DownloadConfig.getInstance().setDownloadPath(defaultPreDownloadPath);
                                    // refreshDownloadView rereads the path from
                                    // DownloadPathChecker and assigns downloadPath. The comparison
                                    // below therefore uses the value held before the click,
                                    // kept in previousDownloadPath.
                                    refreshDownloadView();
                                    // 直接修改DownloadCenter下载路径
                                    if (!TextUtil.isEmpty(previousDownloadPath)
                                            && !defaultPreDownloadPath.equals(previousDownloadPath)) {
                                        // Example: with a previous path of /a/d and a new path of
                                        // /b/d, downloads are moved. Picking /a/d again, or having
                                        // no previous path, skips the move.
                                        DownloadCenter.defaultInstance.changeDownloadPath(previousDownloadPath,
                                                defaultPreDownloadPath);
                                    }
                                    // Overrides whatever refreshDownloadView assigned, so the
                                    // field always ends as the chosen path when a path was
                                    // applied.
                                    downloadPath = defaultPreDownloadPath;
                                } else {
                                    ToastUtil.showCentered(context, "修改下载路径失败！");
                                }
                                // The list closes after any pick, whether the path was applied or
                                // not.
                                dialog.dismiss();
                            }
                        }).setNeutralButton("查找", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ViewClickTracker.onDialogClick(this, dialog, which);
                        dialog.cancel();
                        startSearch();
                    }
                }).setNegativeButton("取消", null).show();
            }
        });

        // The import directory is chosen in PathActivity and not in a dialog here.
        modifyImportLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                choosePath();
            }
        });

    }

    @Override
    protected void initData() {
        // Both values must be set before any click handler runs, because the dialogs and the path
        // comparison use them.
        context = SettingDownloadMore.this;
        // The empty string is passed to DownloadConfig.getDownloadPath as its argument.
        downloadPath = DownloadConfig.getInstance().getDownloadPath("");

    }

    /**
     * 接受数据恢复异步结果
     */
   private Handler messageHandler = new Handler() {
        // Both recovery threads post what 100; other message codes are passed to the superclass
        // unchanged. A Handler built without a looper argument is bound to the looper of the
        // thread that creates the activity.
        public void handleMessage(android.os.Message msg) {

            if (msg.what == 100) {
                hideProgress();
                ToastUtil.showLong(context, "数据恢复已完成！");
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is checked, not the request code; any other result leaves the import
        // view unchanged.
        if (resultCode == 200)
            refreshImportView();

    }

    @Override
    protected void loadData() {
        // Redraws both path sections, including the fallback dialogs in refreshDownloadView, each
        // time the base class loads data.
        refreshDownloadView();
        refreshImportView();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.setting_download_more);
    }
}
