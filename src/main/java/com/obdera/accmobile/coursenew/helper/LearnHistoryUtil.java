/*
 * Static helpers for video watch history: turning saved positions into a JSON payload, recording
 * the current playback position, issuing the GET_NEXT_BEGIN_TIME request and throttling repeated
 * actions. saveLastPosition builds a LastPosition from the playback entities. It hands that record
 * to the tracker for paid users or to the local free-user store otherwise. fetchNextBeginTime runs
 * a sync step through a SyncHistoryRequest.Listener, then a MySubjectRequest, and reports through
 * HistoryCallback. isIntervalElapsed reads and writes the public static lastClickTime, which any
 * caller can also change.
 */
package com.obdera.accmobile.coursenew.helper;

import android.text.TextUtils;
import android.util.Log;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.tracker.TrackerHub;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.coursenew.entity.NextBeginTimeEntity;
import com.obdera.accmobile.coursenew.url.CourseApiType;
import com.obdera.accmobile.coursenew.request.MySubjectRequest;
import com.obdera.accmobile.coursenew.request.provider.SyncHistoryRequest;
import com.obdera.accmobile.hlsplayer.cache.LastPositionFreeDao;
import com.obdera.accmobile.hlsplayer.entity.LastPosition;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.SafeHandler;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LearnHistoryUtil {

    /**
     * Time in milliseconds of the last accepted call to isIntervalElapsed; it starts at 0, so the
     * first call passes, and as a public static it is shared by all callers.
     */
    public static long lastClickTime;

    /**
     * Returns an object with a single history array holding one entry per position in list order,
     * e.g. two positions give {"history":[{...},{...}]}; an empty list gives an empty array, while
     * a null list gives an empty string rather than JSON.
     */
    public static String buildHistoryJson(List<LastPosition> lastPositions) {
        if (lastPositions == null) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject item;
            for (int i = 0, l = lastPositions.size(); i < l; i++) {
                item = new JSONObject();
                item.put("uid", lastPositions.get(i).getUid());
                item.put("cwareid", lastPositions.get(i).getCwareID());
                item.put("videoid", lastPositions.get(i).getVideoID());
                // The key spelling nextBegineTime is part of the payload format; renaming it
                // changes what the receiver gets.
                item.put("nextBegineTime", lastPositions.get(i).getNextBegineTime());
                item.put("updateTime", lastPositions.get(i).getUpdateTime());
                item.put("cwareUrl", lastPositions.get(i).getCwareUrl());
                jsonArray.put(i, item);
            }
            jsonObject.put("history", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }


    /**
     * 保存观看历史
     */
    public static void saveLastPosition(NextBeginTimeEntity nextTimeEntity, Cware cware, Video video, String subjectId) {
        // A null video only logs and stores nothing; a null cware or empty subjectId also returns
        // without saving. Past those checks nextTimeEntity must be non-null, since its getters are
        // called directly.
        String logMsg = "";
        if (video == null) {
            logMsg = "暂无当前播放视频";
            Logger.log("history", logMsg);
        } else {
            if (cware == null || TextUtils.isEmpty(subjectId)) {
                Logger.log("history", logMsg);
                return;
            }
            LastPosition lastPosition = new LastPosition();
            lastPosition.setCwareID(cware.getCwareID());
            lastPosition.setNextBegineTime(nextTimeEntity.getNextBeginTime());
            lastPosition.setCwID(cware.getCwID());
            lastPosition.setCwareUrl(cware.getCwareUrl());
            lastPosition.setUpdateTime(nextTimeEntity.getUpdateTime());
            lastPosition.setVideoID(video.getVideoID());
            lastPosition.setEduSubjectID(subjectId);
            String cwareName = cware.getCwareName();
            // Falls back to the mobile title only when the cware name is empty and the title is
            // not; e.g. name "" with title "Lesson 3" stores "Lesson 3", while both empty keeps
            // the empty name.
            lastPosition.setCwareName(TextUtils.isEmpty(cwareName) && !TextUtils.isEmpty(cware.getMobileTitle()) ? cware.getMobileTitle() : cwareName);
            lastPosition.setVideoName(video.getVideoName());
            lastPosition.setCwareImg(cware.getCwareImg());
            lastPosition.setSynstatus("0");
            String log1 = lastPosition.getCwareID() + ">>>>>" +
                    lastPosition.getCwID() +
                    lastPosition.getCwID() + ">>>>>" +
                    lastPosition.getCwareUrl() + ">>>>>" +
                    lastPosition.getCwareName() + ">>>>>" +
                    lastPosition.getCwareImg() + ">>>>>" +
                    lastPosition.getVideoID() + ">>>>>" +
                    lastPosition.getVideoName() + ">>>>>";
            Log.d("", log1);
            //判断是否购买
            if (nextTimeEntity.getNextBeginTime() > 0) {
                // Paid users' records are flagged bought and passed to TrackerHub with event code
                // 1; other users' records are flagged not bought and written to
                // LastPositionFreeDao.
                if (UserSession.isPaidUser()) {
                    lastPosition.setBuy(true);
                    TrackerHub.track(1, lastPosition);
                } else {
                    lastPosition.setBuy(false);
                    LastPositionFreeDao.saveLastPosition(lastPosition);
                }
            }
        }
    }

    /**
     * 调用Callback
     */
    public static void runCallback(SyncHistoryRequest.Listener callback) {
        // Invokes only onSuccess, synchronously on the calling thread; a null listener is ignored.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * 从服务器获取之前上次的观看记录
     *
     */
    public static void fetchNextBeginTime(final String eduSubjectId, final HistoryCallback callback, SafeHandler handler) {
        // Without a network the caller's onFailure runs at once on the calling thread, not through
        // the handler.
        if (NetworkUtil.isNetworkAvailable(BaseVolleyApplication.appContext)) {
            SyncHistoryRequest.Listener callback2 = new SyncHistoryRequest.Listener() {
                @Override
                public void onSuccess() {
                    // Adds eduSubjectID to the shared GET_NEXT_BEGIN_TIME params object, sending a
                    // null id as an empty string.
                    RequestParams params = CourseApiType.GET_NEXT_BEGIN_TIME;
                    params.addParam("eduSubjectID", eduSubjectId == null ? "" : eduSubjectId);
                    new MySubjectRequest(params, new BuildCallback() {
                        @Override
                        public void buildDataCallBack(BuildResult buildResult) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    }).start();
                }

                @Override
                public void onFailure() {
                    // Failure is posted through the handler and is dropped when either the handler
                    // or the callback is null.
                    if (handler != null && callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure();
                            }
                        });
                    }
                }
            };

            // runCallback triggers this listener's onSuccess immediately, which starts the
            // MySubjectRequest.
            runCallback(callback2);
        } else if (callback != null) {
            callback.onFailure();
        }
    }

    /**
     * Completion hooks for fetchNextBeginTime; neither method carries data.
     */
    public interface HistoryCallback {
        void onSuccess();

        void onFailure();
    }

    // 距上次记录超过3秒时返回true并更新记录时间
    public static boolean isIntervalElapsed() {
        // E.g. with lastClickTime at 10,000, a call at 12,500 returns false and leaves it
        // unchanged; a call at 13,001 returns true and moves it to 13,001, so rejected calls do
        // not extend the wait.
        long time = System.currentTimeMillis();
        if ((time - lastClickTime) > 3000) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }
}
