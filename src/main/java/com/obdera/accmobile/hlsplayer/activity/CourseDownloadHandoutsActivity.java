/*
 * Lists the handouts of one course ware and lets the user download, open or share each one. The
 * list is loaded from the server when online; it falls back to the locally stored list when
 * offline or when the server returns nothing. Both paths copy into the shared `handouts` list, and
 * `setupAdapter` binds it. A download first fetches a fresh file URL for the item. It then checks
 * network, permission and storage before handing off to `HandoutDownloadUtils`. Progress comes
 * back as `DownloadItem` events on EventBus and updates each bean's status fields. Registration
 * happens in `readIntentExtras` and is undone in `onDestroy`.
 */
package com.obdera.accmobile.hlsplayer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.download.DownloadCenter;
import com.obdera.accmobile.app.download.DownloadConstants;
import com.obdera.accmobile.app.download.DownloadItem;
import com.obdera.accmobile.app.download.handout.HandoutDownloadUtils;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.coursenew.database.HandoutDownloadDao;
import com.obdera.accmobile.hlsplayer.adapter.HandoutAdapter;
import com.obdera.accmobile.hlsplayer.entity.HandoutDownloadBean;
import com.obdera.accmobile.hlsplayer.data.loader.PlayerListLoader;
import com.obdera.accmobile.hlsplayer.url.UrlType;
import com.obdera.accmobile.hlsplayer.player.HandoutFileNames;
import com.obdera.accmobile.personal.b.PersonalStub;
import com.obdera.accmobile.personal.view.ShareDialog;
import com.obdera.app.AppContext;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.classroom.cwarepackage.util.DownloadPathChecker;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StorageUtils;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CourseDownloadHandoutsActivity extends BaseModelActivity {

    private static final String TAG = "CourseDownloadHandoutsActivity";
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter wrapperAdapter;
    private HandoutAdapter handoutAdapter;
    private PlayerListLoader handoutRequest;
    /**
     * This one list instance is handed to the adapter once, so later refreshes clear and refill it
     * in place instead of replacing it.
     */
    private ArrayList<HandoutDownloadBean> handouts = new ArrayList<>();
    private String cwareId;
    private String subjectName;
    private String mobileTitle;
    private String yearName;
    private String savePath;

    private TextView storePathText;
    /**
     * Set by pull-to-refresh so that `requestHandouts` skips the full-screen loading view;
     * `requestHandouts` clears it again on both the online and offline paths.
     */
    private boolean refreshing;
    /**
     * Remembers the last handout a download was asked for, so a later `PersonalStub` event can
     * retry it; it stays null until the first request.
     */
    private HandoutDownloadBean pendingBean;

    private void requestDownload(final HandoutDownloadBean bean) {
        // Stored before the network check so the bean is still remembered for a retry when the
        // check makes this call return early.
        pendingBean = bean;
        if (!DownloadCenter.defaultInstance.checkNetworkForDownload(this)) {
            return;
        }
        PermissionDialogs.requestPermissions(this, new PermissionCallback() {
            @Override
            public void onGranted() {
                // Even with the permission granted, nothing starts if storage is not available;
                // `startDownload` is only reached after all three checks pass.
                if (!DownloadCenter.defaultInstance.checkStorageAvailable()) {
                    return;
                }
                startDownload(bean);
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
    private void startDownload(HandoutDownloadBean baseHandout) {
        // A `PersonalStub` event can arrive before any download was requested, in which case
        // `pendingBean` and this argument are null.
        if (baseHandout == null) {
            return;
        }
        ToastUtil.showShort(AppContext.getContext(), R.string.start_download);
        // The intent names this activity and carries the course ware ID and the three name parts,
        // so they travel with the download request given to `HandoutDownloadUtils`.
        Intent receiverIntent = new Intent(AppContext.getContext(), CourseDownloadHandoutsActivity.class);
        receiverIntent.putExtra("cwareID", baseHandout.getCwareID());
        receiverIntent.putExtra("mobileTitle", mobileTitle);
        receiverIntent.putExtra("yearName", yearName);
        receiverIntent.putExtra("subjectName", subjectName);
        HandoutDownloadUtils.startDownloadIntent(baseHandout, receiverIntent);
        // Rebinds the list so the row can show its new state at once.
        handoutAdapter.notifyDataSetChanged();

    }

    /**
     * Reads the handouts saved for this course ware and the current user. `isOnline` only picks
     * the error text. True means the server answered with an empty list, so "no handouts" is
     * shown; false means the device is offline. The error view is shown only when nothing is on
     * screen yet, so a failed refresh keeps an already loaded list.
     */
    private void refreshHandouts(boolean isOnline) {
        List<HandoutDownloadBean> handoutsLocal = HandoutDownloadDao.getHandoutList(cwareId, UserSession.getUid());
        if (!ListUtil.isEmpty(handoutsLocal)) {
            hideErrorView();
            // Passing the row count ends the pull-to-refresh state of the `LRecyclerView`.
            recyclerView.refreshComplete(handoutsLocal.size());
            handouts.clear();
            handouts.addAll(handoutsLocal);
            setupAdapter();
        } else {
            if (handouts.size() == 0) {
                if (isOnline) {
                    errorView.setMessage(R.string.no_handout_list);
                } else {
                    errorView.setErrorText("请连接网络");
                }

                showErrorView();
            }
            // Called with zero even when an older list stays on screen, so the refresh spinner
            // always stops.
            recyclerView.refreshComplete(0);

        }
    }


    /**
     * 弹出分享框
     */
    private void showFilePathDialog(String path) {
        // When external storage is not available, tapping share does nothing and shows no message.
        if (StorageUtils.isExternalStorageAvailable()) {
            ShareDialog shareDialog = new ShareDialog(this);
            shareDialog.show();
            // The same local file path is given to the QQ and WeChat share targets, and the other
            // targets are hidden.
            shareDialog.setQqFilePath(path);
            shareDialog.setWxFilePath(path);
            shareDialog.setOtherVisible(false);
        }
    }

    @Override
    protected void findViews() {
        recyclerView = (LRecyclerView) findViewById(R.id.lrv_handouts_list);
        storePathText = (TextView) findViewById(R.id.tv_store_path);
        // savePath is set by readIntentExtras, which runs before findViews.
        storePathText.setText(String.format(getString(R.string.course_download_save_to), savePath));
        titleBar.getTitle_text().setText(R.string.course_handouts_download);
    }

    @Override
    protected void setListeners() {
        // A pull-to-refresh reloads through the same path as the first load, with only the loading
        // view suppressed.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                requestHandouts();
            }
        });
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                requestHandouts();
            }
        });

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                finish();
            }
        });
    }

    /**
     * Online, the list loader is built once and reused, and the parameters are set again before
     * each start. A successful non-empty reply replaces the list. A successful empty reply falls
     * back to the local list with `isOnline` true. A failed reply shows the request error.
     * Offline, it goes straight to the local list with `isOnline` false.
     */
    private void requestHandouts() {
        if (NetworkUtil.isConnected(getApplicationContext())) {
            if (!refreshing) {
                showLoadingView();
            } else {
                refreshing = false;
            }
            if (handoutRequest == null) {
                handoutRequest = new PlayerListLoader(UrlType.COURSE_HANDOUT_DOWNLOAD, new BuildCallback() {
                    @Override
                    public void buildDataCallBack(BuildResult result) {
                        hideLoadingView();
                        if (result.getSuccess()) {
                            List<HandoutDownloadBean> handoutsServer = (List<HandoutDownloadBean>) result.getData();
                            if (!ListUtil.isEmpty(handoutsServer)) {
                                hideErrorView();
                                recyclerView.refreshComplete(handoutsServer.size());
                                handouts.clear();
                                handouts.addAll(handoutsServer);
                                setupAdapter();
                            } else {
                                refreshHandouts(true);
                                recyclerView.refreshComplete(0);
                            }
                        } else {
                            errorView.setMessage(R.string.request_error);
                            showErrorView();
                        }
                    }
                });
            }
            handoutRequest.getRequest().addParam("cwareID", cwareId);
            // The save file name is built from the subject, title and year passed in the intent,
            // the same three values used when preparing each handout's local path.
            handoutRequest.getRequest().addParam("saveFileName", HandoutFileNames.buildNameWithSuffix(subjectName, mobileTitle, yearName));
            handoutRequest.start();

        } else {
            if (refreshing) {
                refreshing = false;
            }
            refreshHandouts(false);
        }
    }

    private void setupAdapter() {
        // The adapter, listener, layout manager and footer are set up only once; later calls only
        // refresh download status and rebind the shared handouts list.
        if (handoutAdapter == null) {
            handoutAdapter = new HandoutAdapter();
            handoutAdapter.setListener(new HandoutAdapter.HandoutActionListener() {
                @Override
                public void onHandoutClick(HandoutDownloadBean baseHandout) {
                    // The string "1" marks a finished download, the value set by event code 8
                    // below. Any other value only shows a hint.
                    if ("1".equals(baseHandout.getIsDownload())) {
                        // Fills in the bean's download directory and file name; the `File` built
                        // next depends on these being set first.
                        HandoutDownloadUtils.prepareDownloadInfo(baseHandout, subjectName, mobileTitle, yearName);
                        File file = new File(baseHandout.getDownloadPath(), baseHandout.getFileName());
                        String filePath = file.getPath();
                        if (file.exists()) {
                            Intent intentLook = new Intent(CourseDownloadHandoutsActivity.this, CourseLookUpHandoutActivity.class);
                            intentLook.putExtra("title", baseHandout.getSmallListName());
                            intentLook.putExtra("filePath", filePath);
                            startActivity(intentLook);
                        } else {
                            //本地文件不存在
                            HandoutDownloadUtils.cancelDownload(baseHandout);
                            handoutAdapter.notifyDataSetChanged();
                            ToastUtil.showShort(CourseDownloadHandoutsActivity.this, "本地文件丢失请重新下载");
                        }
                    } else {
                        ToastUtil.showShort(CourseDownloadHandoutsActivity.this, "下载后才可浏览");
                    }
                }

                @Override
                public void onStartDownload(final HandoutDownloadBean baseHandout) {
                    ZhuGeTracker.trackEventPair("点击-讲义-章节列表-讲义word下载", "点击下载", baseHandout.getSmallListName());
                    HandoutDownloadUtils.prepareDownloadInfo(baseHandout, subjectName, mobileTitle, yearName);
                    if (NetworkUtil.isConnected(CourseDownloadHandoutsActivity.this)) {
                        // A new loader is made per tap, unlike the shared list loader, so each
                        // callback keeps its own `baseHandout`.
                        PlayerListLoader handoutDownloadRequest = new PlayerListLoader(UrlType.COURSE_GET_HANDOUT_DOWANLOAD_URL, new BuildCallback() {
                            @Override
                            public void buildDataCallBack(BuildResult result) {
                                List<String> downloadPaths = (List<String>) result.getData();
                                if (!ListUtil.isEmpty(downloadPaths)) {
                                    String newFilePath = downloadPaths.get(0);
                                    HandoutDownloadDao.updateFilePath(baseHandout.getSmallListID(), newFilePath);
                                    baseHandout.setJiangIiFile(newFilePath);
                                    requestDownload(baseHandout);
                                } else {
                                    handoutAdapter.notifyDataSetChanged();
                                    ToastUtil.showShort(CourseDownloadHandoutsActivity.this, "下载地址解析失败,请下拉列表刷新数据");
                                }
                            }
                        });
                        handoutDownloadRequest.getRequest().addParam("SmallListID", baseHandout.getSmallListID());
                        handoutDownloadRequest.start();

                    } else {
                        ToastUtil.showShort(CourseDownloadHandoutsActivity.this, "请连接网络");

                    }
                }

                @Override
                public void onCancelDownload(final HandoutDownloadBean baseHandout) {
                    if (baseHandout == null) {
                        return;
                    }
                    HandoutDownloadUtils.prepareDownloadInfo(baseHandout, subjectName, mobileTitle, yearName);
                    showFilePathDialog(baseHandout.getDownloadPath() + File.separator + baseHandout.getFileName());

                }
            });
            // Download state is merged into the beans before the first bind so rows show it from
            // the start.
            HandoutDownloadUtils.refreshDownloadStatus(handouts, subjectName, mobileTitle, yearName);
            handoutAdapter.setHandouts(handouts);
            // The wrapper adds pull-to-refresh and footer support around `HandoutAdapter`.
            wrapperAdapter = new LRecyclerViewAdapter(handoutAdapter);
            DLLinearLayoutManager layoutManager = new DLLinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            View foot = View.inflate(this, R.layout.newexam_qbcourse_foot_view, null);
            wrapperAdapter.addFooterView(foot);
            recyclerView.setAdapter(wrapperAdapter);
        } else {
            HandoutDownloadUtils.refreshDownloadStatus(handouts, subjectName, mobileTitle, yearName);
            handoutAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void readIntentExtras() {
        // Registration happens here, the earliest hook shown, and is paired with the unregister in
        // `onDestroy`.
        EventBus.getDefault().register(this);
        savePath = DownloadPathChecker.getDownloadPath();
        cwareId = getIntent().getStringExtra("cwareID");
        subjectName = getIntent().getStringExtra("subjectName");
        mobileTitle = getIntent().getStringExtra("mobileTitle");
        yearName = getIntent().getStringExtra("yearName");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only events posted with tag "4" reach this method. `item.progress` acts as a command code.
     * Codes -1 and 4 set status 0 and flag "0". Code 8 sets 1 and "1", the value the click handler
     * treats as downloaded. Codes 5 and 6 set 2 and "2". Code 0 drops invalid downloads from the
     * list. Any other code is only logged.
     */
    @Subscriber(tag = "4")
    public void onEventMainThread(DownloadItem item) {
        if (item == null) {
            return;
        }
        HandoutDownloadBean baseFile = null;
        // Every code except 0 changes a single bean, so it needs the bean found by the download
        // index. Code 0 works on the whole list and leaves `baseFile` null.
        if (item.progress != 0) {
            if (item.download == null || item.download.getDownloadIndex() == null || ListUtil.isEmpty(handouts)) {
                return;
            }
            baseFile = HandoutDownloadUtils.findBean(handouts, item.download.getDownloadIndex());
            if (baseFile == null) {
                return;
            }
        }

        // `baseFile` is null here for code 0, so the log prints null in that case.
        Logger.info(TAG, "DownloadReceiver cmd:" + item.progress + " baseFile: " + (baseFile != null ? baseFile.toString() : baseFile));
        switch (item.progress) {
            case -1:
            case 4:
                baseFile.setDownloadStatus(0);
                baseFile.setIsDownload("0");
                // The bean has already been updated, so without an adapter only the repaint is
                // skipped.
                if (handoutAdapter == null) {
                    return;
                }
                handoutAdapter.notifyDataSetChanged();
                break;
            case 0:
                // Removes entries `HandoutDownloadUtils` judges invalid from the shared list,
                // which the adapter then redraws.
                syncDownloadState();
                if (handoutAdapter != null) {
                    handoutAdapter.notifyDataSetChanged();
                }
                break;
            case 8:
                baseFile.setDownloadStatus(1);
                baseFile.setIsDownload("1");
                if (handoutAdapter != null) {
                    handoutAdapter.notifyDataSetChanged();
                }
                break;

            case 5:
            case 6:
                baseFile.setDownloadStatus(2);
                baseFile.setIsDownload("2");
                if (handoutAdapter != null) {
                    handoutAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void syncDownloadState() {
        HandoutDownloadUtils.removeInvalidDownloads(handouts);
    }


    @Override
    protected void loadData() {
        // Called by the base activity to make the first list request.
        requestHandouts();
    }


    @Override
    protected void initContentView() {
        setContentView(R.layout.course_download_handouts_activity);
    }

    @Subscriber
    public void onEventMainThread(PersonalStub stub) {
        // Retries the remembered handout only when `DownloadConfig` reports its download check as
        // off; a null `pendingBean` is ignored by `startDownload`.
        if (!DownloadConfig.getInstance().isDownloadCheck()) {
            requestDownload(pendingBean);
        }
    }

}
