/*
 * Wraps the course-upgrade and "Xbxx" network calls behind one lazily created singleton. Each
 * public method builds a WeakHashMap of form parameters that always includes the uid from
 * UserSession, read at call time. It wraps them in an ApiRequest with a distinct integer code and
 * a path, posts it through the inherited postRaw, and subscribes the caller's observer, so results
 * reach the caller only through that observer. Every method except getUpgradeMoney hands the
 * observer the raw String response. getUpgradeMoney also passes a bean class, so its observer
 * receives a CourseUpgradePriceBean.ResultBean.
 */
package com.obdera.accmobile.coursenew.api;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.request.rx.ApiRequest;
import com.obdera.accmobile.app.request.rx.BaseApi;
import com.obdera.accmobile.coursenew.entity.CourseUpgradePriceBean;

import io.reactivex.Observer;

import java.util.WeakHashMap;

public class CourseUpgradeApi extends BaseApi {

    /**
     * The constructor is private, so getInstance is the only way to obtain an instance.
     */
    private CourseUpgradeApi() {
    }

    public static CourseUpgradeApi getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The JVM runs this holder's static initializer only once, on the first getInstance call, so
     * the instance is created lazily and exactly once.
     */
    private static class SingletonHolder {
        private static final CourseUpgradeApi instance = new CourseUpgradeApi();
    }

    public void getXbxxStatus(Observer<String> rxObserver) {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("uid", UserSession.getUid());
        // Calling getInstance here reaches the same singleton as this, so these methods behave the
        // same whichever reference the caller used.
        CourseUpgradeApi.getInstance().postRaw(new ApiRequest(1, "", "", params))
                .subscribe(rxObserver);
    }

    public void submitXbxxApply(String applyData, Observer<String> rxObserver) {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("uid", UserSession.getUid());
        // The applyData string is sent unchanged under "data"; any encoding is up to the caller.
        params.put("data", applyData);
        CourseUpgradeApi.getInstance().postRaw(new ApiRequest(3, ""
                , "+/xbxx/getXbxxApplyInfo", params))
                .subscribe(rxObserver);
    }

    /**
     * 获取课程信息
     */
    public void getXbxxCourseInfo(Observer<String> rxObserver) {
        String uid = UserSession.getUid();
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("uid", uid);
        CourseUpgradeApi.getInstance().postRaw(new ApiRequest(2, ""
                , "+/xbxx/getXbxxCourseInfo", params))
                .subscribe(rxObserver);
    }

    /**
     * 获取申请记录详情
     */
    public void getXbxxApplyDetail(String applyId, Observer<String> rxObserver) {
        String uid = UserSession.getUid();

        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("uid", uid);
        params.put("applyID", applyId);
        CourseUpgradeApi.getInstance().postRaw(new ApiRequest(8, ""
                , "+/xbxx/getXbxxApplyRecordDetail", params))
                .subscribe(rxObserver);
    }


    public void getXbxxSubmitInfo(Observer<String> rxObserver) {
        String uid = UserSession.getUid();

        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("uid", uid);

        CourseUpgradeApi.getInstance().postRaw(new ApiRequest(5, ""
                , "", params))
                .subscribe(rxObserver);
    }

    public void submitXbxxData(String xbxxInfo, Observer<String> rxObserver) {
        String uid = UserSession.getUid();

        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("uid", uid);
        // xbxxInfo is sent unchanged under "data", the same key submitXbxxApply uses.
        params.put("data", xbxxInfo);

        CourseUpgradeApi.getInstance().postRaw(new ApiRequest(4, ""
                , "", params))
                .subscribe(rxObserver);
    }

    /**
     * 获取用户的所有可升级课程
     */
    public void getCanUpgradeCourses(Observer<String> rxObserver) {
        String uid = UserSession.getUid();

        WeakHashMap<String, String> requestMap = new WeakHashMap<>();
        requestMap.put("uid", uid);
        CourseUpgradeApi.getInstance().postRaw(new ApiRequest(6, ""
                , "+/upgrade/getCanUpgradeCourse", requestMap))
                .subscribe(rxObserver);
    }

    /**
     * 获取升级钱数
     */
    public void getUpgradeMoney(String courseParam, Observer<CourseUpgradePriceBean.ResultBean> rxObserver) {
        WeakHashMap<String, String> requestMap = new WeakHashMap<>();
        requestMap.put("uid", UserSession.getUid());
        // courseParam is forwarded as is alongside the uid.
        requestMap.put("courseParam", courseParam);

        // The extra class argument is what makes the observer type ResultBean rather than String,
        // unlike every other method here.
        CourseUpgradeApi.getInstance().postRaw(new ApiRequest(7, ""
                , "+/upgrade/getUpgradeMoney", requestMap), CourseUpgradePriceBean.ResultBean.class)
                .subscribe(rxObserver);
    }
}
