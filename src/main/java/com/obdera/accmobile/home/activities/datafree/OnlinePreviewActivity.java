/*
 * Shows one course's online study materials as an expandable list of groups and items, and lets
 * the user preview or download an item through a bottom dialog. initData reads the course id and
 * name from the intent, starts the list request and registers for events. The network callback
 * stores the groups in onlineList and posts message 2 or 3 to the handler, which builds or
 * refreshes the adapter or shows the empty state. A child click copies the item's url, name, size
 * and extension into shared fields, which the dialog, the rename result and the download callbacks
 * read later. Download progress arrives as "download_progress" events and is pushed into the open
 * dialog.
 */
package com.obdera.accmobile.home.activities.datafree;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.download.DownloadCenter;
import com.obdera.accmobile.app.download.DownloadConstants;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.net.FaqApi;
import com.obdera.accmobile.faq.reponse.DatumOnlineListResponse;
import com.obdera.accmobile.faq.util.ToastUtils;
import com.obdera.accmobile.home.adapter.DatumExpandableAdapter;
import com.obdera.accmobile.home.entity.BottomDialogItemBean;
import com.obdera.accmobile.home.utils.FileTypeUtils;
import com.obdera.accmobile.home.widget.bottomdialog.BottomDialogBuilder;
import com.obdera.accmobile.home.widget.bottomdialog.BottomDialogItemListener;
import com.obdera.accmobile.wzwpractice.download.FileDownloader;
import com.obdera.baseui.widget.EListView;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StorageUtils;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.update.MultiStringCallback;
import com.obdera.startup.update.StringCallback;

import java.io.File;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class OnlinePreviewActivity extends BaseModelActivity {
    /**
     * 在线预览资料包
     */
    EListView expandableListView;
    /**
     * Written by the network callback before message 2 is posted, then read by the handler and by
     * the child click listener, which index it by group position.
     */
    List<DatumOnlineListResponse.DatumOnlineListBean> onlineList;
    private int courseEduId;
    private DatumExpandableAdapter adapter;
    private FileDownloader downloadTask;
    private BottomDialogBuilder bottomDialog;
    /**
     * Describe the most recently clicked child; fileName can later be replaced by the name
     * returned from FileRenameActivity.
     */
    private String fileSize, fileExtension, fileName, filePath, folderName, courseEduName;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_online_preview_layout);
    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText("资料包在线预览");
        expandableListView = this.findViewById(R.id.elv_online_preview);
        expandableListView.setPullLoadEnable(false);
        expandableListView.setPullRefreshEnable(false);

    }

    @Override
    protected void setListeners() {
        // Back first closes an open bottom dialog and clears the field, so only a press with no
        // dialog open finishes the activity.
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                    bottomDialog = null;
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Falls back to 0 when the extra is absent; the id is sent to the server as a string.
        courseEduId = getIntent().getIntExtra("data_free_courseeduid", 0);
        courseEduName = getIntent().getStringExtra("data_free_course_eduName");
        //得到在线预览列表
        loadOnlineList(courseEduId);
        //注册EventBus订阅者
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {

    }

    /**
     * Requests only when the user is logged in and a network is available; otherwise it goes
     * straight to the error view with a network-error label and disables the right button.
     */
    private void loadOnlineList(int courseEduId) {
        if (UserSession.isLoggedIn() && NetworkUtil.isNetworkAvailable(this)) {
            FaqApi.getInstance().getDatumOnlineList(courseEduId + "", new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult buildResult) {
                    // A null or empty result skips the handler and shows the empty state directly.
                    if (buildResult.getData() != null && buildResult.getData().size() > 0) {
                        DatumOnlineListResponse datumLastDateResponse = (DatumOnlineListResponse) buildResult.getData().get(0);
                        // isDestroyed exists only from API 17, so older devices check isFinishing
                        // alone; either way a dead activity's views are not touched.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (OnlinePreviewActivity.this.isFinishing() || OnlinePreviewActivity.this
                                    .isDestroyed()) {
                                return;
                            }
                        } else {
                            if (OnlinePreviewActivity.this.isFinishing()) {
                                return;
                            }
                        }

                        Message msg;
                        // Success needs code 1 and a non-empty list; the list is stored before the
                        // message is sent so the handler sees it.
                        if (datumLastDateResponse != null && datumLastDateResponse.getCode() == 1 && datumLastDateResponse.getDatumOnlineList
                                ().size() > 0) {
                            onlineList = datumLastDateResponse.getDatumOnlineList();
                            msg = handler.obtainMessage();
                            msg.what = 2;
                        } else {
                            msg = handler.obtainMessage();
                            msg.what = 3;
                        }
                        handler.sendMessage(msg);
                    } else {
                        showErrorView();
                        bottomBar.setLeftText("暂无下载资料");
                        bottomBar.setRightEnabled(false);
                    }
                }
            });
        } else {
            showErrorView();
            bottomBar.setLeftText("网络异常");
            bottomBar.setRightEnabled(false);
        }

    }

    // 2：列表已加载；3：没有资料
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 2 renders the stored list; message 3 and an empty list both end in the same
            // empty-state view.
            switch (msg.what) {
                case 2:
                    if (onlineList != null && onlineList.size() != 0) {
                        // The adapter is created once; later loads only swap the data and notify,
                        // so the click listener and view settings are set a single time.
                        if (adapter == null) {
                            adapter = new DatumExpandableAdapter(getApplicationContext());
                            adapter.setData(onlineList);
                            expandableListView.setGroupIndicator(null);
                            expandableListView.setFadingEdgeLength(0);
                            expandableListView.setAdapter(adapter);
                            // The list is non-empty here, so group 0 exists and opens expanded by
                            // default.
                            expandableListView.expandGroup(0);
                            expandableListView.setOnChildClickListener(childClickListener);
                        } else {
                            adapter.setData(onlineList);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        showErrorView();
                        bottomBar.setLeftText("暂无下载资料");
                        bottomBar.setRightEnabled(false);
                    }
                    break;
                case 3:
                    showErrorView();
                    bottomBar.setLeftText("暂无下载资料");
                    bottomBar.setRightEnabled(false);
                    break;

                default:
                    break;
            }

        }
    };
    /**
     * 子项目点击
     */
    ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
            ViewClickTracker.onChildClick(this, expandableListView, view, groupPosition, childPosition, l);
            //这里根据传过来的childPosition,和groupPosition,分别获取点击的文件路径,然后预览
            DatumOnlineListResponse.DatumOnlineListBean.DatumListBean child = onlineList.get(groupPosition).getDatumList().get(childPosition);
            if (child != null) {
                String previewName = onlineList.get(groupPosition).getPreviewName();
                // Builds the subfolder as course name then preview-group name, for example "Math"
                // and "Ch1" give "Math/Ch1"; it is used as the download subdirectory and passed on
                // to PreviewActivity.
                folderName = courseEduName + "/" + previewName;
                //在线预览路径
                filePath = child.getFilePath();
                fileName = child.getFileName();
                fileSize = child.getFileSize() + "";
                //分析该文件的类型
                fileExtension = FileTypeUtils.getExtension(filePath);
                showBottomDialog();
            }
            // 把事件消费掉，不消息就自动展开。
            return true;
        }
    };

    /**
     * 下载资料
     */
    private void requestDownload(final String url, final String folderName, final String fileName) {
        // Order is network check, storage permission, storage check, then the actual download; a
        // failed check just returns.
        if (!DownloadCenter.defaultInstance.checkNetworkForDownload(this)) return;
        PermissionDialogs.requestPermissions(this, new PermissionCallback() {

            @Override
            public void onGranted() {
                if (!DownloadCenter.defaultInstance.checkStorageAvailable()) return;
                downloadFile(url, folderName, fileName);
            }

            @Override
            public void onDenied() {
                ToastUtil.showShort(getBaseContext(), R.string.request_storage_fail);
            }
        }, getString(R.string.request_storage_title_hint), getString(R.string.request_storage_hint), DownloadConstants.PERMISSIONS);

    }

    /**
     * Deletes only when the path is an existing regular file; any exception is printed and
     * swallowed.
     */
    public static void deleteLocalFile(String filePath) {
        try {
            File file = new File(filePath);
            if (file.isFile()) {
                file.delete();
                Logger.info("delFile", "file delete 文件已删除");
            }
            file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载文件
     */
    private void downloadFile(final String url, final String folderName, final String fileName) {
        LogUtil.info(">>>>>存储文件路径-->>" + getDownloadDir(folderName));
        // The target directory comes from getDownloadDir, which ends in "/" and already includes
        // the folder name.
        downloadTask = new FileDownloader(this, url, getDownloadDir(folderName), fileName);

        // On failure the partial file is removed, the dialog is closed and a toast is shown; the
        // path joins the directory and name directly because the directory ends in "/".
        downloadTask.setErrorListener(new StringCallback() {
            @Override
            public void onResult(String errorMessage) {
                LogUtil.info(">>>>>文件下载失败-->>" + errorMessage);
                LogUtil.info(">>>>>文件下载失败-->>filePath=" + getDownloadDir(folderName) + fileName);
                String filePath = getDownloadDir(folderName) + fileName;
                if (filePath != null) {
                    deleteLocalFile(filePath);
                }
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                }
                ToastUtils.showToast("文件下载失败");
            }
        });
        // On success the dialog is closed, then the saved file gets the remote file's extension
        // appended if it has none.
        downloadTask.setCompleteListener(new MultiStringCallback() {
            @Override
            public void onResults(String... result) {
                LogUtil.info(">>>>>文件下载成功-->>");
                ToastUtils.showToast("文件下载成功");
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                }
                //判断文件类型  如果没有后缀添加后缀
                String path = getDownloadDir(folderName) + File.separator + fileName;
                renameWithExtension(url, path);
            }
        });
        downloadTask.startDownload();
    }

    /**
     * Example: storage root "/sdcard", property "downloadpath" set to "app" and folder "Math/Ch1"
     * give "/sdcard/app/DataFree/Math/Ch1/". Returns null when external storage is not mounted.
     */
    private String getDownloadDir(String foldername) {
        if (StorageUtils.isExternalStorageMounted()) {
            String filePath = Environment.getExternalStorageDirectory ().getAbsolutePath () + "/";
            String downloadRoot = AssetConfig.getInstance ().getProperties ().getProperty ("downloadpath");
            filePath += downloadRoot;
            return filePath + "/DataFree/" + foldername + "/";
        } else {
            return null;
        }
    }

    private void showBottomDialog() {
        // A new dialog is built on every call and replaces the field, so progress events and the
        // back button always act on the latest one.
        bottomDialog = new BottomDialogBuilder(context, 1);
        // The rename button starts FileRenameActivity with request code 100; onActivityResult
        // reopens the dialog with the new name.
        bottomDialog.setFileInfo(fileName, fileSize, fileExtension, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(OnlinePreviewActivity.this, FileRenameActivity.class);
                intent.putExtra("data_free_fileName", fileName);
                startActivityForResult(intent, 100);
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                }
            }
        }).setLayoutType(1).setMenu(R.menu.menu_bottom_dialog_priview, new BottomDialogItemListener
                () {
            @Override
            public void onItemClick(BottomDialogItemBean bottomDialogItemBean) {
                String name = bottomDialogItemBean.getCourseEduName();
                if (name != null) {
                    // Menu items are matched by their display text, so these strings must stay
                    // equal to the titles in the menu resource. Each action ignores clicks
                    // repeated within 2000 ms.
                    if (name.equals("下载")) {
                        if (ClickUtil.isFastClick(2000)) {
                            return;
                        }
                        // filePath holds the remote address of the clicked item and is used as the
                        // download url.
                        requestDownload(filePath, folderName, fileName);
                    } else if (name.equals("直接打开")) {
                        if (ClickUtil.isFastClick(2000)) {
                            return;
                        }
                        Intent intent = new Intent(OnlinePreviewActivity.this, PreviewActivity.class);
                        intent.putExtra("data_free_file_path", filePath);
                        intent.putExtra("data_free_fileName", fileName);
                        intent.putExtra("data_free_folder_name", folderName);
                        // PreviewActivity reads this value to pick its suffix rule; anything other
                        // than "WareListActivity" takes its extension-from-url branch.
                        intent.putExtra("data_free_from_type", "OnlinePreviewActivity");
                        startActivity(intent);
                    }
                }
            }
        }).setCancelable(true).show();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing result intent returns early for every request code.
        if (data == null) {
            return;
        }
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // Only a confirmed rename changes fileName, and the dialog is rebuilt so it shows
                // the new name.
                fileName = data.getStringExtra("data_free_fileName");
                showBottomDialog();
            }
        }
    }

    /**
     * 文件重命名
     *
     * @param url  在线文件地址
     * @param path 下载文件地址
     */
    public void renameWithExtension(String url, String path) {
        // Example: url ending "notes.pdf" and path ending "Notes" rename the file to "Notes.pdf".
        // Nothing happens when the downloaded file is missing or a file with the new name already
        // exists.
        String extensionName = FileTypeUtils.getExtension(url);
        File olderFile = new File(path);
        File newFile = new File(path + "." + extensionName);
        if (!olderFile.exists()) {
            return;
        } else if (newFile.exists()) {
            // 若在该目录下已经有一个文件和新名字相同，则新的文件没法改名
            Logger.debug(tag, path + "." + extensionName + "已经存在！");
            return;
        }
        olderFile.renameTo(newFile);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the download helper if one was ever started; the unregister pairs with the
        // register in initData.
        if (downloadTask != null) {
            downloadTask.release();
        }
        //反注册事件
        EventBus.getDefault().unregister(this);
    }

    //订阅方法，当接收到事件的时候，会调用该方法
    @Subscriber(tag = "download_progress")
    public void upDate(Bundle event) {
        // Empty or missing progress is ignored; otherwise the string must be a decimal integer for
        // Integer.valueOf.
        String progress = event.getString("progress");
        if (!TextUtils.isEmpty(progress)) {
            int proInt = Integer.valueOf(progress);
            LogUtil.info(">>>>>已下载进度 " + proInt);
            // Progress is dropped while no dialog is open.
            if (bottomDialog != null) {
                bottomDialog.setProgress(proInt);
            }
        }
    }
}
