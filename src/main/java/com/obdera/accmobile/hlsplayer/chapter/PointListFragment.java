/*
 * Shows the knowledge points of the current courseware as an expandable chapter list and turns a
 * tap on a point into a playback request. initContent builds the list and calls loadChapters,
 * which asks CoursePlayController for points, reads chapters from PointDao for purchased users or
 * from FreeCourseDao otherwise, and hands them to showChapters. A tap goes through
 * videoClickCallback to find the Video and then to playChapter, which shows a dialog or toast, or
 * posts a PointPlay on the EventBus. EventBus events keep the selected point, scroll position and
 * demo mode in sync, and the registration made in initContent is undone in onDestroy.
 */
package com.obdera.accmobile.hlsplayer.chapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.hlsplayer.adapter.ChapterPointAdapter;
import com.obdera.accmobile.hlsplayer.cache.FreeCourseDao;
import com.obdera.accmobile.hlsplayer.cache.PointDao;
import com.obdera.accmobile.hlsplayer.cache.VideoDao;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.controller.CompletionCallback;
import com.obdera.accmobile.hlsplayer.controller.ResultCallback;
import com.obdera.accmobile.hlsplayer.entity.PointChapter;
import com.obdera.accmobile.hlsplayer.entity.PointPlay;
import com.obdera.accmobile.hlsplayer.entity.PointVideo;
import com.obdera.accmobile.hlsplayer.player.LoginPromptDialog;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.newplayer.PlayerItemFactory;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.dlbizplayer.util.PlayerLog;
import com.obdera.framework.util.TimeUtil;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 知识点列表
 */

public class PointListFragment extends DisposableBaseFragment {

    private RecyclerView recyclerView;  //列表展示控件
    /**
     * Created with null instead of saved state, so which groups are expanded is not restored when
     * the fragment is recreated.
     */
    private RecyclerViewExpandableItemManager expandableManager;//可展开的item

    private ChapterPointAdapter adapter;
    /**
     * The RecyclerView holds this wrapper, not ChapterPointAdapter itself, so the manager can map
     * group and child positions.
     */
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * Replaced on every load; null or empty makes showChapters show the error view instead of the
     * list.
     */
    private List<PointChapter> chapters;
    //课程信息
    private Cware cware;

    /**
     * Created once in initContent; playChapter uses it for both the purchase prompt and the login
     * prompt.
     */
    private LoginPromptDialog purchaseView;
    //用来判断是否选中，是否刷新
    private String lastPointId;
    //决定未购课时加载哪一种知识点列表
    private boolean chapterMode = false;

    /**
     * video点击回调接口
     */
    private ResultCallback<PointVideo> videoClickCallback = new ResultCallback<PointVideo>() {
        // Looks up the Video for the tapped point: purchased users get it from VideoDao by the
        // cware ids, others only from the free videos in FreeCourseDao. It reads cware, so
        // loadChapters must have completed first.
        @Override
        public void onResult(PointVideo pointVideo) {
            CoursePlayController coursePlayer = CoursePlayController.getInstance();
            // The controller singleton can be null here, in which case the tap is only logged and
            // ignored.
            if (coursePlayer == null) {
                PlayerLog.logWarn(TAG, "coursePlayeController is null");
                return;
            }
            Video video = null;
            if (UserSession.isPurchased()) {
                video = VideoDao.getVideo(cware.getCwID(), cware.getCwareID(), pointVideo.getVideoID(), 0);
            } else {
                video = FreeCourseDao.findFreeVideo(cware.getCwID(), pointVideo.getVideoID());
            }
            // A null video is still passed on, because playChapter uses null to choose between the
            // purchase dialog, login dialog or toast.
            if (video != null) {
                video.setCwareID(cware.getCwareID());
                // The cware name comes from the controller's own cware and is null when the
                // controller has none.
                video.setPlayerItem(PlayerItemFactory.createPlayerItem(coursePlayer.getSubjectId(), UserSession.getUid(), video,
                        coursePlayer.getCware() != null ? coursePlayer.getCware().getCwareName() : null));
                video.getPlayerItem().setCwareUrl(cware.getCwareUrl()); // 同步一次 cwareUrl
            }
            playChapter(video, pointVideo);
        }
    };


    /**
     * 购买、登录观看dialog
     */
    private LoginPromptDialog.DialogListener purchaseListener = new LoginPromptDialog.DialogListener() {
        @Override
        public void onPurchase(Context context) {
            // Posts false under the "open_shopping" tag; the purchase screen is opened by whatever
            // subscribes to that tag.
            EventBus.getDefault().post(Boolean.valueOf(false), "open_shopping");
        }

        @Override
        public void onLogin(Context context) {
            // Uses the fragment's context rather than the context the dialog passes in.
            LoginHelper.openLoginPage(getContext());
        }
    };

    @Override
    protected void initContent(Bundle bundle) {
        // The layout must be set before findView can find the RecyclerView.
        setContentLayout(R.layout.hls_point_fragment);
        //注册事件订阅
        EventBus.getDefault().register(this);
        recyclerView = (RecyclerView) findView(R.id.player_point_recycler);
        expandableManager = new RecyclerViewExpandableItemManager(null);

        adapter = new ChapterPointAdapter(videoClickCallback);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The wrapped adapter must be created before setAdapter, and attachRecyclerView comes
        // after both.
        wrappedAdapter = expandableManager.createWrappedAdapter(adapter);
        recyclerView.setAdapter(wrappedAdapter);
        expandableManager.attachRecyclerView(recyclerView);
        //初始化登录Dialog
        purchaseView = new LoginPromptDialog(getContext(), purchaseListener);
        // Unpurchased users start in demo mode, so the first load uses the demo chapter list;
        // purchased users never read this flag.
        chapterMode = UserSession.isPurchased() ? false : true;
        // The error view's left button retries the whole load.
        errorView.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                loadChapters();
            }
        });
        loadChapters();
    }

    /**
     * 获取知识点列表
     */
    private void loadChapters() {
        showLoading();
        CoursePlayController.getInstance().requestVideoPoint(new CompletionCallback() {
            @Override
            public void onComplete() {
                // cware is refreshed on every completion and is what videoClickCallback reads
                // later.
                cware = CoursePlayController.getInstance().getCware();
                if (cware != null) {
                    if (UserSession.isPurchased()) {
                        // The controller's download flag tells PointDao which source to list
                        // points from.
                        boolean isDownload = CoursePlayController.getInstance().isDownload;
                        chapters = PointDao.listChapterPoints(cware.getCwID(), isDownload);
                    } else {
                        if (chapterMode) {
                            // chapterMode, set at start and by changePoitnStates, picks the demo
                            // or no-demo free chapter list.
                            chapters = FreeCourseDao.listPointChaptersDemo(cware.getCwID());
                        } else {
                            chapters = FreeCourseDao.listPointChaptersNoDemo(cware.getCwID());
                        }
                    }
                    showChapters();
                }
                //发送刷新当前点击状态的广播
                EventBus.getDefault().post(Boolean.valueOf(true), "refreshKnowledgePoint");
            }

        });
    }

    /**
     * 显示list数据
     */
    private void showChapters() {
        hideLoading();
        // Null and empty results are handled the same way.
        if (chapters == null || chapters.size() <= 0) {
            // With a connection or a downloaded course the data is simply absent; offline and not
            // downloaded means fetching failed.
            if (NetworkUtil.isConnected(getContext()) || CoursePlayController.getInstance().isDownload) {
                errorView.setLeftText("没有对应的知识点数据");
            } else {
                errorView.setLeftText("获取知识点数据失败");
            }
            showErrorView();
            return;
        }
        showContentView();
        // The cast only works when the DAOs return an ArrayList; any other List type would throw
        // ClassCastException.
        adapter.setChapters((ArrayList<PointChapter>) chapters);
        adapter.notifyDataSetChanged();
    }

    @Override
    public TitleBarView getTitleBar() {
        return null;
    }

    /**
     * 播放的处理数据
     */
    private void playChapter(Video video, PointVideo pointVideo) {
        // Unpurchased with no video: logged-in users get the purchase prompt and others the login
        // prompt. Purchased with no video: a toast. Otherwise the point is played.
        if (!UserSession.isPurchased()) {
            if (video == null) {
                // 已登录没有购买
                if (UserSession.isLoggedIn()) {
                    purchaseView.showPurchaseDialog("该视频暂不提供试听，购课之后才能使用");
                } else {
                    purchaseView.showLoginDialog();
                }
                return;
            }
        } else {
            if (video == null) {
                ToastUtil.showCentered(getContext(), "没有找到知识点对应的视频");
                return;
            }
        }
        // The point's start and end time strings are passed on unparsed; postPointPlay turns them
        // into durations.
        postPointPlay(pointVideo.getPointTime(), pointVideo.getPointTimeEnd(), video);
    }

    /**
     * 根据章节位置定位列表
     */
    @Subscriber(tag = "sync_chapter_position")
    private void refreshVideo(Bundle bundle) {
        // A null bundle or a group position the manager rejects is caught here, printed and
        // ignored.
        try {
            int position = bundle.getInt("position", 0);
            // The group is expanded first, then scrolled to, with a 60dp offset from the top.
            expandableManager.expandGroup(position);
            expandableManager.scrollToGroup(position, AppStatus.dp2px(60));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据pointid设置自动刷新
     */
    @Subscriber(tag = "sync_point_position")
    private void refreshVideo(String pointId) {
        // Events can arrive before initContent has created the adapter.
        if (adapter == null) {
            return;
        }
        // With no groups there is nothing to select yet, so the event is dropped rather than kept
        // for later.
        if (adapter.getGroupCount() <= 0) {//没有数据，或者数据正在加载
            return;
        }
        // A repeated id causes no redraw; an empty or null lastPointId always leads to a refresh.
        if (!TextUtils.isEmpty(lastPointId) && lastPointId.equals(pointId)) {//相等就不刷新
        } else {
            lastPointId = pointId;
            adapter.setSelectedPointId(lastPointId);
            adapter.notifyDataSetChanged();
            //刷新指定选中的
            int currentIndex = CoursePlayController.getInstance().getCurrentIndex();
            // Builds the same bundle the "sync_chapter_position" event carries so the group at the
            // controller's current index is expanded and scrolled into view.
            Bundle bundle = new Bundle();
            bundle.putInt("position", currentIndex);
            refreshVideo(bundle);
        }

    }

    /**
     * 观看的知识点的点击事件
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param video     视频实体
     */
    public void postPointPlay(String startTime, String endTime, Video video) {
        // Both times are parsed with TimeUtil.parseDuration before being put into the PointPlay.
        PointPlay pointPlay = new PointPlay();
        pointPlay.timeStart = TimeUtil.parseDuration(startTime);
        pointPlay.timeEnd = TimeUtil.parseDuration(endTime);
        pointPlay.video = video;
        // The tag is spelled "potin_click"; subscribers must use exactly this string.
        EventBus.getDefault().post(pointPlay, "potin_click");
    }

    /**
     * 刷新知识点列表
     */
    @Subscriber(tag = "set_video_type")
    public void changePoitnStates(boolean demo) {
        // Demo mode only changes which free list loadChapters reads; purchased users still get
        // PointDao's list.
        chapterMode = demo;
        loadChapters();
    }

    @Override
    public void onDestroy() {
        // Unregistering here balances the register call in initContent so the bus stops delivering
        // events to this fragment.
        super.onDestroy();
        //关闭eventBus
        EventBus.getDefault().unregister(this);
    }
}
