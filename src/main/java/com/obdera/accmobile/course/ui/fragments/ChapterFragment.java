/*
 * Loads a courseware's chapters and videos and shows them in an expandable RecyclerView, opening
 * the group that holds the video to highlight. The flow is initData, then initRecycler, then
 * loadVideoList, whose partCallback stores chapterParts. A purchased user goes straight to
 * refreshList. For anyone else, loadFreeVideos fetches trial videos, buildFreeVideos flattens them
 * into freeVideos, and refreshList calls markFreeVideos to copy their demo type onto matching
 * chapters and videos. refreshList then flattens the shown parts into allVideos and picks
 * currentVideoId. An EventBus event tagged "notifyDataSetChanged" moves the highlight later.
 */
package com.obdera.accmobile.course.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.course.request.ListRequest;
import com.obdera.accmobile.course.request2.CourseUrlType;
import com.obdera.accmobile.hlsplayer.adapter.VideoExpandAdapter;
import com.obdera.accmobile.course.ui.video.callback.VideoListCallback;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.net.param.RequestParams;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ChapterFragment extends DisposableBaseFragment {

    private VideoExpandAdapter videoAdapter; // 视频列表适配器
    /**
     * Raw chapter list from the server; markFreeVideos edits these objects in place.
     */
    private List<VideoPart> chapterParts;//章节数据
    /**
     * The list actually shown. After refreshList it refers to the same list object as
     * chapterParts.
     */
    private List<VideoPart> courseParts;//视频数据

    /**
     * Flat list of every video in display order, which findVideoIndex searches.
     */
    private List<Video> allVideos;//所有视频
    private RecyclerView playerList;
    private LinearLayout smallPaperLayout;
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerViewExpandableItemManager expandManager;
    /**
     * videoId and from come from the arguments and decide how findLastPlayedIndex picks a video;
     * currentVideoId is what that search chose.
     */
    private String cwareId, currentVideoId, eduSubjectId, videoId, from;
    private Cware cware = null;// 课件
    private Video currentVideo = null;// 当前播放的视频
    /**
     * Position of currentVideoId in allVideos, or 0 when not found.
     */
    private int currentIndex = 0;

    private boolean isPaper;
    /**
     * Trial data: freeParts as returned, and freeVideos as the flattened list, each video stamped
     * with its chapter ID.
     */
    private List<VideoPart> freeParts;//试听章节
    private List<Video> freeVideos;//试听视频

    /**
     * 章节数据回调
     */
    private BuildCallback<VideoPart> partCallback = new BuildCallback<VideoPart>() {
        @Override
        public void buildDataCallBack(BuildResult<VideoPart> result) {

            // cware is non-null here, because loadVideoList only starts the request when cware
            // exists.
            chapterParts = result.getData();
            if (UserSession.isPurchased()) {
                refreshList();
            } else {
                //1,获取试听章节 2，刷新数据
                loadFreeVideos(cware.getCwID());
            }


        }


    };



    /**
     * 视频列表回调
     */
    private VideoListCallback<Video> videoCallback = new VideoListCallback<Video>() {
    };


    @Override
    public TitleBarView getTitleBarView() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The arguments must be present, because getArguments() is dereferenced without a null
        // check.
        setContentLayout(R.layout.fragment_chapter_layout);
        EventBus.getDefault().register(this);
        isPaper = getArguments().getBoolean("isPaper", false);
        from = getArguments().getString("from");
        videoId = getArguments().getString("videoID");
        cware = (Cware) getArguments().getSerializable("cware");
        if (cware != null) {
            cwareId = cware.getCwareID();
            eduSubjectId = cware.getEduSubjectID();
        }
        initRecycler();
        loadVideoList();
    }

    /**
     * 查找视频在资源中的位置
     */
    private int findVideoIndex(String videoId) {
        int index = 0;
        // Returns the index of the first video with a matching ID. For IDs [a,b,c], "c" gives 2,
        // while a null input or "z" gives 0, the same as a match on the first video.
        if (allVideos == null || videoId == null) return index;
        for (int i = 0; i < allVideos.size(); i++) {
            if (videoId.equals(allVideos.get(i).getVideoID())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 初始化列表
     */
    private void initRecycler() {
        playerList = (RecyclerView) findView(R.id.player_list_recycler);
        smallPaperLayout = (LinearLayout) findView(R.id.small_paperView_layout);
        playerList.setVisibility(View.VISIBLE);
        smallPaperLayout.setVisibility(View.GONE);
        // No saved expansion state is passed, so groups start collapsed until refreshList expands
        // one.
        expandManager = new RecyclerViewExpandableItemManager(null);
        videoAdapter = new VideoExpandAdapter(videoCallback);

        playerList.setLayoutManager(new DLLinearLayoutManager(getActivity()));
        // 动画效果
        ((SimpleItemAnimator) playerList.getItemAnimator()).setSupportsChangeAnimations(false);
        // wrap for expanding
        wrappedAdapter = expandManager.createWrappedAdapter(videoAdapter);
        // The expandable wrapper, not videoAdapter itself, must be the RecyclerView's adapter;
        // attaching the manager afterwards lets it track group expansion.
        playerList.setAdapter(wrappedAdapter);
        expandManager.attachRecyclerView(playerList);

    }


    /**
     * 是否已有章节数据
     *
     * @return 课件、科目ID和章节数据都存在时为true
     */
    private boolean hasCourseParts() {
        // True only when a courseware, a non-empty subject ID and at least one shown chapter all
        // exist.
        boolean hasData = cware != null && StringUtil2.isNotEmpty(eduSubjectId)
                && courseParts != null && courseParts.size() > 0;
        return hasData;
    }


    // 刷新列表
    private void refreshList() {
        //试听部分数据组装
        if (UserSession.isPurchased()) {
            courseParts = chapterParts;
        } else {
            markFreeVideos();
        }
        // An empty or null list hides the progress overlay and returns early.
        if (courseParts != null && courseParts.size() > 0) {
            hideLoading();
        } else {
            hideLoading();
            return;
        }
        collectVideos(courseParts);// 分类
        try {
            videoAdapter.setParts(courseParts);
            // findLastPlayedIndex also sets currentVideoId as a side effect, so it must run before
            // the adapter and findVideoIndex read that field.
            int lastPlayedGroup = findLastPlayedIndex();
            videoAdapter.setCurrentVideoId(currentVideoId);
            expandManager.expandGroup(lastPlayedGroup);


            currentIndex = findVideoIndex(currentVideoId);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 加载视频列表
     */
    private void loadVideoList() {
        if (cware != null) {
            showLoading();
            ListRequest<VideoPart> listRequest = new ListRequest<VideoPart>(CourseUrlType.VIDEO_LIST, partCallback);
            listRequest.getRequest().addParam("cwID", cware.getCwID());
            listRequest.start();
        }
    }

    /**
     * Returns the group to expand and sets currentVideoId. If both from and videoId are non-empty,
     * it matches videoId. Otherwise it takes the first video flagged as last played. For parts
     * [[v1,v2],[v3]] and videoId "v3", it returns 1. With no match it returns 0 and currentVideoId
     * is left unchanged.
     */
    private int findLastPlayedIndex() {

        int selectPositon = 0;
        if (courseParts == null) return selectPositon;
        loop:
        for (int i = 0; i < courseParts.size(); i++) {
            List<Video> list = courseParts.get(i).getVideoList();
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    if (StringUtil2.isNotEmpty(from) && StringUtil2.isNotEmpty(videoId)) {
                        if (StringUtil2.nullToEmpty(list.get(j).getVideoID()).equals(videoId)) {
                            currentVideoId = videoId;
                            selectPositon = i;
                            // The labelled break leaves both loops at the first hit, so earlier
                            // chapters win.
                            break loop;
                        }
                    } else {
                        if (list.get(j).isLastPlay()) {//选中上次播放的视频
                            currentVideoId = list.get(j).getVideoID();
                            selectPositon = i;
                            break loop;
                        }
                    }
                }
            }
        }
        return selectPositon;

    }


    /**
     * 设置试听课程
     */
    private void markFreeVideos() {
        // For each chapter video whose ID and chapter match an entry in freeVideos, it copies the
        // trial's demo type onto the video and onto its chapter. For example, a trial entry with
        // chapterID "p1" and videoID "v2" marks v2 and chapter p1. Without free videos the parts
        // pass through unchanged.
        if (chapterParts == null || chapterParts.size() <= 0) {
            courseParts = chapterParts;
            return;
        }

        for (int i = 0; i < chapterParts.size(); i++) {

            VideoPart part = chapterParts.get(i);

            List<Video> list = part.getVideoList();

            if (list == null || list.size() <= 0 || freeVideos == null || freeVideos.size() <= 0) {
                part.setVideoList(list);
                chapterParts.set(i, part);
                continue;
            }

            for (int j = 0; j < list.size(); j++) {

                Video video = list.get(j);

                for (int k = 0; k < freeVideos.size(); k++) {

                    Video free = freeVideos.get(k);

                    // Part and video IDs must be non-null here, because equals is called on them.
                    if ((part.getPartID()).equals(free.getChapterID()) && video.getVideoID().equals(free.getVideoID())) {
                        //视频为免费视频后，章节也为免费章节
                        video.setDemotype(free.getDemotype());
                        part.setDemotype(free.getDemotype());
                        list.set(j, video);
                    }

                }

            }

            part.setVideoList(list);
            chapterParts.set(i, part);
        }
        courseParts = chapterParts;
    }

    /***
     * 获取试听章节
     */
    public void loadFreeVideos(String cwid) {
        // An empty courseware ID returns at once, so refreshList is not reached from this path.
        if(TextUtils.isEmpty(cwid)) return ;
        RequestParams request = CourseUrlType.FREE_VIDEO;
        request.addParam("cwID", cwid);
        new ListRequest<VideoPart>(request, new BuildCallback<VideoPart>() {
            @Override
            public void buildDataCallBack(BuildResult<VideoPart> result) {
                // The result data is cast to ArrayList, so the list type the request delivers must
                // be an ArrayList.
                freeParts = (ArrayList<VideoPart>) result.getData();
                buildFreeVideos();
                refreshList();
            }
        }).start();

    }

    /**
     * 将当前试听视频放入到试听集合中
     */
    public void buildFreeVideos() {
        // With no trial parts, freeVideos is left as it was instead of being cleared.
        if (freeParts == null || freeParts.size() <= 0) {
            return;
        }
        freeVideos = new ArrayList<>();

        for (int i = 0; i < freeParts.size(); i++) {

            VideoPart part = freeParts.get(i);

            List<Video> list = part.getVideoList();
            if (list == null || list.size() <= 0) {
                continue;
            }
            for (int j = 0; j < list.size(); j++) {
                Video video = list.get(j);
                // Stamping the chapter ID lets markFreeVideos require a match on both chapter and
                // video.
                video.setChapterID(part.getPartID());
                freeVideos.add(video);
            }

        }
    }

    /**
     * 收集视频
     *
     * @param parts 章节信息
     */
    public void collectVideos(List<VideoPart> parts) {
        // An empty or null input keeps the previous allVideos.
        if (parts == null || parts.size() <= 0) {
            return;
        }
        allVideos = new ArrayList<Video>();
        for (int i = 0; i < parts.size(); i++) {
            VideoPart part = parts.get(i);
            List<Video> list = part.getVideoList();
            if (list == null || list.size() <= 0) {
                continue;
            }
            for (Video video : list) {
                allVideos.add(video);
            }
        }
    }

    /**
     * 更新小节状态
     *
     * @param bundle 含视频ID及是否全部更新
     */
    @Subscriber(tag = "notifyDataSetChanged")
    private void notifyDataSetChanged(Bundle bundle) {
        if (bundle != null) {
            String videoID = bundle.getString("videoID");
            boolean updateAll = bundle.getBoolean("updateAll");
            if (updateAll) {
                // Its result is not used.
                hasCourseParts();
            }
            if (videoAdapter != null && videoID != null) {
                videoAdapter.setCurrentVideoId(videoID);
                // The group to expand comes from findLastPlayedIndex, which uses the fragment's
                // own from and videoId or the last-play flags, not the bundle's videoID.
                expandManager.expandGroup(findLastPlayedIndex());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Balances the register call in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
