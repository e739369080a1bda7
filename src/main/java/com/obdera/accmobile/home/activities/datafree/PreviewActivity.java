/*
 * Opens one remote file in an embedded viewer, downloading it to a local cache first when no copy
 * exists. initData reads the url, name, folder and caller type from the intent and computes the
 * cache directory. loadData asks for storage permission, works out the file suffix, builds the
 * CommonFile pairing the url with its local target, then calls loadPreview. loadPreview either
 * opens the cached copy or starts the download; progress, completion, cancel and failure come back
 * as DownloadItem events tagged "0". The title-bar right button deletes the cached copy so the
 * next opening downloads again.
 */
package com.obdera.accmobile.home.activities.datafree;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.download.DownloadCenter;
import com.obdera.accmobile.app.download.DownloadConstants;
import com.obdera.accmobile.app.download.DownloadItem;
import com.obdera.accmobile.app.download.common.CommonDownloadUtils;
import com.obdera.accmobile.app.download.common.entity.CommonFile;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.utils.FileTypeUtils;
import com.obdera.accmobile.personal.b.PersonalStub;
import com.obdera.accmobile.wzwpractice.widget.TBSFileView;
import com.obdera.classroom.cwarepackage.DownloadConfig;
import com.obdera.classroom.cwarepackage.util.DownloadPathChecker;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.StorageUtils;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PreviewActivity extends BaseModelActivity {
    private ProgressBar progressBar;
    private TBSFileView fileView;
    /**
     * fileSuffix includes the leading dot and stays null until permission is granted in loadData.
     */
    private String previewUrl, fileName, folderName, cacheDir, fromType, fileSuffix;
    private CommonFile commonFile;
    private View loadingLayout;
    private TextView loadingText;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_preview_layout);
    }

    @Override
    protected void findViews() {
        progressBar = this.findViewById(R.id.pb_preview);
        progressBar.setIndeterminate(true);
        fileView = this.findViewById(R.id.tbs_preview);
        loadingLayout = this.findViewById(R.id.rl_preview_load);
        loadingText = (TextView) this.findViewById(R.id.tv_preview_loading);
    }

    @Override
    protected void setListeners() {
        bottomBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Retries the whole load after an error: it reopens a cached file or starts the
                // download again.
                loadPreview();
            }
        });

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Removes the same local file the CommonFile targets, directory plus fileName plus
                // fileSuffix.
                FileUtil.deleteRecursive(getDownloadDir() + File.separator + fileName + fileSuffix);
                ToastUtil.showCentered(context, "已清理历史文件，请重新打开");
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        previewUrl = getIntent().getStringExtra("data_free_file_path");
        fileName = getIntent().getStringExtra("data_free_fileName");
        folderName = getIntent().getStringExtra("data_free_folder_name");
        fromType = getIntent().getStringExtra("data_free_from_type");
        // Must run after folderName is read, because getDownloadDir appends it.
        cacheDir = getDownloadDir();
        //注册EventBus订阅者
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {
        PermissionDialogs.requestPermissions(this, new PermissionCallback() {
            @Override
            public void onGranted() {
                // Files from the course-ware list carry "cdel" in their name and the title shows
                // the part before it, for example "Lesson1cdel42" shows "Lesson1"; a name without
                // it would make substring(0, -1) throw.
                if (!StringUtil2.isEmpty(fromType) && "WareListActivity".equals(fromType)) {
                    titleBar.getTitle_text().setText(fileName.substring(0, fileName.indexOf("cdel")));
                    fileSuffix = getSuffixFromUrl(previewUrl);
                } else {
                    titleBar.getTitle_text().setText(fileName);
                    if (previewUrl != null) {
                        // Other callers get the url's extension with a dot added, or ".pdf" when
                        // the url is null or has no extension.
                        fileSuffix = FileTypeUtils.getExtension(previewUrl);
                        if (fileSuffix != null) {
                            fileSuffix = "." + fileSuffix;
                        } else {
                            fileSuffix = ".pdf";
                        }
                    } else {
                        fileSuffix = ".pdf";
                    }
                }
                // The target name fileName plus suffix is what fileExists and openFileView look
                // for in the cache directory.
                commonFile = CommonDownloadUtils.createCommonFile(previewUrl, getDownloadDir(), fileName + fileSuffix);
                loadPreview();
            }

            @Override
            public void onDenied() {
                ToastUtil.showShort(getBaseContext(), R.string.request_storage_hint);
                finish();
            }
        }, getString(R.string.request_storage_title_hint), getString(R.string.request_storage_hint), DownloadConstants.PERMISSIONS);
    }

    private String getSuffixFromUrl(String url) {
        String suffix = "";
        // 提取符合"."和"?"之间的字符串   </?.([a-zA-z]+)\?/>
        String regular = "\\.([a-zA-z]+)\\?";
        Pattern pattern = Pattern.compile(regular);
        Matcher matcher = pattern.matcher(url);
        //全路径正确
        if (matcher.find()) {
            //拿到匹配到的字符串
            String match = matcher.group(0);
            if (match.length() > 0) {
                if (match.contains("?")) {
                    suffix = match.substring(0, match.indexOf("?"));
                } else {
                    suffix = match;
                }
            } else {
                suffix = ".pdf";
            }
        } else {
            System.out.println("文件路径格式错误!");
            suffix = ".pdf";
        }
        return suffix;
    }

    /**
     * 加载pdf文件
     */
    private void loadPreview() {
        try {
            // Checks run in order: empty url shows an error, empty cache directory (storage not
            // mounted) shows an error, a cached file is opened, otherwise a download starts. Any
            // exception ends in the generic load-failed view.
            if (StringUtil2.isNotEmpty(previewUrl)) {
                if (!TextUtils.isEmpty(cacheDir)) {
                    hideErrorView();
                    if (CommonDownloadUtils.fileExists(commonFile)) {
                        openFileView();
                    } else {
                        checkPermissionAndDownload();
                    }
                } else {
                    loadingLayout.setVisibility(View.GONE);
                    bottomBar.setRightEnabled(false);
                    bottomBar.setLeftText("内存空间不足");
                    showErrorView();
                }
            } else {
                loadingLayout.setVisibility(View.GONE);
                bottomBar.setRightEnabled(false);
                bottomBar.setLeftText("PDF地址为空，加载失败！");
                showErrorView();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("PDFVIEW", e.toString());
            loadingLayout.setVisibility(View.GONE);
            bottomBar.setRightEnabled(false);
            bottomBar.setLeftText("文件加载失败了");
            showErrorView();
        }
    }

    /**
     * 下载资料
     */
    private void checkPermissionAndDownload() {
        // Network check, then permission, then storage check; only when all pass does the download
        // start.
        if (!DownloadCenter.defaultInstance.checkNetworkForDownload(this)) return;
        PermissionDialogs.requestPermissions(this, new PermissionCallback() {
            @Override
            public void onGranted() {
                if (!DownloadCenter.defaultInstance.checkStorageAvailable()) return;
                startDownload();
            }

            @Override
            public void onDenied() {
                ToastUtil.showShort(getBaseContext(), R.string.request_storage_fail);
            }
        }, getString(R.string.request_storage_title_hint), getString(R.string.request_storage_hint), DownloadConstants.PERMISSIONS);

    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // Only hands the file to the download manager; progress and the result return
        // asynchronously through onEventMainThread.
        CommonDownloadUtils.updateDownloadStatus(commonFile);
    }

    /**
     * 下载失败
     */
    private void showDownloadFailed() {
        loadingLayout.setVisibility(View.GONE);
        bottomBar.setRightEnabled(false);
        bottomBar.setLeftText("下载失败，请退出重试");
        showErrorView();
    }

    /**
     * 取消下载
     */
    private void cancelDownload() {
        // Frees the CommonFile's download and then shows the same failure view as a failed
        // download.
        CommonDownloadUtils.releaseCommonFile(commonFile);
        showDownloadFailed();
    }

    /**
     * 加载文件
     */
    private void openFileView() {
        try {
            loadingLayout.setVisibility(View.GONE);
            // The file is opened from the CommonFile's download path and target name, the same
            // pair checked before downloading.
            File pdfFile = new File(commonFile.getDownloadPath(), commonFile.getTargetName());
            if (pdfFile.exists()) {
                hideErrorView();
                fileView.openFile(pdfFile);
            } else {
                bottomBar.setLeftText("文件读取错误");
                showErrorView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" instead of null when storage is not mounted, which loadPreview treats as no
     * space. The result has no trailing separator, for example base plus "/DataFree/Math/Ch1".
     */
    private String getDownloadDir() {
        if (StorageUtils.isExternalStorageMounted()) {
            String temp = DownloadPathChecker.getDownloadPath() + "/DataFree";
            if (!TextUtils.isEmpty(folderName)) {
                temp += File.separator + folderName;
            }
            return temp;
        } else {
            return "";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the viewer before unregistering from events.
        fileView.stopReader();
        //反注册事件
        EventBus.getDefault().unregister(this);
    }

    /**
     * 订阅方法，当接收到事件的时候，会调用该方法
     * 下载
     */
    @Subscriber(tag = "0")
    public void onEventMainThread(DownloadItem item) {
        // Ignores events before commonFile exists. Code 0 passes without an index check; other
        // codes are handled only when the event's download index equals this file's.
        if (item == null || commonFile == null || (item.progress != 0 && (item.download == null || item.download.getDownloadIndex() == null || !commonFile.getDownloadIndex().equals(item.download.getDownloadIndex())))) {
            return;
        }
        Logger.debug(tag, "DownloadReceiver cmd:" + item.progress + " baseFile: " + (item.download != null ? item.download.toString() : item.download));
        // 8 marks the file finished and opens it, 0 cancels, -1 and 4 show failure, 5 stores size
        // and percent and updates the progress text; other codes are ignored.
        switch (item.progress) {
            case 8:
                Logger.debug(tag, "DownloadBroadcastCMDConstants::下载完成");
                commonFile.setDownloadStatus(1);
                loadingLayout.setVisibility(View.GONE);
                openFileView();
                break;
            case 0:
                cancelDownload();
                break;
            case -1:
            case 4:
                showDownloadFailed();
                break;
            case 5:
                commonFile.setDownloadStatus(2);
                commonFile.setFileSize(item.download.getFileSize());
                commonFile.setDownloadSize(item.download.getDownloadSize());
                commonFile.setPercent(item.download.getPercent());
                progressBar.setProgress(item.download.getPercent());
                loadingText.setText("已下载" + item.download.getPercent() + "%");
                break;
        }
    }

    @Subscriber
    public void onEventMainThread(PersonalStub personalStub) {
        // Starts the download again through the same checks, but only when the download-check flag
        // is off.
        if (!DownloadConfig.getInstance6().isDownloadCheck()) {
            checkPermissionAndDownload();
        }
    }
}
