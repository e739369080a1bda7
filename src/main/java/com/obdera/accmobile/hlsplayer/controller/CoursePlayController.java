/*
 * Holds the state of one on-demand playback session as a single shared instance: the cware, the
 * list of video parts, the video to start with, the current video and position, and in-lecture
 * test points. A caller first runs initFromIntent, then loadVideos. loadVideos reads local DAOs
 * when offline or sends a list request when online, choosing the full or trial list by login
 * state, and calls back once firstVideo and videoParts are set. Later calls fetch test points and
 * build FAQ ask data from the current video. release unregisters from EventBus and drops the
 * instance, so the next getInstance starts fresh.
 */
package com.obdera.accmobile.hlsplayer.controller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.cache.CourseDao;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.course.request.ListRequest;
import com.obdera.accmobile.course.request2.CourseUrlType;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.faq.entity.FaqAskInfo;
import com.obdera.accmobile.faq.entity.FaqJy;
import com.obdera.accmobile.hlsplayer.cache.FreeCourseDao;
import com.obdera.accmobile.hlsplayer.cache.LastPositionDao;
import com.obdera.accmobile.hlsplayer.cache.LastPositionFreeDao;
import com.obdera.accmobile.hlsplayer.cache.VideoDao;
import com.obdera.accmobile.hlsplayer.data.loader.PlayerListLoader;
import com.obdera.accmobile.hlsplayer.url.UrlType;
import com.obdera.accmobile.hlsplayer.entity.LastPosition;
import com.obdera.accmobile.hlsplayer.player.ChapterPositionUtil;
import com.obdera.accmobile.hlsplayer.pointtest.PointTest;
import com.obdera.accmobile.newplayer.util.PaperNodeManager;
import com.obdera.accmobile.newplayer.util.TimeUtil;
import com.obdera.classroom.cdelplayer.paper.PaperUtil;
import com.obdera.dlplayer.domain.PlayerDisplayOptions;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 视频点播播放页面的控制器
 */
public class CoursePlayController {
    private String TAG = "CoursePlayeControll";
    /**
     * Created lazily by getInstance and cleared by release; every caller shares this one object
     * until then.
     */
    private static CoursePlayController instance;
    private String subjectId;
    private String eduSubjectId;
    private String isMobileClass;
    private String videoId;
    /**
     * Read from the isdownload intent extra and passed to VideoDao.getVideoParts whenever the
     * parts list is built from local data.
     */
    public boolean isDownload = false;

    private Context context;
    private Cware cware;
    /**
     * Set by the player through setPlayPosition; buildFaqAskInfo turns it into a paper image URL.
     */
    private int playPosition = 0;
    private int videoIndex = 0;
    private Video currentVideo; // 当前要播放的视频
    private Video firstVideo; // 默认也是最近观看的一个视频
    private List<VideoPart> videoParts;  // 保存所有视频的列表
    private int playType;
    private List<PointTest> pointTests;  // 视频的考试点
    private RequestParams videoListRequest;//视频列表请求
    private RequestParams pointRequest;//随堂考请求
    private PlayerListLoader pointRequestTask;//随堂考请求任务
    private ListRequest videoListTask;
    private PlayerDisplayOptions downloadInfo;
    /**
     * Set independently through setFreeMode: loadVideos picks the trial list by login state, not
     * by this flag, while buildFaqAskInfo requires it.
     */
    private boolean freeMode;//是否是试听课
    private PlayerListLoader videoPointTask;//视频纲目请求

    /**
     * 构造
     */
    private CoursePlayController() {
        // Each instance registers once here, matched by the unregister in release.
        EventBus.getDefault().register(this);
    }

    /**
     * 单例模式
     */
    public static synchronized CoursePlayController getInstance() {
        // Synchronized so concurrent first calls cannot create two instances.
        if (instance == null) {
            instance = new CoursePlayController();
        }
        return instance;
    }


    /**
     * 通过跳转Intent加载相关参数
     *
     * @param mIntent
     * @param context
     * @param playType
     */
    public void initFromIntent(Intent mIntent, Context context, int playType) {
        // Intent values are read only when an intent is given; eduSubjectId comes from the cware
        // rather than from an extra and keeps its old value when the cware is missing. context and
        // playType are set in every case.
        if (mIntent != null) {
            this.cware = (Cware) mIntent.getSerializableExtra("cware");
            this.subjectId = mIntent.getStringExtra("subjectid");
            if (cware != null) {
                this.eduSubjectId = cware.getEduSubjectID();
            }
            this.videoId = mIntent.getStringExtra("videoID");
            isDownload = mIntent.getBooleanExtra("isdownload", false);
        }
        this.context = context;
        this.playType = playType;

    }

    /**
     * 设置跳转的index
     */
    public void setVideoIndex(int videoIndex) {
        this.videoIndex = videoIndex;
    }

    /**
     * 初始化试听课播放的视频
     */
    private void initFreeFirstVideo() {
        // Trial lookup order: the requested videoId, else the last position saved for
        // eduSubjectId, else the first trial video. Unlike initFirstVideo, a missing cware leaves
        // firstVideo unchanged, and a lookup that finds nothing leaves it null.
        Log.e("sd", "initFreeFirstVideo" + videoId + "");
        // 初始化当前播放视频
        if (cware == null) {
            return;
        }
        Video video = null;
        if (!TextUtils.isEmpty(videoId)) {
            video = FreeCourseDao.findFreeVideo(cware.getCwID(), videoId);
        } else {
            // 从缓存中读取上次播放的位置
            LastPosition lastPositionBySubject = LastPositionFreeDao
                    .getLastPositionBySubject(eduSubjectId);
            if (lastPositionBySubject != null) {
                video = FreeCourseDao.findFreeVideo(lastPositionBySubject.getCwID(),
                        lastPositionBySubject.getVideoID());
            } else {
                // 没有上次播放的视频，则播放第1个视频
                video = FreeCourseDao.findFirstFreeVideo(cware.getCwID());
            }
        }
        firstVideo = video;
    }

    /**
     * 初始化默认要播放的视频
     */
    private void initFirstVideo() {
        // Lookup order: the requested videoId, else the last watched video for eduSubjectId, else
        // the first video of the cware.
        Logger.info(TAG, "initFirstVideo " + videoId);
        if (cware == null) {
            Logger.error(TAG, "initFirstVideo cware is null");
            firstVideo = null;
            return;
        }

        Video video = null;
        if (!TextUtils.isEmpty(videoId)) {
            // 查找某个视频
            video = VideoDao.getVideo(cware.getCwID(), cware.getCwareID(), videoId, playType);
        } else {
            // 从缓存中读取已播放过的视频
            LastPosition lastPositionBySubject = LastPositionDao.getLastPosition(eduSubjectId);
            if (lastPositionBySubject != null) {
                video = VideoDao.getVideo(cware.getCwID(), cware.getCwareID(), lastPositionBySubject.getVideoID(), playType);
            } else {
                // 没有上次播放的视频，则播放第1个视频
                video = VideoDao.getFirstVideo(cware.getCwID(), cware.getCwareID(), playType);
            }
        }
        firstVideo = video;
        // Covers a videoId or saved last position that matches no video in this cware, by falling
        // back to the first video.
        if (firstVideo == null) {
            firstVideo = VideoDao.getFirstVideo(cware.getCwID(), cware.getCwareID(), playType);
        }
    }


    /**
     * 设置当前播放的视频对象
     *
     * @param video
     */
    public void setCurrentVideo(Video video) {
        this.currentVideo = video;
    }

    /**
     * 加载视频列表
     */
    public void loadVideos(final CompletionCallback callback) {
        // Offline, the list and first video come from local storage and the callback runs at once
        // on this thread. Online, the callback runs only when the request finishes, and never if
        // cware is null.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (UserSession.isLogin()) {
                initFirstVideo();
                // Needs cware to be set; offline with no cware there is no list (null).
                videoParts = cware != null ? VideoDao.getVideoParts(cware.getCwID(), cware.getCwareID(), isDownload, playType) : null;
            } else {
                // Guests offline only get a first trial video; videoParts is left unchanged here.
                initFreeFirstVideo();
            }
            callback.onComplete();
        } else {
            if (UserSession.isLogin()) {
                requestVideoList(callback);
            } else {
                requestFreeVideoList(callback);
            }

        }
    }

    /**
     * 设置缓存对象
     */
    public void setDownloadInfo(PlayerDisplayOptions downloadInfo) {
        this.downloadInfo = downloadInfo;
    }


    public void setFreeMode(boolean isFreeMode) {
        this.freeMode = isFreeMode;
    }

    /**
     * 获取科目id
     */
    public String getSubjectId() {
        return subjectId;
    }

    /**
     * 请求视频列表
     *
     * @param callback
     */
    public void requestVideoList(final CompletionCallback callback) {
        // The list is cleared first, so getVideoParts returns null while the request runs.
        videoParts = null;
        if (cware != null) {
            videoListRequest = CourseUrlType.VIDEO_LIST;
            videoListRequest.addParam("cwID", cware.getCwID());

            videoListTask = new ListRequest(videoListRequest, new BuildCallback() {

                @Override
                public void buildDataCallBack(BuildResult buildResult) {
                    // The response itself is not read: the parts are rebuilt from VideoDao. If
                    // release cleared cware in the meantime, the method returns without calling
                    // back.
                    if (cware == null) {
                        return;
                    }
                    videoParts = null;
                    videoParts = VideoDao.getVideoParts(cware.getCwID(), cware.getCwareID(), isDownload, playType);
                    // firstVideo is recomputed only when the list has entries; an empty or null
                    // list still triggers the callback.
                    if (videoParts != null && videoParts.size() > 0) {
                        initFirstVideo();
                    }
                    // 视频播放列表回调
                    callback.onComplete();
                }
            });
            videoListTask.start();
        }
    }


    /**
     * 设置播放位置
     */
    public void setPlayPosition(int position) {
        playPosition = position;
    }


    /**
     * 获取当前播放的视频
     */
    public Video getCurrentVideo() {
        return currentVideo;
    }


    /**
     * 请求视频出题点列表
     *
     * @param callback
     */
    public void requestVideoPoint(final CompletionCallback callback) {
        // Returns without calling back when there is no cware. When the parts list is missing, the
        // same callback also goes to loadVideos, so it can run once for the list and again when
        // the point request finishes.
        if (cware == null) {
            return;
        }
        if (videoParts == null) {
            this.loadVideos(callback);
        }
        RequestParams request = UrlType.GETVIDEOPOINT;
        request.addParam("cwID", cware.getCwID());
        videoPointTask = new PlayerListLoader(request, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult buildResult) {
                // Only completion is reported; the point response is not kept here.
                callback.onComplete();

            }
        });
        videoPointTask.start();
    }

    /**
     * 根据点时间 构建试卷地址
     */
    public String buildImageUrl(int playPosition) {
        // Needs cware and currentVideo to be set. The position is converted with
        // TimeUtil.toSeconds and mapped to a knowledge-point node; that node, the imageapi
        // property and the cware and video ids form the paper image URL.
        int position = TimeUtil.toSeconds(playPosition);
        // 找到选择知识点对应的id
        String nodeId = PaperNodeManager.getInstance().getNodeIdAtPosition(position);
        return PaperUtil.buildPaperUrl(true, AssetConfig.getInstance().getProperties().getProperty("imageapi"), cware.getCwareUrl(), nodeId, cware.getCwareID(), currentVideo.getVideoID());
    }

    /**
     * 获取Cware对象
     */
    public Cware getCware() {
        return cware;
    }

    /**
     * 请求试听课列表
     *
     * @param callback
     */
    public void requestFreeVideoList(final CompletionCallback callback) {
        // Same flow as requestVideoList, but the parts come straight from the response data and
        // initFreeFirstVideo picks the first video. When offline, it only shows a toast and never
        // calls back.
        videoParts = null;
        Logger.info(TAG, "试听");
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (cware != null) {
                // 请求试听视频列表
                videoListRequest = CourseUrlType.FREE_VIDEO;
                videoListRequest.addParam("cwID", cware.getCwID());
                videoListTask = new ListRequest(videoListRequest, new BuildCallback() {
                    @Override
                    public void buildDataCallBack(BuildResult buildResult) {
                        videoParts = null;
                        videoParts = (ArrayList<VideoPart>) buildResult.getData();
                        if (videoParts != null && videoParts.size() > 0) {
                            initFreeFirstVideo();
                        }
                        // 视频播放列表回调
                        callback.onComplete();
                    }
                });
                videoListTask.start();
            }
        } else {
            ToastUtil.showShort(context,
                    "请连接网络");
        }
    }


    //以下是get方法

    public List<VideoPart> getVideoParts() {
        return videoParts;
    }

    public List<PointTest> getPointTests() {
        return pointTests;
    }

    public Video getFirstVideo() {
        return firstVideo;
    }

    public PlayerDisplayOptions getDownloadInfo() {
        return downloadInfo;
    }

    public int getVideoIndex() {
        return videoIndex;
    }

    /** 播放类型（initFromIntent 传入：0 视频，1 音频） */
    public int getPlayMode() {
        return playType;
    }


    public int getPlayPosition() {
        return playPosition;
    }


    /**
     * 是否是试听课模式
     *
     * @return
     */
    public boolean isFreeMode() {
        return freeMode;
    }


    /**
     * 构建提问信息
     *
     * @return
     */
    public FaqAskInfo buildFaqAskInfo() {
        // Returns null outside trial mode, and also for guests whose cware board id is empty or
        // "0".
        if (!isFreeMode()) {
            return null;
        }
        // 课件名称
        String cwName = cware.getCwareName();
        String imageUrl = buildImageUrl(getPlayPosition());

        FaqAskInfo info = new FaqAskInfo();
        FaqJy jy = new FaqJy();
        jy.setJy_No(StringUtil2.normalize(currentVideo.getVideoID()));
        jy.setJy_url(imageUrl);
        // With cware name Tax and video Ch1, the lecture source is <<Tax>>Ch1 and the ask title is
        // Tax>Ch1; with no cware name, both are just Ch1.
        jy.setLecFromStr(TextUtils.isEmpty(cware.getCwareName()) ?
                currentVideo.getVideoName() : "<<" + cwName + ">>" + currentVideo.getVideoName());
        // Logged-in users take the board id from the local course record; guests use the one
        // carried on the cware.
        if (UserSession.isLogin()) {
            jy.setSiteCourseID(CourseDao.getBoardId(cware.getCwID()));
            info.setBoardID(CourseDao.getBoardId(cware.getCwID()));
        } else {
            if ("0".equals(cware.getBoardid()) || TextUtils.isEmpty(cware.getBoardid())) {
                return null;
            }
            info.setBoardID(cware.getBoardid());
            jy.setSiteCourseID(cware.getBoardid());

        }

        info.setFaqJy(jy);
        info.setAskType(2);
        info.setAskTitle(StringUtil2.isNotEmpty(cwName) ? cwName + ">" + currentVideo.getVideoName()
                : currentVideo.getVideoName());
        info.setUserName(UserSession.getUserName());
        info.setCategoryType("2");
        return info;
    }

    /**
     * 获取当前视频在列表中的位置
     */
    public int getCurrentIndex() {
        // Returns 0 when no current video is set; otherwise returns the part index found for the
        // video's id in videoParts.
        int position = 0;
        if (currentVideo != null) {
            position = ChapterPositionUtil.findPartIndexByVideoId(videoParts, currentVideo.getVideoID());
        }
        return position;
    }


    /**
     * 释放必要的资源
     */
    public void release() {
        // instance is cleared last, so the next getInstance builds a new controller that registers
        // with EventBus again; a caller still holding this object sees a null cware and null
        // lists.
        EventBus.getDefault().unregister(this);
        videoParts = null;
        pointTests = null;
        cware = null;
        videoListRequest = null;
        videoPointTask = null;
        pointRequest = null;
        pointRequestTask = null;
        instance = null;
    }

    /**
     * 请求某个视频下的出题点
     *
     * @param videoId
     */
    public void requestPointTest(String videoId) {
        if (cware == null) {
            Logger.error(TAG, "requestPointTest cware is null");
            return;
        }
        // Fetches test points for one video asynchronously; pointTests keeps its old value until
        // the response arrives, and a null response leaves it unchanged.
        isMobileClass = CourseDao.getIsMobileClass(cware.getCwID());
        pointRequest = UrlType.POINT_TIME_LIST;
        pointRequest.addParam("isMobileClass", isMobileClass);
        pointRequest.addParam("cwareID", cware.getCwareID());
        pointRequest.addParam("videoID", videoId);
        pointRequestTask = new PlayerListLoader(pointRequest, new BuildCallback() {

            @Override
            public void buildDataCallBack(BuildResult buildResult) {
                if (buildResult != null) {
                    pointTests = (List<PointTest>) buildResult.getData();
                }
            }
        });
        pointRequestTask.start();
    }
}
