/*
 * Wraps five course endpoints behind one shared instance. Each public method puts its arguments
 * into a parameter map under fixed keys and wraps that map, a request number and a path in an
 * ApiRequest. It posts the request through the inherited postRaw and subscribes the caller's
 * Observer, which receives the response as a String. The methods share no state, can be called in
 * any order, and each call starts its own request.
 */
package com.obdera.accmobile.coursejoint.lianbao;

import com.obdera.accmobile.app.request.rx.ApiRequest;
import com.obdera.accmobile.app.request.rx.BaseApi;

import io.reactivex.Observer;

import java.util.WeakHashMap;

/**
 * @Description 联报API
 */
public class LianBaoApi extends BaseApi {

    /**
     * Private, so the only instance is the one created in InstanceHolder.
     */
    private LianBaoApi() {
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, which happens
     * on the first getInstance call. JVM class initialization creates exactly one instance even if
     * several threads make that first call at once.
     */
    private static class InstanceHolder {
        private static final LianBaoApi INSTANCE = new LianBaoApi();
    }

    public static LianBaoApi getInstance() {
        return LianBaoApi.InstanceHolder.INSTANCE;
    }

    /**
     * 催课
     */
    public void remindLianBao(String uid, Observer<String> observer) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("uid", uid);
        // The request goes through the shared instance, so every call uses the same BaseApi setup.
        getInstance()
                .postRaw(new ApiRequest(1, "", "+/course/remindLianBao", params))
                .subscribe(observer);
    }

    /**
     * 查询我的报考课程
     */
    public void getMyLianbaoCourse(String uid,String tagId,String courseId,Observer<String> observer) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("uid", uid);
        params.put("tagId", tagId);
        params.put("courseId", courseId);
        getInstance()
                .postRaw(new ApiRequest(4, "", "+/course/getMyLianbaoCourse", params))
                .subscribe(observer);
    }

    /**
     * 开通联报课程
     */
    public void openLianBaoCourse(String uid, String type, String strategyType, String ids,int tagId, Observer<String> observer) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("uid", uid);
        params.put("type", type);
        params.put("strategyType", strategyType);
        params.put("ids", ids);
        // tagId is an int here, unlike the String tagId in getMyLianbaoCourse, and it is autoboxed
        // to Integer when stored in the map.
        params.put("tagId", tagId);
        getInstance()
                .postRaw(new ApiRequest(5, "", "+/course/openLianBaoCourse", params))
                .subscribe(observer);
    }


    /**
     * 判断用户是否有联报
     */
    public void haveLianBao(String uid,Observer<String> observer) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("uid", uid);
        getInstance()
                .postRaw(new ApiRequest(2, "", "+/course/haveLianBao", params))
                .subscribe(observer);
    }


    /**
     * 获取我的联报
     */
    public void getMyLianBao(String uid,Observer<String> observer) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("uid", uid);
        getInstance()
                .postRaw(new ApiRequest(3, "", "+/course/getMyLianBao", params))
                .subscribe(observer);
    }




}
