/*
 * Shows the current course's chapters (VideoPart groups) in an expandable RecyclerView and turns a
 * tap on a video into playback, a purchase prompt or a login prompt. CoursePlayController supplies
 * the course, and local DAOs supply the parts. A popup lets the user switch between all chapters
 * and trial chapters. The popup posts "set_video_type" on EventBus, this same fragment receives
 * it, and the list reloads. Each load rebuilds the AudioPlaylistManager items and posts
 * "notify_chapter". The fragment handles that event itself to mark, scroll to and expand the
 * playing video's chapter.
 */
package com.obdera.accmobile.musicplayer.chapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.course.ui.DownloadVideoActivity;
import com.obdera.accmobile.course.ui.widget.ChapterPopupWindow;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.hlsplayer.adapter.VideoExpandAdapter;
import com.obdera.accmobile.hlsplayer.cache.FreeCourseDao;
import com.obdera.accmobile.hlsplayer.cache.VideoDao;
import com.obdera.accmobile.hlsplayer.controller.CompletionCallback;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.controller.ResultCallback;
import com.obdera.accmobile.hlsplayer.player.ChapterPositionUtil;
import com.obdera.accmobile.hlsplayer.player.LoginPromptDialog;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.musicplayer.cache.PlayingVideoHolder;
import com.obdera.accmobile.newplayer.PlayerItemFactory;
import com.obdera.accmobile.newplayer.audio.AudioPlaylistManager;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ChapterFragment extends DisposableBaseFragment {

    private RecyclerView recyclerView;
    private RecyclerViewExpandableItemManager expandableManager;
    private VideoExpandAdapter listAdapter;
    private LoginPromptDialog tipHelper;
    private View closeView;
    private View downloadMoreView;
    private View freeLayout;
    private TextView freeBarText;
    public View popupView;
    public View rootView;
    public TextView allButton;
    public TextView freeButton;
    private ImageView changeListIcon;
    private ChapterPopupWindow chapterPopup;
    /**
     * When true, only trial parts are loaded, through FreeCourseDao.listType1Parts. initViews sets
     * it from the purchase state, and "set_video_type" events change it.
     */
    private boolean freeOnly = false;
    /**
     * Holds the last loaded list. Each reload replaces it, and notifyCurrentChapter looks up
     * positions in it.
     */
    private List<VideoPart> videoParts = null;
    /**
     * Text shown in the free bar. It starts as typeOptions[1], the trial option, which matches
     * freeOnly starting true for users who have not purchased.
     */
    private String selectedType = "试听章节";
    /**
     * Index 0 is the all-chapters option and index 1 is the trial option. The popup colors and
     * click handlers rely on this order.
     */
    private String[] typeOptions = {"全部章节", "试听章节"};


    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentLayout(R.layout.music_chapter_fragment);
        // Registration must come before initViews. The first load ends in notifyCurrentChapter,
        // whose "notify_chapter" post this fragment must receive itself.
        EventBus.getDefault().register(this);
        initViews();
    }

    /**
     * A video plays when the network is up or its download status is 1. Otherwise only a centered
     * toast appears.
     */
    private ResultCallback<Video> itemClickListener = new ResultCallback<Video>() {
        @Override
        public void onResult(Video video) {
            if (NetworkUtil.isNetworkAvailable(getContext()) || video.getDownloadStatus() == 1) {
                playVideo(video);
            } else {
                ToastUtil.showCentered(getContext(), "音频未缓存，请连接网络");
            }
        }
    };

    /**
     * Passed to the retry requests so that, once a request completes, the list is read again from
     * the DAOs.
     */
    private CompletionCallback playClickListener = new CompletionCallback() {
        @Override
        public void onComplete() {
            reloadChapters();
        }
    };

    /**
     * onPurchase posts false under "open_shopping", and onLogin opens the login page.
     */
    private LoginPromptDialog.DialogListener shoppingListener = new LoginPromptDialog.DialogListener() {
        @Override
        public void onPurchase(Context context) {
            // 打开商城
            EventBus.getDefault().post(false, "open_shopping");
        }

        @Override
        public void onLogin(Context context) {
            LoginHelper.openLoginPage(getContext());
        }
    };

    /**
     * The playlist is rebuilt before the null check, so it is also rebuilt with a null list. A
     * null list shows the error view with a retry prompt; a non-null one replaces the adapter data
     * and then marks the playing chapter.
     */
    private void showChapters(List<VideoPart> chapters) {
        // 初始化播放列表
        updatePlaylist(chapters);
        hideLoading();
        if (chapters != null) {
            hideErrorView();
            listAdapter.setParts(chapters);
            listAdapter.notifyDataSetChanged();
            notifyCurrentChapter();
        } else {
            EmptyViewHelper.setErrorText("获取章节数据失败，点击重试");
            showErrorView();
        }
    }

    /**
     * Does nothing when there is no current course. Otherwise it replaces the audio playlist with
     * items built from the course fields, the user id and these chapters.
     */
    private void updatePlaylist(List<VideoPart> chapters) {
        Cware cware = CoursePlayController.getInstance().getCware();
        if (cware == null)
            return;
        String cwareUrl = cware.getCwareUrl();
        String cwareId = cware.getCwareID();
        String cwId = cware.getCwID();
        String eduSubjectId = cware.getEduSubjectID();
        AudioPlaylistManager.getInstance().playerItems = PlayerItemFactory.createPlayerItems(false,
                cwareUrl, cwareId, cwId, eduSubjectId, UserSession.getUid(), cware.getCwareName(), chapters);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findView(R.id.player_list_recycler);
        closeView = findView(R.id.iv_close);
        downloadMoreView = findView(R.id.tv_download_more);
        View titleBarView = findView(R.id.tv_title_bar);
        freeLayout = findView(R.id.free_layout);
        freeBarText = (TextView) findView(R.id.tv_free_bar);
        changeListIcon = (ImageView) findView(R.id.iv_change_list);
        // Purchasers never see the free bar, and the download entry and title show only in
        // download mode. Non-purchasers see the free bar, with its label set from selectedType,
        // and never see the download entry.
        if (UserSession.hasPurchased()) {
            freeLayout.setVisibility(View.GONE);
            if (CoursePlayController.getInstance().isDownload) {
                downloadMoreView.setVisibility(View.VISIBLE);
                titleBarView.setVisibility(View.VISIBLE);
            } else {
                downloadMoreView.setVisibility(View.GONE);
                titleBarView.setVisibility(View.GONE);
            }
        } else {
            freeBarText.setText(selectedType);
            freeLayout.setVisibility(View.VISIBLE);
            downloadMoreView.setVisibility(View.GONE);
            titleBarView.setVisibility(View.GONE);
        }
        // expandable recycler
        expandableManager = new RecyclerViewExpandableItemManager(null);
        listAdapter = new VideoExpandAdapter(itemClickListener);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        RecyclerView.Adapter wrappedAdapter = expandableManager.createWrappedAdapter(listAdapter);
        recyclerView.setAdapter(wrappedAdapter);
        expandableManager.attachRecyclerView(recyclerView);

        tipHelper = new LoginPromptDialog(getContext(), shoppingListener);

        bindListeners();
        showLoading();

        // freeOnly is set before the first load, so non-purchasers start with trial parts only.
        freeOnly = !UserSession.hasPurchased();
        reloadChapters();
    }

    /**
     * Posts nothing when no video is playing.
     */
    private void notifyCurrentChapter() {
        // 通知章节，发送消息
        Video video = PlayingVideoHolder.getCurrentVideo();
        if (video != null) {
            // The position is looked up in this fragment's list, the one just shown, so it
            // matches the groups in the adapter.
            int position = ChapterPositionUtil.findPartIndexByVideoId(videoParts, video.getVideoID());
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putString("videoID", video.getVideoID());
            EventBus.getDefault().post(bundle, "notify_chapter");
        }
    }

    /**
     * Inflates a new popup view on every call. An existing popup is only toggled: a showing popup
     * is dismissed, a hidden one is shown below freeLayout. The icon is vd_btn_st_sq_s while the
     * popup is open and vd_btn_st_xl_s while it is closed.
     */
    private void showChapterPopup() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.course_chapter_change_popwindow, null, false);
        rootView = popupView.findViewById(R.id.root_view);
        // A tap on the popup's root outside the two options dismisses it and restores the bar
        // label and the closed icon.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (chapterPopup != null) {
                    chapterPopup.dismiss();
                    freeBarText.setText(selectedType);
                    changeListIcon.setImageResource(R.drawable.vd_btn_st_xl_s);
                }
            }
        });

        allButton = (TextView) popupView.findViewById(R.id.tv_all);
        freeButton = (TextView) popupView.findViewById(R.id.tv_free);
        // The option that equals selectedType gets the main color and the other gets gray.
        if (selectedType.equals(typeOptions[0])) {
            allButton.setTextColor(getResources().getColor(R.color.acc_main_color));
            freeButton.setTextColor(getResources().getColor(R.color.text_color_999999));
        } else {
            allButton.setTextColor(getResources().getColor(R.color.text_color_999999));
            freeButton.setTextColor(getResources().getColor(R.color.acc_main_color));
        }
        // Posting false makes isShowFreeVideo turn freeOnly off and reload all chapters.
        // chapterPopup is cleared so the next open builds a new popup with the updated colors.
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                selectedType = typeOptions[0];
                freeBarText.setText(selectedType);
                EventBus.getDefault().post(false, "set_video_type");
                chapterPopup.dismiss();
                changeListIcon.setImageResource(R.drawable.vd_btn_st_xl_s);
                chapterPopup = null;
            }
        });


        // Posting true switches the list back to trial parts only. Clearing the popup means the
        // next open builds a new one.
        freeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                selectedType = typeOptions[1];
                EventBus.getDefault().post(true, "set_video_type");
                freeBarText.setText(selectedType);
                chapterPopup.dismiss();
                changeListIcon.setImageResource(R.drawable.vd_btn_st_xl_s);
                chapterPopup = null;
            }
        });
        if (chapterPopup != null) {
            if (chapterPopup.isShowing()) {
                chapterPopup.dismiss();
                changeListIcon.setImageResource(R.drawable.vd_btn_st_xl_s);
            } else {
                chapterPopup.showAsDropDown(freeLayout);
                changeListIcon.setImageResource(R.drawable.vd_btn_st_sq_s);
            }
        } else {
            changeListIcon.setImageResource(R.drawable.vd_btn_st_sq_s);
            chapterPopup = new ChapterPopupWindow(popupView, 0);
            chapterPopup.showAsDropDown(freeLayout);
        }
    }

    /**
     * The position defaults to 0 if the bundle has none. The adapter marks the video id, and the
     * list scrolls to and expands that group.
     */
    @Subscriber(tag = "notify_chapter")
    private void refreshVideo(Bundle bundle) {
        int grpPos = bundle.getInt("position", 0);
        String videoId = bundle.getString("videoID");
        listAdapter.setCurrentVideoId(videoId);
        recyclerView.scrollToPosition(grpPos);
        expandableManager.expandGroup(grpPos);
    }

    /**
     * A video plays if the user has purchased or the video's demotype is "1". Playing posts the
     * video under "setAudioPlayVideo" and then finishes the host activity if it is still attached.
     * Otherwise, a logged-in user gets the purchase dialog and a guest gets the login dialog, and
     * the list stays open. For example, a logged-in non-purchaser tapping a video with demotype
     * "0" only sees the purchase dialog.
     */
    public void playVideo(Video video) {
        if (UserSession.hasPurchased()) { // 有购买，播放视频
            EventBus.getDefault().post(video, "setAudioPlayVideo");
            if (getActivity() == null) return;
        } else if ("1".equals(video.getDemotype())) {
            EventBus.getDefault().post(video, "setAudioPlayVideo");
            if (getActivity() == null) return;
        } else if (UserSession.isLogin()) {// 已登录未购买，弹出购课提示对话框
            tipHelper.showPurchaseDialog("该视频暂不提供试听，购课之后才能使用");
            return;
        } else {// 未登录
            tipHelper.showLoginDialog();
            return;
        }
        getActivity().finish();
    }

    /**
     * Picks the source by state. Trial mode uses listType1Parts. Purchasers use VideoDao with the
     * controller's download flag. Non-purchasers in all mode use listPartsWithVideos.
     */
    public void reloadChapters() {
        showLoading();
        final Cware cware = CoursePlayController.getInstance().getCware();
        if (cware != null) {
            if (videoParts != null)
                videoParts.clear();
            if (freeOnly) {
                videoParts = FreeCourseDao.listType1Parts(cware.getCwID());
            } else {
                if (UserSession.hasPurchased()) {
                    boolean isDownload = CoursePlayController.getInstance().isDownload;
                    videoParts = VideoDao.getVideoParts(cware.getCwID(), cware.getCwareID(), isDownload, 1);
                } else {
                    videoParts = FreeCourseDao.listPartsWithVideos(cware.getCwID(), false);
                    // When nothing is stored locally, the list is requested from the controller.
                    // The return stops the early showChapters call, so the list is shown only in
                    // the callback, after the local store is read again.
                    if (videoParts == null || videoParts.size() == 0) {
                        CoursePlayController.getInstance().requestVideoList(new CompletionCallback() {
                            @Override
                            public void onComplete() {
                                videoParts = FreeCourseDao.listPartsWithVideos(cware.getCwID(), false);
                                showChapters(videoParts);
                            }
                        });
                        return;
                    }
                }
            }
            showChapters(videoParts);
        }
    }

    /**
     * The retry button sends the free or the full list request depending on freeOnly, and both
     * reload through playClickListener.
     */
    public void bindListeners() {
        // 重新加载
        EmptyViewHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (freeOnly) {
                    CoursePlayController.getInstance().requestFreeVideoList(playClickListener);
                } else {
                    CoursePlayController.getInstance().requestVideoList(playClickListener);
                }
            }
        });
        downloadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(getActivity(), DownloadVideoActivity.class);
                // Opens DownloadVideoActivity with mediaType 1 and the current course.
                intent.putExtra("mediaType", 1);
                intent.putExtra("downloadCware", CoursePlayController.getInstance().getCware());
                startActivity(intent);
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        changeListIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                showChapterPopup();
            }
        });
    }

    /**
     * Receives true from the trial option and false from the all option, both posted by this
     * fragment's popup.
     */
    @Subscriber(tag = "set_video_type")
    public void isShowFreeVideo(boolean showFreeVideo) {
        freeOnly = showFreeVideo;
        reloadChapters();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreateContent, so events stop reaching this fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
