/*
 * Lets the user pick videos of the current courseware, grouped by part in an expandable list, and
 * start a batch download of the picked ones. onAttach takes the courseware and parts from
 * CoursePlayController. onCreateContent then finds the views, binds the listeners, fetches the
 * download permission state and posts message 102, so the handler reloads the parts from VideoDao
 * and rebuilds the adapter. Selection is kept as checked flags on the Video and VideoPart objects
 * plus the selectedCount counter; each selection handler keeps these in step and then calls
 * refreshSelectionState to redraw the select-all icon and the badge. downloadAll checks the
 * selection, permission state, network, runtime permission and storage, then posts startDownload
 * to the handler; EventBus events tagged "1" carry DownloadItem progress that updates the matching
 * videos in place.
 */
package com.obdera.accmobile.hlsplayer.chapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.download.DownloadCenter;
import com.obdera.accmobile.app.download.DownloadConstants;
import com.obdera.accmobile.app.download.DownloadItem;
import com.obdera.accmobile.app.download.video.VideoDownloadUtils;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.app.ui.widget.DownloadTitleBar;
import com.obdera.accmobile.course.adapter.DownloadVideoListAdapter;
import com.obdera.accmobile.course.cache.CourseCacheUtils;
import com.obdera.accmobile.course.download.CourseDownloadRequest;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.course.request.ListRequest;
import com.obdera.accmobile.course.request2.CourseUrlType;
import com.obdera.accmobile.course.ui.DownloadingActivity;
import com.obdera.accmobile.course.ui.OpenDownloadActivity;
import com.obdera.accmobile.course.util.CourseDialog;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.cache.VideoDao;
import com.obdera.accmobile.newexam.entity.doquesiton.TutorshipInstanceBean;
import com.obdera.accmobile.personal.b.PersonalStub;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.app.AppContext;
import com.obdera.framework.util.SafeHandler;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.LoadingDialogs;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.classroom.cwarepackage.util.DownloadPathChecker;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The type parameter only flows into ListRequest and buildCallback; the fragment never reads the
 * returned elements, only whether the list is non-empty. newInstance creates a raw instance.
 */
public class DownloadVideoFragment<S> extends DisposableBaseFragment {
    private RelativeLayout loadingLayout;
    private RelativeLayout leftLayout;
    private TextView pointTextView;
    private TextView typeButton;
    private ImageView closeImageView;
    private ImageView allImageView;
    private TextView downloadTextView;
    private ExpandableListView videoListView;
    /**
     * Read from the "mediaType" argument in onCreate. A value of 1 hides the quality toggle, and
     * the value is passed to VideoDao, the adapter, the downloading counts and the downloading
     * screen.
     */
    public int mediaType = 0;

    private DownloadVideoListAdapter adapter;
    private Cware cware;
    private ArrayList<VideoPart> videoParts;

    /**
     * Mirrors the select-all icon. The select-all button sets it directly, and
     * refreshSelectionState recomputes it from selectedCount and selectableCount.
     */
    private boolean selectAll;
    /**
     * False while the user drags the list. Progress events with code 5 are ignored while it is
     * false, so the video keeps its old numbers and the adapter is not refreshed until the list
     * settles.
     */
    private boolean scrollIdle = true;

    /**
     * Number of checked videos with download status 0. It is adjusted by hand in each selection
     * path rather than recounted, so any new code that flips a video's checked flag must also
     * change this count.
     */
    private int selectedCount;
    /**
     * 可被选中的视频数目
     */
    private int selectableCount;

    private boolean loading = false;

    /**
     * Blocks re-entry into downloadAll from the moment permission is granted until the posted
     * download runnable finishes.
     */
    private boolean downloading = false;

    /**
     * Comes from CourseCacheUtils or from the server. A value of 1 lets downloadAll proceed; any
     * other value, combined with distanceDays > 0, shows the not-prepared dialog instead.
     */
    private int downloadState;
    /**
     * Set only by the server response in loadDownloadState, so it stays 0 until that reply
     * arrives, and downloadAll does not block in the meantime.
     */
    private int distanceDays;

    /**
     * 标记是否 准备 下载功能 ，不是实际是否下载
     */
    private boolean pendingDownload = false;

    /**
     * Only the touch-scroll and idle states change scrollIdle. A fling leaves the flag as it was,
     * so a drag that turns into a fling stays non-idle until the list stops.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                scrollIdle = false;
            } else if (scrollState == SCROLL_STATE_IDLE) {
                scrollIdle = true;
            }
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

    };

    /**
     * Runs when the video list request returns. A successful, non-empty result only posts message
     * 101 and lets the handler decide between refreshing and fetching again; the returned items
     * are not stored in videoParts.
     */
    private BuildCallback<S> buildCallback = new BuildCallback<S>() {

        public void buildDataCallBack(BuildResult<S> buildResult) {
            if (buildResult != null && buildResult.getSuccess()) {
                ArrayList<S> list =
                        (ArrayList<S>) buildResult.getData();
                if (list != null && list.size() > 0) {
                    if (null != handler) {
                        handler.sendEmptyMessage(101);
                    }
                }
            }
        }
    };

    /**
     * Reads the cached state, keyed by subject and user. When that state is not 1, it asks the
     * server using the app version and courseware id, and on reply code 1 takes downLoad and
     * distanceDay from the JSON.
     */
    private void loadDownloadState() {
        if (cware == null) {
            cware = CoursePlayController.getInstance().getCware();
        }
        if (cware == null) {
            return;
        }
        downloadState =
                CourseCacheUtils.getDownloadState(cware.getEduSubjectID(), UserSession
                        .getUid());

        if (downloadState != 1) {
            String version = PhoneUtil.getVersionName(getActivity());
            CourseDownloadRequest downloadRequest =
                    new CourseDownloadRequest(
                            version,
                            cware.getCwID(),
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    if (response.optInt("code") == 1) {
                                        downloadState = response.optInt("downLoad");
                                        distanceDays = response.optInt("distanceDay");

                                        // Only state 1 is written back to the cache. Any other
                                        // answer lives only in the fields for this fragment's
                                        // lifetime.
                                        if (downloadState == 1) {
                                            CourseCacheUtils.saveDownloadState(
                                                    UserSession.getEduSubjectId(), UserSession.getUid(),
                                                    downloadState);
                                        }
                                    }
                                }
                            }, null);
            BaseApplication.getInstance().addToRequestQueue(downloadRequest, TAG);
        }
    }

    /**
     * 把下载状态大于 1 的视频重置为状态 4 并刷新列表
     */
    private void resetDownloadingVideos() {
        if (videoParts == null) {
            return;
        }

        for (VideoPart part : videoParts) {
            for (Video video : part.getVideoList()) {
                // Statuses 0 and 1 are left alone; for example, 2 and 6 both become 4.
                if (video.getDownloadStatus() > 1) {
                    video.setDownloadStatus(4);
                }
            }
        }
        refreshAdapter();
    }

    /**
     * The media type is stored in the arguments bundle under "mediaType", and onCreate reads it
     * back from there, so it is still present when the fragment is re-created.
     */
    public static DownloadVideoFragment newInstance(int mediaType) {
        DownloadVideoFragment fragment = new DownloadVideoFragment();
        Bundle args = new Bundle();
        args.putInt("mediaType", mediaType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 重新加载数据
     */
    private void reloadVideos() {
        if (cware != null) {
            // Replaces the list taken from CoursePlayController in onAttach with parts read from
            // VideoDao for this courseware and media type.
            videoParts = VideoDao.getVideoParts(cware.getCwID(), cware.getCwareID(), false, mediaType);
            // Clearing the adapter makes refreshAdapter build a new one and expand every group
            // again, instead of only handing it the new list.
            adapter = null;
            // Statuses are refreshed before refreshAdapter runs, so selectableCount counts status
            // 0 videos against the current download state.
            VideoDownloadUtils.refreshPartsDownloadStatus(videoParts, mediaType);
            refreshAdapter();
        }
    }

    /**
     * Handles three messages. 100 clears the selection after a batch download starts, 101 comes
     * from buildCallback, and 102 is posted at creation to load the parts.
     */
    private SafeHandler handler = new SafeHandler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                case 100:
                    clearSelection();
                    break;
                case 101:
                    // If parts are already present, a list result only refreshes the view. If
                    // there are none, it fetches again when online; otherwise it shows a toast and
                    // hides the spinner.
                    if (videoParts != null && videoParts.size() > 0) {
                        refreshAdapter();
                    } else {
                        if (NetworkUtil.isConnected(getActivity())) {
                            loadVideoList();
                        } else {
                            ToastUtil.showShort(getActivity(), R.string.global_no_internet);
                            hideLoading();
                        }

                    }
                    break;
                case 102:
                    reloadVideos();
                    break;
                default:
                    break;
            }

            return false;
        }
    });

    protected void hideLoading() {
        loading = false;
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the tracking page map with the current tutorship id and name, adds param to it, and
     * reports one navigation-click event with device data.
     */
    private void trackClick(String param) {
        Map<String, String> siteMap = ZhuGeTracker.buildPageMap("","","","", TutorshipInstanceBean.getInstance().getTutorshipId(), TutorshipInstanceBean.getInstance().getTutorshipName());
        siteMap.put("",param);
        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮",siteMap);
    }

    /**
     * Delivered by EventBus after the registration in onCreate. When the download-check setting is
     * off and pendingDownload is still set, downloadAll runs again. The flag is cleared right
     * after, so even a flag that this new call sets is dropped, and each event retries at most
     * once.
     */
    @Subscriber
    public void onEventMainThread(PersonalStub personalStub) {
        if (!DownloadConfig.getInstance().isDownloadCheck()) {
            if (pendingDownload) {
                downloadAll();
            }
            clearPendingDownload();
        }
    }

    private void initData() {

    }

    @Override
    public TitleBarView createTitleBar() {
        // Supplies the titleBar whose left and right buttons are wired in bindListeners.
        return new DownloadTitleBar(getContext());
    }

    /**
     * Requires cware to be non-null, since its id is sent as a request parameter. The answer comes
     * back through buildCallback and then message 101.
     */
    private void loadVideoList() {
        showLoading();
        ListRequest<S> listRequest = new ListRequest<S>(
                CourseUrlType.VIDEO_LIST, buildCallback);
        listRequest.getRequest()
                .addParam("", cware.getCwID());
        listRequest.start();
    }

    @Override
    protected void onCreateContent(Bundle state) {
        // Order matters here. findViews must run before bindListeners and updateViews touch the
        // views. The parts load through message 102, so the reload runs later, when the handler
        // processes the message.
        setContentLayout(R.layout.fragment_download_video);
        initData();
        findViews();
        bindListeners();
        updateViews();
        loadDownloadState();
        handler.sendEmptyMessage(102);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before onCreate and onCreateContent, so loadDownloadState and the first
        // refreshAdapter call in updateViews already see the courseware and parts.
        cware = CoursePlayController.getInstance().getCware();
        videoParts = (ArrayList<VideoPart>) CoursePlayController.getInstance().getVideoParts();

        //当课程数据为空的时候，退出下载
        if (cware == null) {
            ToastUtil.showShort(AppContext.getContext(), R.string.course_cware_empty);
            // Finishing the activity does not stop creation here. The later null checks on cware
            // in loadDownloadState, reloadVideos and refreshAdapter let creation pass without a
            // courseware.
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pairs with the unregister call in onDestroy; both subscriber methods depend on this
        // registration.
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mediaType = bundle.getInt("mediaType", 0);
        }
    }

    private void findViews() {
        loadingLayout = (RelativeLayout) findView(R.id.loading_dialog);

        leftLayout = (RelativeLayout) findView(R.id.leftLayout);
        pointTextView = (TextView) findView(R.id.tv_point);

        typeButton = (TextView) findView(R.id.typeButton);
        closeImageView = (ImageView) findView(R.id.closeTextView);
        allImageView = (ImageView) findView(R.id.allImageView);
        downloadTextView = (TextView) findView(R.id.downloadTextView);
        videoListView = (ExpandableListView) findView(R.id.videoListView);
    }

    private void bindListeners() {

        videoListView.setOnScrollListener(scrollListener);

        // Opens the downloading list for the same media type. The title bar's right button does
        // the same and also tracks the click.
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(getActivity(), DownloadingActivity.class);
                intent.putExtra("mediaType", mediaType);
                startActivity(intent);
            }
        });


        typeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                clearPendingDownload();
                // Flips the stored quality setting between "1" and "0", and the toast names the
                // quality that comes next: standard definition after switching to "0", high
                // definition after switching to "1". Any pending download is dropped first.
                if ("1".equals(DownloadConfig.getInstance().getDownloadVideoType())) {
                    typeButton.setText("");
                    ToastUtil.showShort(getActivity(), "接下来将会下载标清");
                    DownloadConfig.getInstance().setDownloadVideoType("0");
                } else {
                    typeButton.setText("");
                    ToastUtil.showShort(getActivity(), "接下来将会下载高清");
                    DownloadConfig.getInstance().setDownloadVideoType("1");
                }
            }

        });

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                getActivity().finish();
            }

        });

        // Both branches reset selectedCount to 0 and then walk all parts. Only videos with status
        // 0 change their checked flag or add to the count, so videos with any other status keep
        // their flags.
        allImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                clearPendingDownload();
                if (selectAll) {
                    selectedCount = 0;
                    if (videoParts != null) {
                        for (VideoPart part : videoParts) {
                            part.setChecked(false);
                            for (Video video : part.getVideoList()) {
                                if (video.getDownloadStatus() == 0) {
                                    video.setChecked(false);
                                }
                            }
                        }
                    }
                    selectAll = false;
                    allImageView.setImageResource(R.drawable.list_btn_duoxuan_uns);
                    trackClick("");
                } else {
                    // Every part is marked checked, and the count comes only from status 0 videos.
                    // Example: two parts of 3 and 2 videos, with 4 of them at status 0, give
                    // selectedCount 4.
                    selectedCount = 0;
                    if (videoParts != null) {
                        for (VideoPart part : videoParts) {
                            part.setChecked(true);
                            for (Video video : part.getVideoList()) {
                                if (video.getDownloadStatus() == 0) {
                                    video.setChecked(true);
                                    selectedCount++;
                                }
                            }
                        }
                    }
                    selectAll = true;
                    allImageView.setImageResource(R.drawable.list_btn_duoxuan_s);
                    trackClick("");
                }
                refreshSelectionState();
            }

        });

        downloadTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The click is tracked even when downloadAll returns early without starting
                // anything.
                downloadAll();
                trackClick("");
            }
        });

        videoListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                ViewClickTracker.onGroupClick(this, parent, v, groupPosition, id);
                // Returning false lets ExpandableListView expand or collapse the group itself;
                // this listener only reports the click.
                return false;
            }

        });

        videoListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Toggles a single video; only videos with status 0 change. Returning true marks
                // the click as consumed.
                ViewClickTracker.onChildClick(this, parent, v, groupPosition, childPosition, id);

                // Group and child positions are used directly as indexes into videoParts and its
                // video lists, the same list that was handed to the adapter.
                VideoPart part = videoParts.get(groupPosition);
                List<Video> videoList = part.getVideoList();
                Video video = videoList.get(childPosition);
                if (!video.isChecked()) {
                    trackClick("");
                    if (video.getDownloadStatus() == 0) {
                        video.setChecked(true);
                        selectedCount++;
                        // The part is first marked checked and then recomputed. It stays checked
                        // only if every video in it is now checked; for example, in a part of 3
                        // videos where 2 were already checked, checking the third makes it true.
                        part.setChecked(true);
                        // 检查是否要把Part的状态改变为全部选中
                        boolean allselected = true;
                        for (Video video1 : videoList) {
                            if (!video1.isChecked()) {
                                allselected = false;
                                break;
                            }
                        }
                        part.setChecked(allselected);

                    }
                } else if (video.getDownloadStatus() == 0) {
                    video.setChecked(false);
                    selectedCount--;
                    part.setChecked(false);
                }
                refreshSelectionState();
                return true;
            }
        });

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host activity first and tracks the click afterwards.
                ViewClickTracker.onClick(v);
                getActivity().finish();
                trackClick("");
            }

        });

        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(getActivity(), DownloadingActivity.class);
                intent.putExtra("mediaType", mediaType);
                startActivity(intent);
                trackClick("");
            }
        });
    }

    private void updateViews() {
        // Starts with the unselected icon and hides the quality toggle for media type 1. The
        // refreshAdapter call at the end builds the first adapter from the parts set in onAttach.
        allImageView.setImageResource(R.drawable.list_btn_duoxuan_uns);
        if (mediaType == 1) {
            typeButton.setVisibility(View.INVISIBLE);
        }
        if ("1".equals(DownloadConfig.getInstance().getDownloadVideoType())) {
            typeButton.setText("");
        } else {
            typeButton.setText("");
        }
        refreshAdapter();
    }

    private void refreshAdapter() {

        // Recounts status 0 videos into selectableCount, updates the downloading badge, and then
        // either hands videoParts to the existing adapter or builds a new one, attaches the part
        // listener and expands all groups. selectedCount is not touched here.
        if (videoParts == null || cware == null) {
            return;
        }
        selectableCount = 0;
        for (VideoPart part : videoParts) {
            List<Video> videoList = part.getVideoList();
            if (videoList != null) {
                for (Video video : videoList) {
                    if (video.getDownloadStatus() == 0) {
                        selectableCount++;
                    }
                }
            }
        }

        int count =
                CourseCacheUtils.getDownloadingCount(UserSession.getUid(), mediaType);
        // Badge example: 3 downloads recorded in CourseCacheUtils for this user and media type
        // show "3"; a count of 0 hides the badge.
        if (count > 0) {
            pointTextView.setVisibility(View.VISIBLE);
            pointTextView.setText(count + "");
        } else {
            pointTextView.setVisibility(View.GONE);
        }

        // The badge is already updated at this point, but the adapter needs an activity context,
        // so without one the method stops here.
        if (getActivity() == null) {
            return;
        }

        // Reusing the adapter leaves the groups expanded or collapsed as they are; only a newly
        // built adapter triggers the expand loop below.
        if (adapter != null) {
            adapter.setVideoParts(videoParts);
        } else {
            adapter =
                    new DownloadVideoListAdapter(getActivity(),
                            videoParts, cware.getCwID(), mediaType);
            videoListView.setAdapter(adapter);
            // Toggles a whole part. It finds every part with the same partID and flips only status
            // 0 videos whose flag differs, so selectedCount changes by exactly the number of
            // videos flipped; for example, a part with 4 status 0 videos, 1 of them already
            // checked, adds 3 when selected.
            adapter.setListener(new DownloadVideoListAdapter.OnPartClickListener() {
                @Override
                public void onPartSelected(VideoPart partss) {
                    if (partss.isChecked()) {
                        partss.setChecked(false);
                        for (VideoPart parts : videoParts) {
                            // equals is called on each listed part's ID, so getPartID must not
                            // return null for any part in videoParts.
                            if (parts.getPartID().equals(partss.getPartID())) {
                                for (Video video1 : parts
                                        .getVideoList()) {
                                    if (video1.getDownloadStatus() == 0 && video1.isChecked()) {
                                        video1.setChecked(false);
                                        selectedCount--;
                                    }
                                }
                            }
                        }
                    } else {
                        trackClick("");
                        partss.setChecked(true);
                        for (VideoPart parts : videoParts) {
                            if (parts.getPartID().equals(partss.getPartID())) {
                                for (Video video1 : parts
                                        .getVideoList()) {
                                    if (video1.getDownloadStatus() == 0 && !video1.isChecked()) {
                                        video1.setChecked(true);
                                        selectedCount++;
                                    }
                                }
                            }
                        }
                    }
                    refreshSelectionState();
                }
            });
            // Expands every group once, when the adapter is first created.
            for (int i = 0; i < videoParts.size(); i++) {
                videoListView.expandGroup(i);
            }

        }
    }

    private void clearPendingDownload() {
        pendingDownload = false;
    }

    // 批量下载
    public void downloadAll() {
        // Does nothing while a batch is in progress, when the courseware or parts are missing, or
        // when no video is selected.
        if (downloading) {
            return;
        }

        if (cware == null || videoParts == null) {
            return;
        }
        if (selectedCount == 0) {
            return;
        }
        // The state is read again from the cache on each call, and it blocks only when it is not 1
        // and the server has reported days left. Example: state 0 with distanceDays 5 shows the
        // dialog, while state 0 with distanceDays 0 continues.
        downloadState = CourseCacheUtils.getDownloadState(cware.getEduSubjectID(), UserSession.getUid());
        if (downloadState != 1 && distanceDays > 0) {
            showNotPreparedDialog();
            return;
        }

        // Set before the network check. If that check fails, the permission is denied or storage
        // is unavailable, the flag stays true, and a later PersonalStub event can run downloadAll
        // again.
        pendingDownload = true;

        if (!DownloadCenter.defaultInstance.checkNetworkForDownload(getActivity())) {
            return;
        }


        // After permission is granted, storage is checked, downloading is set and a non-cancelable
        // progress dialog is shown. The download itself is posted to the handler, so it runs after
        // this callback returns.
        PermissionDialogs.requestPermissions(getActivity(), new PermissionCallback() {
            @Override
            public void onGranted() {
                if (!DownloadCenter.defaultInstance.checkStorageAvailable()) {
                    return;
                }
                downloading = true;
                final ProgressDialog progressDialog = LoadingDialogs.createProgressDialog(getActivity(), getString(R.string.download_batch_start_downloading));
                progressDialog.setCancelable(false);

                // Showing and cancelling the dialog are wrapped, so a failure such as a window
                // that is no longer valid is only logged and the download still goes ahead.
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {

                    @Override
                    public void run() {

                        startDownload();

                        try {
                            progressDialog.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The downloading and pendingDownload flags are reset only here, after
                        // startDownload returns. If the storage check failed, downloading was
                        // never set in the first place.
                        downloading = false;

                        clearPendingDownload();

                    }
                });

            }

            @Override
            public void onDenied() {
                ToastUtil.showShort(getContext(), R.string.request_storage_fail);
            }
        }, getString(R.string.request_storage_title_hint), getString(R.string.request_storage_hint), DownloadConstants.PERMISSIONS);

    }

    private void startDownload() {
        // Downloads only when DownloadPathChecker returns a non-empty path; message 100 then
        // clears the selection. Otherwise nothing starts and the selection stays as it is.
        String savePath = DownloadPathChecker.getDownloadPath();
        if (!TextUtil.isEmpty(savePath)) {
            VideoDownloadUtils.downloadCheckedVideos(videoParts, cware, savePath, mediaType);
            handler.sendEmptyMessage(100);
        }
    }

    @SuppressLint("ShowToast")
    private void showNotPreparedDialog() {
        // The dialog is shown first and its views are filled afterwards, with distanceDays
        // formatted into the message. Confirm closes the dialog and opens OpenDownloadActivity;
        // cancel only closes it.
        final CourseDialog dialog = new CourseDialog(getActivity());

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        CourseDialog.CourseView view = dialog.getCourseView();

        String preparedMessage = getString(R.string.download_not_prepare_title);
        String message = String.format(getString(R.string.download_not_prepare_day_left), distanceDays);

        view.titleView.setText(preparedMessage);
        view.messageView.setText(message);

        view.confirmView.setText(R.string.download_apply_immediately);
        view.cancelView.setText(R.string.download_wait_continue);

        view.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                try {
                    dialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view.confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                try {
                    dialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(getActivity(), OpenDownloadActivity.class);

                startActivity(intent);
            }
        });
    }

    /**
     * Unlike the select-all path, this unchecks every video whatever its status, then sets the
     * count to 0.
     */
    private void clearSelection() {
        if (videoParts != null) {
            for (VideoPart part : videoParts) {
                part.setChecked(false);
                for (Video video : part.getVideoList()) {
                    video.setChecked(false);
                }
            }
        }
        selectedCount = 0;
        refreshSelectionState();
    }

    protected void showLoading() {
        loading = true;
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新选择状态
     */
    public void refreshSelectionState() {
        // Recounts selectable videos, then sets the select-all icon from the counts: 0 selected
        // turns it off, selected at or above selectable turns it on, and anything in between turns
        // it off. Example: 5 selectable with 5 selected turns it on, while 4 selected leaves it
        // off.
        if (videoParts == null) {
            return;
        }

        selectableCount = 0;
        for (VideoPart part : videoParts) {
            List<Video> videoList = part.getVideoList();
            if (videoList != null) {
                for (Video video : videoList) {
                    if (video.getDownloadStatus() == 0) {
                        selectableCount++;
                    }
                }
            }
        }

        // Without an adapter nothing is redrawn, so calls made before the first refreshAdapter
        // only update selectableCount.
        if (adapter != null) {
            if (selectedCount == 0) {
                selectAll = false;
                allImageView.setImageResource(R.drawable.list_btn_duoxuan_uns);
            } else if (selectedCount > selectableCount || selectedCount == selectableCount) {
                selectAll = true;
                allImageView.setImageResource(R.drawable.list_btn_duoxuan_s);
            } else {
                selectAll = false;
                allImageView.setImageResource(R.drawable.list_btn_duoxuan_uns);
            }

            int count = CourseCacheUtils.getDownloadingCount(UserSession.getUid(), mediaType);
            if (count > 0) {
                pointTextView.setVisibility(View.VISIBLE);
                pointTextView.setText(count + "");
            } else {
                pointTextView.setVisibility(View.GONE);
            }

            // Redraws the rows so that the checked flags changed by the caller appear on screen.
            adapter.notifyDataSetChanged();
        }
    }

    @Subscriber(tag = "1")
    public void onEventMainThread(final DownloadItem item) {
        // Receives events posted with tag "1". For any progress other than 0, the video is looked
        // up by its download index in videoParts, and the event is dropped if the video is not
        // found; progress 0 needs no video because it resets all of them.
        if (item == null) {
            return;
        }

        Video video = null;
        if (item.progress != 0) {
            DownloadItem downloadItem = item;
            if (downloadItem.download == null || downloadItem.download.getDownloadIndex() == null) {
                return;
            }

            if (ListUtil.isEmpty(videoParts)) {
                return;
            }

            video = VideoDownloadUtils.findVideoInParts(videoParts, downloadItem.download.getDownloadIndex());
            if (video == null) {
                return;
            }
        }

        switch (item.progress) {

            case 5:

                // Events that arrive during a drag are dropped, so the row keeps its earlier size
                // and percent until a later event comes in.
                if (!scrollIdle) {
                    return;
                }
                video.setDownloadStatus(2);
                video.setDownloadSize(item.download.getDownloadSize());
                video.setFileSize(item.download.getFileSize());
                video.setPercent(item.download.getPercent());
                break;

            // Codes -1 and 4 both set status 4.
            case -1:
                video.setDownloadStatus(4);
                break;

            case 4:
                video.setDownloadStatus(4);
                break;

            // Sets status 1, takes the file size as the downloaded size, and records the local
            // path from CourseCacheUtils for this courseware, video and media type.
            case 8:
                video.setPercent(item.download.getPercent());
                video.setDownloadSize(item.download.getFileSize());
                video.setFileSize(item.download.getFileSize());
                video.setDownloadStatus(1);
                String downloadPath = CourseCacheUtils.getDownloadPath(cware.getCwID(),
                        video.getVideoID(), "" + mediaType);
                video.setDownloadPath(downloadPath);
                break;

            // Makes the same size update as code 8, but sets status 6 and records no path.
            case 6:
                video.setPercent(item.download.getPercent());
                video.setDownloadSize(item.download.getFileSize());
                video.setFileSize(item.download.getFileSize());
                video.setDownloadStatus(6);
                break;

            // Resets every video above status 1 to status 4 and refreshes the list inside that
            // call, so it returns here instead of reaching the shared refresh below.
            case 0:
                resetDownloadingVideos();
                return;
            // Any other code changes nothing and skips the refresh.
            default:
                return;
        }
        // Each handled code ends in refreshAdapter, which recounts the selectable videos, so a
        // video that has left status 0 no longer counts.
        refreshAdapter();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The adapter is cleared and the subscription removed before super runs, so later EventBus
        // events no longer reach this fragment.
        adapter = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
