/*
 * Shows a course's chapters and their videos in an expandable RecyclerView and keeps the row
 * marked as playing in step with the player. Chapter data comes from local DAOs, chosen by
 * purchase state and free mode, or from a network request through CoursePlayController when the
 * unpurchased cache is empty. onChaptersLoaded then pushes the list into PlayerDataManager and the
 * adapter. The adapter's selection callback routes to onVideoSelected, which asks unpurchased
 * users to log in or buy before scrolling the list and telling a CourseWareActivity host to show
 * the video. EventBus handlers for player creation, position sync, mode switches, video changes
 * and finished downloads all update the shared chapters, currentVideo and lastVideo fields.
 */
package com.obdera.accmobile.hlsplayer.chapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.hlsplayer.adapter.VideoExpandAdapter;
import com.obdera.accmobile.hlsplayer.cache.FreeCourseDao;
import com.obdera.accmobile.hlsplayer.cache.LastPositionFreeDao;
import com.obdera.accmobile.hlsplayer.cache.VideoDao;
import com.obdera.accmobile.hlsplayer.controller.CompletionCallback;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.controller.ResultCallback;
import com.obdera.accmobile.hlsplayer.player.ChapterPositionUtil;
import com.obdera.accmobile.hlsplayer.player.LoginPromptDialog;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.newexam.entity.doquesiton.TutorshipInstanceBean;
import com.obdera.accmobile.newplayer.PlayerItemFactory;
import com.obdera.accmobile.newplayer.video.CourseWareActivity;
import com.obdera.accmobile.newplayer.video.PlayerDataManager;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.dlrecordlibrary.studyrecord.common.RecordDBManager;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppStatus;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ChapterListFragment extends DisposableBaseFragment  {

    /**
     * True means only trial chapters are listed (FreeCourseDao.listType1Parts). initViews sets it
     * from the purchase state, and set_video_type events change it later.
     */
    private boolean isFreeMode = false;
    /**
     * Chapter list read by every event handler. loadChapters replaces it and onDestroy sets it to
     * null.
     */
    private List<VideoPart> chapters = null;

    private RecyclerView playerList;//章节
    /**
     * Wraps the adapter so that each chapter is a group that can expand. refreshVideo scrolls to
     * and expands a group by its chapter index.
     */
    private RecyclerViewExpandableItemManager expandableManager;
    private VideoExpandAdapter adapter;
    /**
     * The adapter actually set on the RecyclerView. updateDownloadStatus notifies this one, while
     * the other paths notify the inner adapter.
     */
    private RecyclerView.Adapter wrapperAdapter;

    //当前视频播放
    private Video currentVideo;
    //上一个播放视频
    private Video lastVideo;
    private String title;
    private Activity hostActivity;
    //试听提示
    private LoginPromptDialog tipView;
    /**
     * Handed to the adapter as its selection callback. It runs onVideoSelected first and reports
     * the click only for a non-null video, using the fragment title as the description.
     */
    private ResultCallback<Video> videoSelectListener = new ResultCallback<Video>() {
        @Override
        public void onResult(Video video) {
            onVideoSelected(video);
            if (video != null)
                reportPlayClick(video.getVideoName(), title);
        }
    };
    /**
     * Used by the retry button: once the request completes, the list reloads and jumps back to the
     * playing video.
     */
    private CompletionCallback playerRefreshListener = new CompletionCallback() {
        @Override
        public void onComplete() {
            loadChapters(true);
        }
    };
    /**
     * A purchase posts false under the open_shopping tag. A login opens the login page.
     */
    private LoginPromptDialog.DialogListener tipListener = new LoginPromptDialog.DialogListener() {//选择按钮的回调
        @Override
        public void onPurchase(Context context) {
            EventBus.getDefault().post(false, "open_shopping");
        }

        @Override
        public void onLogin(Context context) {
            LoginHelper.openLoginPage(getContext());
        }
    };

    public ChapterListFragment() {

    }

    /**
     * The title stored here is read back in onCreate, with "" as the default, and is later sent as
     * the description of click reports.
     */
    public static ChapterListFragment newInstance(String title) {
        ChapterListFragment fragment = new ChapterListFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the page properties from the shared tutorship id and name, adds the tapped video's
     * name, then sends the navigation-click event.
     */
    private void reportPlayClick(String videoName, String description) {
        Map<String, String> properties = ZhuGeTracker.buildPageMap("课程播放", description, "", "",
                TutorshipInstanceBean.getInstance().getTutorshipId(),
                TutorshipInstanceBean.getInstance().getTutorshipName());
        properties.put("按钮名称", videoName);
        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", properties);
    }

    /**
     * Turns the parts into PlayerItems for the current courseware and stores both lists in
     * PlayerDataManager. It does nothing when there is no courseware. It runs before the null
     * check in onChaptersLoaded, so it can also receive a null list.
     */
    private void setPlayList(List<VideoPart> parts) {
        Cware cware = CoursePlayController.getInstance().getCware();
        if (cware == null)
            return;
        List<PlayerItem> playerItems = PlayerItemFactory.createPlayerItems(true, cware.getCwareUrl(),
                cware.getCwareID(), cware.getCwID(), cware.getEduSubjectID(),
                UserSession.getUid(), cware.getCwareName(),  parts);
        PlayerDataManager.getInstance().setPlayerItems(playerItems);
        PlayerDataManager.getInstance().setVideoParts(parts);
    }

    //加载章节到播放列表之后的操作
    private void onChaptersLoaded(List<VideoPart> chapters, boolean toPosition) {
        setPlayList(chapters);
        hideLoading();
        // Null means loading failed and the retry error view is shown. An empty list still shows
        // the content view, just with no rows.
        if (chapters != null) {
            showContentView();
            adapter.setParts(chapters);
            adapter.notifyDataSetChanged();
            // True on the first load and on retries. A mode switch passes false, so the list is
            // redrawn without jumping or replaying.
            if (toPosition) {
                highlightPlayingVideo();
            }
        } else {
            EmptyViewHelper.setErrorText("获取章节数据失败，点击重试");
            showErrorView();
        }
    }

    //控制课件
    private void playInCourseWare(Video video) {
        try {
            // The instanceof test is already false for null. Hosts of any other type are ignored,
            // and an exception from showVideo is logged rather than thrown.
            if (hostActivity != null && hostActivity instanceof CourseWareActivity) {
                CourseWareActivity act = (CourseWareActivity) hostActivity;
                act.showVideo(video);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "initPlayer: " + e.toString());
        }
    }

    //刷新章节
    private void jumpToVideo(Video video) {
        // A null video only shows a toast. No scrolling happens.
        if (video == null) {
            Toast.makeText(getContext(), R.string.video_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The index is looked up in the controller's video parts, not in this fragment's list. The
        // bundle uses the same keys that sync_chapter_position events carry, so refreshVideo
        // handles both the same way.
        int position = ChapterPositionUtil.findPartIndexByVideoId(CoursePlayController.getInstance().getVideoParts(), video.getVideoID());
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("videoID", video.getVideoID());
        refreshVideo(bundle);
    }

    //初始化
    private void initViews() {
        playerList = (RecyclerView) findView(R.id.player_list_recycler);
        expandableManager = new RecyclerViewExpandableItemManager(null);
        adapter = new VideoExpandAdapter(videoSelectListener);
        playerList.setLayoutManager(new DLLinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) playerList.getItemAnimator()).setSupportsChangeAnimations(false);
        wrapperAdapter = expandableManager.createWrappedAdapter(adapter);
        playerList.setAdapter(wrapperAdapter);
        // Attached after the wrapped adapter is set, so the manager works on the adapter it
        // created.
        expandableManager.attachRecyclerView(playerList);
        //登录提示框
        tipView = new LoginPromptDialog(getContext(), tipListener);
        resetView();

        // Free mode is decided once here, from the purchase state. Only set_video_type events
        // change it afterwards.
        isFreeMode = !UserSession.hasPurchased();

        // The retry button requests the free list or the full list according to the current mode,
        // then reloads through playerRefreshListener.
        EmptyViewHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                if (isFreeMode)
                    CoursePlayController.getInstance().requestFreeVideoList(playerRefreshListener);
                else
                    CoursePlayController.getInstance().requestVideoList(playerRefreshListener);
            }
        });
        // The first load passes true, so the controller's first video is found, marked and played.
        loadChapters(true);
    }

    //刷新上一个播放视频的最后播放位置
    @Subscriber(tag = "createPlayer")
    private void refreshLastVideo(String tag) {
        // There is nothing to update before a second video has played or before the views exist.
        if (lastVideo == null || adapter == null)
            return;
        PlayerItem item = lastVideo.getPlayerItem();
        if (UserSession.hasPurchased()) {
            int position = RecordDBManager.getInstance().getLastPlayPosition(item.getUid(),
                    item.getEduSubjectId(), item.getCourseId(), item.getVideoId());//毫秒
            lastVideo.setLastPosition(position / 1000);
            item.setPosition(position);
        } else {
            int lastPlayPosition = LastPositionFreeDao.getNextBeginTime(item.getCwId(), item.getVideoId());//秒
            lastVideo.setLastPosition(lastPlayPosition);
            item.setPosition(lastPlayPosition * 1000);
        }
        adapter.notifyDataSetChanged();
    }
    @Override
    public TitleBarView createTitleBar() {
        return null;
    }
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentLayout(R.layout.hls_chapter_fragment);
        // Registered before initViews so handlers can run against the views it builds. onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initViews();
    }
    //播放课程
    public void onVideoSelected(Video video) {
        if (hostActivity != null && hostActivity instanceof CourseWareActivity) {
            CourseWareActivity act = (CourseWareActivity) hostActivity;
            act.setShowLastRecord(false);//隐藏上次学习视频
        }
        if (UserSession.hasPurchased()) {
            //若为收费课程，如果与先前所选不同，先更新前一个的播放状态到课时列表
            if (currentVideo != null && !currentVideo.equals(video)) {
                currentVideo.setHasPlay(false);
                lastVideo = currentVideo;
                adapter.notifyDataSetChanged();
            }
            currentVideo = video;
        } else {
            // The free path leaves currentVideo and lastVideo unchanged.
            if ("1".equals(video.getDemotype())) {
                //试听课
            } else {
                if (UserSession.isLogin()) {
                    //未购买课程，且不是试听视频
                    tipView.showPurchaseDialog("该视频暂不提供试听，购课之后才能使用");
                    return;
                } else {
                    //未登录
                    tipView.showLoginDialog();
                    return;
                }
            }
        }
        jumpToVideo(video);
        playInCourseWare(video);
    }

    /**
     * Picks the chapter source. Free mode lists trial parts only. Not free and not purchased reads
     * the free-course cache and falls back to a network request when it is empty. Purchased reads
     * VideoDao, passing the controller's download flag. With no courseware, the method stops after
     * resetView and loads nothing.
     */
    public void loadChapters(final boolean toPosition) {
        resetView();
        final Cware cware = CoursePlayController.getInstance().getCware();
        if (cware != null) {
            if (chapters != null)
                chapters.clear();
            if (!isFreeMode) {
                // Reached when free mode is off but nothing is purchased, for example after a
                // set_video_type false event.
                if (!UserSession.hasPurchased()) {
                    //未购买课程
                    chapters = FreeCourseDao.listPartsWithVideos(cware.getCwID(), false);
                    // The callback reads the cache again, and onChaptersLoaded handles a result
                    // that is still null or empty. The return keeps onChaptersLoaded from running
                    // twice.
                    if (chapters == null || chapters.size() == 0) {//重新请求获得新数据
                        CoursePlayController.getInstance().requestVideoList(new CompletionCallback() {
                            @Override
                            public void onComplete() {
                                chapters = FreeCourseDao.listPartsWithVideos(cware.getCwID(), false);
                                onChaptersLoaded(chapters, toPosition);
                            }
                        });
                        return;
                    }
                } else {
                    //收费课程，是否下载课程
                    boolean isDownload = CoursePlayController.getInstance().isDownload;
                    chapters = VideoDao.getVideoParts(cware.getCwID(), cware.getCwareID(), isDownload, 0);
                }
            } else {
                //试听状态的视图控制
                chapters = FreeCourseDao.listType1Parts(cware.getCwID());
            }
            onChaptersLoaded(chapters, toPosition);
        }
    }

    //在章节列表中定位并标记当前播放的视频
    public void highlightPlayingVideo() {
        if (CoursePlayController.getInstance().getFirstVideo() != null) {
            Video video = CoursePlayController.getInstance().getFirstVideo();
            boolean findIt = false;
            for (VideoPart part : chapters) {
                if (part.getVideoList() != null && part.getVideoList().size() > 0) {
                    for (Video v : part.getVideoList()) {
                        if (video.getVideoID().equals(v.getVideoID())) {
                            findIt = true;
                            v.setHasPlay(true);
                            currentVideo = v;
                            break;
                        }
                    }
                }
                // Stops the outer loop as soon as the inner loop has matched.
                if (findIt)
                    break;
            }

            //同步课程到课程列表
            jumpToVideo(currentVideo);
            playInCourseWare(currentVideo);
        }
    }

    //章节窗口播放
    @Subscriber(tag = "sync_chapter_position")
    private void refreshVideo(Bundle bundle) {
        int position = bundle.getInt("position", 0);
        String videoId = bundle.getString("videoID");//用于展开
        adapter.setCurrentVideoId(videoId);
        expandableManager.scrollToGroup(position, AppStatus.dp2px(60));
        expandableManager.expandGroup(position);
    }


    //切换试听和收费状态，刷新列表
    @Subscriber(tag = "set_video_type")
    public void isShowFreeVideo(boolean isFreeMode) {
        this.isFreeMode = isFreeMode;
        loadChapters(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            title = getArguments().getString("title", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops later events from reaching handlers that read the list nulled here.
        EventBus.getDefault().unregister(this);
        chapters = null;
        playerList = null;
    }

    @Subscriber(tag = "refreshChapterVideo")
    public void refreshChapterVideo(PlayerItem playerItem) {
        Video previous = currentVideo;
        for (VideoPart part : chapters) {
            boolean findIt = false;
            for (Video video : part.getVideoList()) {
                if (video.getVideoID().equals(playerItem.getVideoId()) && video.getVideoName().equals(playerItem.getVideoName())) {
                    findIt = true;
                    currentVideo = video;
                    CoursePlayController.getInstance().setCurrentVideo(currentVideo);//同步课程和PPT
                    break;
                }
            }
            if (findIt)
                break;
        }

        if (hostActivity != null && hostActivity instanceof CourseWareActivity) {
            CourseWareActivity act = (CourseWareActivity) hostActivity;
            act.playVideo(currentVideo);
        }
        if (currentVideo == null)
            return;
        // When playback moved to another video, the earlier one loses its mark and is kept as
        // lastVideo; otherwise the current one is. Setting the mark after the redraw means the row
        // only shows as playing on the next refresh.
        if (previous != null && !previous.equals(currentVideo)) {
            previous.setHasPlay(false);//状态重置
            lastVideo = previous;
        } else {
            currentVideo.setHasPlay(false);//状态重置
            lastVideo = currentVideo;
        }
        adapter.notifyDataSetChanged();
        currentVideo.setHasPlay(true);
        jumpToVideo(currentVideo);//同步课表

        // This reloads the saved position of lastVideo: the video played before this one, or the
        // current video when playback stayed on it.
        refreshLastVideo("refreshLastVideo");
    }

    @Subscriber(tag = "eventbus_download_complete")
    public void updateDownloadStatus(String cwareId) {
        for (int i = 0; i < chapters.size(); i++) {
            VideoPart part = chapters.get(i);
            List<Video> list = part.getVideoList();
            for (int j = 0; j < list.size(); j++) {
                if (cwareId.equals(list.get(j).getVideoID())) {
                    list.get(j).setDownloadStatus(1);
                    wrapperAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }
}
