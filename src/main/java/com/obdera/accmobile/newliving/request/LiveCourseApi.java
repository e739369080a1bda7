/*
 * Singleton client for the free live course endpoints: applying for a live course, cancelling it
 * and fetching its details, plus reading video progress and trace results. Each method packs its
 * arguments into a fresh parameter map and posts it through the inherited postRaw with a fixed
 * endpoint path. It then subscribes the caller's observer to the result, so responses arrive as
 * raw strings.
 */
package com.obdera.accmobile.newliving.request;

import com.obdera.accmobile.app.request.rx.ApiRequest;
import com.obdera.accmobile.app.request.rx.BaseApi;

import io.reactivex.Observer;

import java.util.WeakHashMap;

/**
 * 说明：直播课程相关接口
 *
 */

public class LiveCourseApi extends BaseApi {

    /**
     * Private, so the Holder instance is the only one.
     */
    private LiveCourseApi() {
    }

    /**
     * The nested Holder class is initialised on the first call, which gives a lazy instance
     * without explicit locking.
     */
    public static LiveCourseApi getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The user id goes out as an Integer when it parses, so "1024" becomes 1024. "u1024" or null
     * makes parseInt throw, so either is stored unchanged. zbId is always sent as a string.
     */
    public void applyLiveCourse(String uid, int zbId, Observer<String> observer) {
        WeakHashMap paramsMap = new WeakHashMap<>();
        // 能转成数字时按数字传，否则按原字符串传
        try {
            paramsMap.put("uid", Integer.parseInt(uid));
        } catch (Exception e) {
            paramsMap.put("uid", uid);
        }
        paramsMap.put("zbId", String.valueOf(zbId));
        getInstance().postRaw(new ApiRequest(Integer.valueOf(1), "", "+/app/freeLiveCourse/apply", paramsMap)).subscribe(observer);
    }

    /**
     * Uses the same id handling as applyLiveCourse. courseId is already a String, so
     * String.valueOf only changes a null into the text "null".
     */
    public void getVideoProgress(String userId, String courseId, Observer<String> observer) {
        WeakHashMap paramsMap = new WeakHashMap<>();
        try {
            paramsMap.put("userID", Integer.parseInt(userId));
        } catch (Exception e) {
            paramsMap.put("userID", userId);
        }
        paramsMap.put("cwareID", String.valueOf(courseId));
        getInstance().postRaw(new ApiRequest(Integer.valueOf(5), "", "+/dispatch/cware/getVideoProgress", paramsMap)).subscribe(observer);
    }

    public void queryTraceResult(String userId, String courseId, String videoId, Observer<String> observer) {
        WeakHashMap paramsMap = new WeakHashMap<>();
        try {
            paramsMap.put("userID", Integer.parseInt(userId));
        } catch (Exception e) {
            paramsMap.put("userID", userId);
        }
        paramsMap.put("cwareID", String.valueOf(courseId));
        paramsMap.put("videoID", String.valueOf(videoId));
        getInstance().postRaw(new ApiRequest(Integer.valueOf(6), "", "+/dispatch/trace/queryTraceResult", paramsMap)).subscribe(observer);
    }

    public void cancelLiveCourse(String uid, int zbId, Observer<String> observer) {
        WeakHashMap paramsMap = new WeakHashMap<>();
        try {
            paramsMap.put("uid", Integer.parseInt(uid));
        } catch (Exception e) {
            paramsMap.put("uid", uid);
        }
        paramsMap.put("zbId", String.valueOf(zbId));
        getInstance().postRaw(new ApiRequest(Integer.valueOf(2), "", "+/app/freeLiveCourse/cancel", paramsMap)).subscribe(observer);
    }

    public void getLiveCourseDetail(String uid, int zbId, Observer<String> observer) {
        WeakHashMap paramsMap = new WeakHashMap<>();
        try {
            paramsMap.put("uid", Integer.parseInt(uid));
        } catch (Exception e) {
            paramsMap.put("uid", uid);
        }
        paramsMap.put("zbId", String.valueOf(zbId));
        getInstance().postRaw(new ApiRequest(Integer.valueOf(4), "", "+/app/freeLiveCourse/getDetail", paramsMap)).subscribe(observer);
    }

    private static class Holder {
        private static final LiveCourseApi INSTANCE = new LiveCourseApi();
    }
}
