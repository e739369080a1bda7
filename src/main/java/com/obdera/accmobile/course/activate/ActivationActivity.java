/*
 * Imports course zip files from a local folder one at a time and shows each one's outcome in a
 * list. loadZipFiles queues every .zip name, and importNext does the following for each zip: it
 * advances currentIndex, adds a DownloadTask row, checks the path and free space, and reads the
 * zip's item config. verifyAndImport then asks the server which item may be imported. A match with
 * cached course and chapter data starts importRunnable on a new thread, which extracts the zip and
 * sends message 10 so the handler calls importNext again. Checks that fail before extraction call
 * updateTaskStatus or importNext directly. The current* fields are shared along this chain, which
 * relies on only one zip being in progress at a time.
 */
package com.obdera.accmobile.course.activate;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.R;
import com.obdera.framework.util.AssetConfig;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.course.cache.CourseCacheUtils;
import com.obdera.accmobile.course.widget.ToastHelper;
import com.obdera.accmobile.course.widget.ToastHelper.ToastType;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.classroom.cwarepackage.util.DownloadPathChecker;
import com.obdera.dldownload.download.zip.DownloadItem;
import com.obdera.dldownload.download.zip.DownloadTask;
import com.obdera.dldownload.download.zip.ZipActivateUtil;
import com.obdera.dldownload.download.zip.ZipConfigReader;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StorageUtils;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *  导入
 */
public class ActivationActivity extends BaseModelActivity {
    // 路径
    private String downloadDirectory;// 下载路径（下载完成后放哪里）
    private String zipDirectory;// zip路径（下载前放哪里）
    // 视图
    private ProgressBar progressBar;
    private ListView listView;
    private ImportListAdapter adapter;
    private TextView backButton;
    /**
     * Built on the first quit prompt and reused by later back presses.
     */
    private AlertDialog importDialog;
    // 其他
    /**
     * 导入的任务列表（包括未导入的和正在导入的）
     */
    private List<DownloadTask> taskList;
    /**
     * 批量导入的zip文件名
     */
    private List<String> zipFileNames;
    /**
     * 批量导入成功个数
     */
    private int successCount = 0;
    /**
     * 批量导入zip文件个数
     */
    private int zipCount;
    /**
     * 批量导入进度indx
     */
    private int currentIndex = -1;
    /**
     * 正在导入的zip包全路径
     */
    private String currentZipPath;
    /**
     * 批量导入正在导入的任务（目前进度正在导入的）
     */
    private DownloadTask currentTask;
    /**
     * 批量导入正在导入的DownloadItem
     */
    private DownloadItem currentEntity;
    /**
     * 服务器返回匹配的课件id
     */
    private String currentFileName;
    /**
     * 是否正在导入
     */
    private boolean importing;
    /**
     * 是否取消导入
     */
    private boolean cancelled = false;
    /**
     * 导入操作完成后的更新UI
     */
    private Handler handler;
    /**
     * 批量导入文件时的Runnable
     */
    private Runnable importRunnable = new Runnable() {
        // Runs on the worker thread started in verifyAndImport and reads currentEntity,
        // currentTask and currentZipPath set earlier on the chain; the batch does not move on
        // until message 10 is sent.
        @Override
        public void run() {

            // 先清除原数据库记录和本地记录
            String lastFile = downloadDirectory + File.separator + currentEntity.getCwId() + File.separator + StringUtil2.normalize(currentEntity.getZipName()) + currentEntity.getVersion();
            // lastFile is downloadDirectory/cwId/ followed by the normalized zip name with the
            // version appended with no separator, so version 3 gives .../<cwId>/<name>3; the old
            // folder and its video cache go before extraction.
            cleanupAndRecord(lastFile);

            // Extraction goes into a cwId folder under getAvailableDownloadPath, while the record
            // saved on success uses lastFile.
            String destFile = DownloadPathChecker.getAvailableDownloadPath(context) + File.separator + currentEntity.getCwId();
            // 将文件从当前位置拷贝到下载目录下并解压
            int result = ZipActivateUtil.activateDownloadItem(context, currentEntity, destFile, currentZipPath, DeviceIdUtil.getAndroidId(context));
            // Result 1 means success: the import is recorded and counted for the result dialog;
            // results 11 to 14 are copied into the task status, which the adapter shows as the
            // matching unzip failure strings.
            switch (result) {
                case 1:
                    recordImport(lastFile);
                    successCount++;
                    currentTask.setStatus(1);
                    break;
                case 11:
                    currentTask.setStatus(11);// 设置进度对应的导入状态
                    break;
                case 12:
                    currentTask.setStatus(12);
                    break;
                case 13:
                    currentTask.setStatus(13);
                    break;
                case 14:
                    currentTask.setStatus(14);
                    break;
                default:
                    // 其他结果不通知handler
                    return;
            }
            // Message 10 is handled by the handler from initHandler, which refreshes the list and
            // calls importNext for the next zip.
            handler.sendEmptyMessage(10);// 在handler中进行下一个导入
        }
    };
    private DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Setting cancelled makes every later importNext return at once, so a worker thread
            // finishing after this point starts no further zip; the activity then closes with
            // RESULT_CANCELED.
            ViewClickTracker.onDialogClick(this, dialog, which);
            importDialog.dismiss();
            ActivationActivity.this.cancelled = true;
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    };
    private DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Cancel only closes the prompt; the running batch carries on.
            ViewClickTracker.onDialogClick(this, dialog, which);
            importDialog.dismiss();
        }
    };

    /**
     * 请求服务器 和 导入文件
     *
     * @param items
     */
    private void verifyAndImport(final List<DownloadItem> items) {

        // One check request is sent per zip, carrying all items from its config; the reply decides
        // which single item is imported.
        String userId = UserSession.getUserId();
        Map<String, String> params = CheckBuyRequest.buildCheckParams(this, items, userId);
        CheckBuyRequest checkBuyRequest = new CheckBuyRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request marks the task 6, shown as import_network_error, and moves to
                // the next zip.
                updateTaskStatus(6);
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply must be non-empty and equal the cwId of one item; the match sets
                // currentEntity, which the runnable then uses.
                if (StringUtil2.isNotEmpty(response) && selectEntityByName(items, response)) {
                    // 判断是否已加载课程和章节数据
                    if (CourseCacheUtils.hasCourseCache(currentEntity.getCwId()) && CourseCacheUtils.hasChapterData(currentEntity.getCwId())) {
                        // The row title switches to the courseId followed by getCwareName of the
                        // matched item.
                        currentTask.setName(currentEntity.getCourseId() + currentEntity.getCwareName());
                        refreshList();
                        // 校验通过 开启新线程
                        new Thread(importRunnable).start();
                    } else {
                        ToastUtil.showLong(context, "请先进入相应的章节列表加载数据，再进行导入！");
                        updateTaskStatus(2);
                    }
                } else {
                    // An empty reply or one matching no cwId gives status 7, shown as
                    // import_not_buy.
                    updateTaskStatus(7);
                }
            }
        }
        );
        // Tagged tag + "1" so cancelRequests can cancel it along with the default tag.
        BaseApplication.getInstance().addToRequestQueue(checkBuyRequest, tag + "1");
    }

    /**
     * 通过服务器返回字符串 select一个DownloadItem
     *
     * @param items
     * @param responseStr
     * @return
     */
    private boolean selectEntityByName(final List<DownloadItem> items, String responseStr) {
        // The first item whose cwId equals the whole reply wins; the comparison is exact, so a
        // reply of " c1" does not match "c1".
        for (DownloadItem entity : items) {
            if (responseStr.equals(entity.getCwId())) {
                this.currentFileName = entity.getCwId();
                this.currentEntity = entity;
                return true;
            }
        }
        return false;
    }

    /**
     * 删除老文件和缓存记录
     *
     * @param lastFile
     */
    private void cleanupAndRecord(String lastFile) {
        // Removes the previous extraction folder and the video cache keyed by cwId, zip name and
        // version before the new copy is extracted.
        deleteFolder(new File(lastFile));
        CourseCacheUtils.deleteVideoCache(currentEntity.getCwId(), currentEntity.getZipName(), currentEntity.getVersion() + "");
    }

    /**
     * 记录到本地数据库
     *
     * @param path
     */
    private void recordImport(String path) {
        try {
            // Size comes from videofile.mp4 in the folder, and File.length gives 0 if it is
            // absent; a non-numeric version makes parseInt throw, which is caught, so no record is
            // saved.
            File file = new File(path + File.separator + "videofile.mp4");
            CourseCacheUtils.saveDownloadRecord(currentEntity.getCwId(), currentEntity.getZipName(), Integer.parseInt(currentEntity.getVersion()), UserSession.getUserId(), 1, path, file.length(), file.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 遍历文件夹，得到全名的zip文件数组
     */
    private void loadZipFiles() {
        // Nothing happens if ensureDir reports failure; otherwise each .zip in zipDirectory is
        // queued in listing order and importNext starts the first.
        if (FileUtil.ensureDir(zipDirectory)) {
            File dir = new File(zipDirectory);
            File[] files = dir.listFiles(FileUtil.suffixFilter(".zip"));
            if (files.length > 0) {
                zipFileNames.clear();
                for (File file : files) {
                    zipFileNames.add(file.getName());
                }
                zipCount = zipFileNames.size();
                if (zipCount > 0) {
                    importNext();
                } else {
                    ToastHelper.show(this, ToastType.WARNING, String.format(getString(R.string.import_sd_no_zip), zipDirectory));
                }
            } else {
                ToastHelper.show(this, ToastType.WARNING, String.format(getString(R.string.import_sd_no_zip), zipDirectory));
            }
        }
    }

    /**
     * 批量导入指向下一个zip包
     *
     */
    private void importNext() {
        // Once cancelled, the chain stops here without touching currentIndex or the list.
        if (cancelled) {
            return;
        }
        // currentIndex starts at -1, so the first call handles zipFileNames index 0; with 3 zips
        // the fourth call reaches 3 and ends the batch.
        currentIndex++;
        if (currentIndex >= zipCount) {// 批量导入结束
            importing = false;
            refreshList();
            progressBar.setVisibility(View.INVISIBLE);
            // The result dialog reports successCount and zipCount minus successCount, so 3 zips
            // with 2 successes shows 2 and 1.
            showResultDialog();
        } else {
            currentTask = new DownloadTask();
            String zipName = zipFileNames.get(currentIndex);// 正在导入的zip包全名
            currentTask.setName(zipName);// 设置文件名
            currentZipPath = zipDirectory + File.separator + zipName;
            // Each zip gets its own task appended to taskList, the list the adapter holds, so rows
            // are only ever added.
            taskList.add(currentTask);
            refreshList();
            if (checkPath()) {// 检查路径 and 检查空间
                importing = true;
                // Items come from the config inside the zip; an empty list marks the task 8, shown
                // as import_file_error.
                List<DownloadItem> items = ZipConfigReader.readConfigList(currentZipPath);
                if (items.size() > 0) {
                    currentTask.setName(items.get(0).getCourseId() + items.get(0).getCwareName());// 解压后的文件夹[中文]
                    refreshList();
                    // Without network the task is marked 6 straight away and no request is sent.
                    if (NetworkUtil.isNetworkAvailable(this)) {
                        verifyAndImport(items);
                    } else {
                        updateTaskStatus(6);
                    }
                } else {
                    updateTaskStatus(8);
                }
            } else {
                // A failed path or space check marks the task 10, shown as import_no_space, and
                // recurses straight into the next zip.
                currentTask.setStatus(10);
                refreshList();
                importNext();
            }
        }
    }

    /**
     * 检测当前zip路径是否正确 & 空间是否足够
     * @return
     */
    private boolean checkPath() {
        if (!StringUtil2.isNotEmpty(currentZipPath)) {
            ToastHelper.show(this, ToastType.WARNING, "导入路径错误");
            Logger.warn(tag, "导入路径为空");
            return false;
        } else {
            File f = new File(currentZipPath);
            if (!f.exists()) {
                ToastHelper.show(this, ToastType.WARNING, currentZipPath + "不存在");
                Logger.warn(tag, currentZipPath + "导入路径不存在");
                return false;
            } else {
                // Sizes compare in whole megabytes after integer division: a 5.5 MB zip counts as
                // 5, so at least 6 MB free is needed, and a zip under 1 MB counts as 0 and passes
                // whenever any free space is reported.
                long fileSize = f.length() / 1024 / 1024;// 文件大小
                long freeSpace = StorageUtils.getFreeSpaceMb(downloadDirectory);// 磁盘空闲空间
                if (freeSpace > fileSize) {
                    return true;
                } else {
                    ToastHelper.show(this, ToastType.WARNING, "默认下载路径所在SD卡存储空间不足");
                    Logger.warn(tag, downloadDirectory + "存储空间不足");
                    return false;
                }
            }
        }
    }

    /**
     * 设置导入状态并导入下一个
     */
    private void updateTaskStatus(int status) {
        // Failure paths before the worker thread end here, so the batch still advances past the
        // failed zip.
        currentTask.setStatus(status);
        refreshList();
        importNext();
    }

    /**
     * 刷新ListView
     */
    private void refreshList() {
        // The first call builds the adapter around taskList itself; later calls only notify, since
        // the adapter holds that same list.
        adapter = (ImportListAdapter) listView.getAdapter();
        if (adapter == null) {
            adapter = new ImportListAdapter(context, taskList);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 批量导入时点击 back 的提示确认弹框
     */
    private void showQuitDialog() {
        if (context == null) {
            return;
        }
        if (importDialog == null) {
            importDialog = new AlertDialog.Builder(this).create();
            importDialog.setTitle("导入文件提示");
            importDialog.setMessage(getString(R.string.import_quit_affirm));
            importDialog.setButton("\u786e\u8ba4", positiveListener);
            importDialog.setButton2(getString(R.string.cancel), negativeListener);
        }
        importDialog.show();
    }

    /**
     * 批量导入的结果弹框
     */
    private void showResultDialog() {
        if (context == null) {
            return;
        }
        // A new dialog is built for each finished batch.
        AlertDialog uAlertDialog = new AlertDialog.Builder(this).create();
        uAlertDialog.setTitle(String.format(getString(R.string.import_result), String.valueOf(successCount), String.valueOf((zipCount - successCount))) + "，注：如果导入失败，请尝试先进入相应的章节页面，加载完章节列表数据，再进行导入！");
        uAlertDialog.setButton("\u786e\u5b9a",

                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ViewClickTracker.onDialogClick(this, dialog, which);
                        dialog.cancel();
                    }
                });
        uAlertDialog.show();
    }

    /**
     * 彻底删除本地文件夹（并先重命名）
     *
     * @param localFile
     */
    public void deleteFolder(File localFile) {
        // The folder is first renamed by appending the current time in milliseconds, which frees
        // the original path at once. Deletion then works only on the renamed path, so nothing is
        // removed if renameTo fails. Subfolders recurse and are renamed the same way.
        File to = new File(localFile.getAbsolutePath() + System.currentTimeMillis());
        localFile.renameTo(to);
        if (to.isDirectory()) {// 为文件夹
            String[] children = to.list();
            for (int i = 0; i < children.length; i++) {
                boolean success;
                File file = new File(to, children[i]);
                if (file.isDirectory()) {
                    deleteFolder(file);
                } else {
                    success = file.delete();
                    if (!success) {// 删除文件失败
                        Logger.error(tag, "deleteSDCardFolder-DELETE FAIL");
                    }
                }
            }
            // Removes the now-empty renamed folder; a child that failed to delete leaves it in
            // place.
            to.delete();
        }
    }

    @Override
    public void onBackPressed() {
        // While a batch runs, back asks for confirmation instead of leaving.
        if (importing) {
            showQuitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The batch starts as soon as the activity is created.
        loadZipFiles();
    }

    @Override
    protected void release() {
        // Clears both the default-tag requests and the check requests tagged with the suffix.
        BaseApplication.getInstance().cancelPendingRequests(tag);
        BaseApplication.getInstance().cancelPendingRequests(tag + "1");
    }

    @Override
    public TitleBarView createTitleBar() {
        // No title bar object is built; initViews sets up the bar views from the layout directly.
        return null;
    }

    @Override
    protected void initData() {
        // The handler exists before any import can send message 10.
        initHandler();
        taskList = new ArrayList<>();
        zipFileNames = new ArrayList<>();
        String defaultPath;
        // The default zip folder is the zippath property under external storage; without it a
        // toast is shown, finish is requested and an empty default is passed on.
        if (StorageUtils.isExternalStorageReady()) {
            defaultPath = Environment.getExternalStorageDirectory().getPath() + File.separator + AssetConfig.getInstance().getProperties().getProperty("zippath");
        } else {
            ToastUtil.showLong(context, R.string.global_please_insert_sdcard);
            finish();
            defaultPath = "";
        }
        zipDirectory = AppPreferences.getInstance2().getImportPath(defaultPath);// zip路径（默认）
        downloadDirectory = DownloadPathChecker.getDownloadPath();
    }

    /**
     * 加载布局
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.activation_layout);
    }

    /**
     * 初始化Views
     */
    @Override
    protected void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.activatingProgressBar);
        listView = (ListView) findViewById(R.id.activationList);
        backButton = (TextView) findViewById(R.id.bar_left);
        findViewById(R.id.bar_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.bar_title)).setText("导入");
    }

    /**
     * 初始化Views-绑定事件监听
     */
    @Override
    protected void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Same rule as onBackPressed, but when idle it finishes explicitly with
                // RESULT_CANCELED.
                if (importing) {
                    showQuitDialog();
                } else {
                    Intent intent = new Intent();
                    setResult(RESULT_CANCELED, intent);
                    finish();
                }
            }
        });
    }

    /**
     * 导入操作完成后的回调 +  handle
     */
    @SuppressLint("HandlerLeak")
    protected void initHandler() {
        // Made with the no-argument constructor, so it runs on the looper of the thread calling
        // initHandler; only what 10 is acted on and other messages are ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 10:// 进入导入下一个阶段
                        refreshList();
                        importNext();
                        break;
                }
            }
        };
    }
}
