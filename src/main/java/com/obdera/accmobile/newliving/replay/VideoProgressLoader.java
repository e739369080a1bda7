/*
 * Fetches per-user playback data from LiveCourseApi and feeds it to the catalog and the player.
 * applyProgress requests progress for one courseware. On a successful reply it copies progress and
 * visibility into the matching Video objects inside the given parts, then refreshes the adapter
 * once. loadSectionTimes requests the in-class test times for one video and reports them as
 * comma-split strings through onUrlsLoaded, falling back to onReady when ids are missing, the
 * request fails or no times come back. The two paths treat video ids differently: server ids get a
 * leading zero added, while the outgoing id has one stripped.
 */
package com.obdera.accmobile.newliving.replay;

import android.text.TextUtils;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.newliving.adapter.ExpandableCatalogAdapter;
import com.obdera.accmobile.newliving.callback.PlayerCallback;
import com.obdera.accmobile.newliving.request.LiveCourseApi;
import com.obdera.accmobile.newliving.entity.NewLiveListProgress;
import com.obdera.accmobile.newliving.entity.QueryTraceResult;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * 加载视频播放进度及随堂测试时间点
 */

public class VideoProgressLoader {

    /**
     * Prepended to server video ids shorter than four characters so they compare equal to local
     * ids.
     */
    final private String zeroPrefix = "0";

    /**
     * 刷新所有视频
     */
    public void applyProgress(String cwareId, final ArrayList<VideoPart> parts,
                              final ExpandableCatalogAdapter adapter) {
        // Without a courseware id, parts or adapter, no request is made at all.
        if (TextUtils.isEmpty(cwareId) || parts == null || adapter == null) {
            return;
        }

        LiveCourseApi.getInstance().getVideoProgress(UserSession.getUid(), cwareId, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object response) {
                handleProgress((String) response);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void handleProgress(String response) {
                if (TextUtils.isEmpty(response) || parts == null || adapter == null) {
                    return;
                }
                // A reply that parses but reports failure leaves every Video untouched and skips
                // the adapter refresh.
                NewLiveListProgress result = new Gson().fromJson(response, NewLiveListProgress.class);
                if (!result.isSuccess()) {
                    return;
                }

                for (VideoPart part : parts) {
                    if (part != null) {
                        mergeProgress(result, part);
                    }
                }
                // One refresh after all parts are merged, rather than one per part.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 将补充数据插入Video
     */
    private void mergeProgress(NewLiveListProgress result, VideoPart part) {
        for (Video video : part.getVideoList()) {
            if (video == null || TextUtils.isEmpty(video.getVideoID()) || TextUtils.isEmpty(video.getCwareID())) {
                continue;
            }
            // Every video is compared against every result entry, so when several entries match,
            // the last one wins.
            for (NewLiveListProgress.ResultBean resultBean : result.getResult()) {
                if (resultBean == null || TextUtils.isEmpty(resultBean.getVideoID()) ||
                        TextUtils.isEmpty(resultBean.getCwareID())) {
                    continue;
                }
                if (resultBean.getVideoID().length() < 4) {
                    // The id is rewritten on the result entry itself: 123 becomes 0123 while the
                    // first video is checked, and it then matches a local 0123.
                    resultBean.setVideoID(zeroPrefix + resultBean.getVideoID());
                }
                if (resultBean.getCwareID().equals(video.getCwareID()) && resultBean.getVideoID().equals(video.getVideoID())) {
                    // Only an isShow of 1 marks the video as shown; any other value hides it.
                    video.setShow(resultBean.getIsShow() == 1);
                    video.setProgress(resultBean.getProgress());
                }
            }
        }
    }

    /**
     * 进度条,获取随堂测试信息
     */
    public void loadSectionTimes(String cwareId, String videoId, final PlayerCallback callback) {
        if (TextUtils.isEmpty(cwareId) || TextUtils.isEmpty(videoId)) {
            if (callback != null) {
                // The callback is still told the player can go ahead, even though no request was
                // sent.
                callback.onReady();
            }
            return;
        }

        // 去掉视频ID开头的0
        if (videoId.length() >= 4 && "0".equals(videoId.substring(0, 1))) {
            // For example, 0123 is sent as 123, while a three-character id like 012 keeps its zero
            // because the length check fails.
            videoId = videoId.substring(1);
        }

        LiveCourseApi.getInstance().queryTraceResult(UserSession.getUid(), cwareId, videoId, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object response) {
                handleTrace((String) response);
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onReady();
                }
            }

            @Override
            public void onComplete() {

            }

            public void handleTrace(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }

                QueryTraceResult result = new Gson().fromJson(response, QueryTraceResult.class);
                if (!result.isSuccess()) {
                    if (callback != null) {
                        callback.onReady();
                    }
                    return;
                }

                if (TextUtils.isEmpty(result.getResult().getSeationTime())) {
                    if (callback != null) {
                        callback.onReady();
                    }
                    return;
                }

                // A value such as 30,95 yields the two strings 30 and 95, which are passed as-is
                // to onUrlsLoaded.
                String[] sections = result.getResult().getSeationTime().split(",");
                if (result.getResult().getSeationTime() != null && sections.length > 0) {
                    if (callback != null) {
                        callback.onUrlsLoaded(sections);
                    }
                } else {
                    if (callback != null) {
                        callback.onReady();
                    }
                }
            }
        });

    }

}
