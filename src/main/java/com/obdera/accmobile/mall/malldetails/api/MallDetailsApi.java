/*
 * Sends the mall product-detail page's server requests. Each public method collects its form
 * fields into a new map, wraps them with an integer code and a path in an ApiRequest, posts it
 * through the inherited postRaw call and subscribes the caller's Observer, which receives the
 * reply as a String or an error. All calls go through one shared instance. Most requests carry
 * siteID from SourceIdResolver, and uid is read from UserSession only for the new-hand page,
 * voucher and discount calls.
 */
package com.obdera.accmobile.mall.malldetails.api;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.request.rx.ApiRequest;
import com.obdera.accmobile.app.request.rx.BaseApi;
import com.obdera.framework.dialog.SourceIdResolver;

import io.reactivex.Observer;

import java.util.WeakHashMap;

public class MallDetailsApi extends BaseApi {
    /**
     * Private, so the only object is the one created by InstanceHolder.
     */
    private MallDetailsApi() {

    }


    public static MallDetailsApi getInstance() {
        return InstanceHolder.instance;
    }

    //   获取新手页面地址
    public void getNewHandPage(Observer<String> observer) {
        // A fresh map per call keeps one request's fields out of another's; the keys are the field
        // names sent to the server.
        WeakHashMap<String, Object> cache = new WeakHashMap<>();
        cache.put("siteID", SourceIdResolver.getSourceId());
        cache.put("uid", UserSession.getUid());
        // The course id comes from stored preferences rather than from a parameter, so it reflects
        // whatever was last saved there.
        cache.put("courseEduID", AppPreferences.getInstance2().getTutorshipCourseEduId());
        // Calling through getInstance() reaches the same object as this, since the constructor is
        // private and only the holder creates one.
        MallDetailsApi.getInstance().postRaw(new ApiRequest(Integer.valueOf(7), "", "+/home/getNewHandPageUrl", cache)).subscribe(observer);
    }

    // 赠送直播课列表
    public void getFreeLiveList(String courseId, Observer<String> observer) {
        WeakHashMap<String, Object> cache = new WeakHashMap<>();
        cache.put("siteID", SourceIdResolver.getSourceId());
        cache.put("courseID", courseId);
        MallDetailsApi.getInstance().postRaw(new ApiRequest(Integer.valueOf(1), "", "+/home/getFreeLiveList", cache)).subscribe(observer);
    }

    //    领取优惠券
    public void receiveVoucher(String productId, String voucherId, Observer<String> observer) {
        WeakHashMap<String, Object> cache = new WeakHashMap<>();
        cache.put("siteID", SourceIdResolver.getSourceId());
        cache.put("uid", UserSession.getUid());
        cache.put("voucherId", voucherId);
        cache.put("productId", productId);
        MallDetailsApi.getInstance().postRaw(new ApiRequest(Integer.valueOf(6), "", "+/home/receive", cache)).subscribe(observer);
    }

    //    获取商品信息
    public void getProductInfo(String productId, Observer<String> observer) {
        WeakHashMap<String, Object> cache = new WeakHashMap<>();
        cache.put("siteID", SourceIdResolver.getSourceId());
        cache.put("productId", productId);
        MallDetailsApi.getInstance().postRaw(new ApiRequest(Integer.valueOf(3), "", "+/home/getProductInfo", cache)).subscribe(observer);
    }

    //    获取推荐信息
    public void getRecommendInfo(String productId, Observer<String> observer) {
        WeakHashMap<String, Object> cache = new WeakHashMap<>();
        cache.put("siteID", SourceIdResolver.getSourceId());
        cache.put("productId", productId);
        MallDetailsApi.getInstance().postRaw(new ApiRequest(Integer.valueOf(4), "", "+/home/recommendInfo", cache)).subscribe(observer);
    }

    //    获取优惠券
    public void getDiscountInfo(String productId, Observer<String> observer) {
        WeakHashMap<String, Object> cache = new WeakHashMap<>();
        cache.put("siteID", SourceIdResolver.getSourceId());
        cache.put("productId", productId);
        cache.put("uid", UserSession.getUid());
        MallDetailsApi.getInstance().postRaw(new ApiRequest(Integer.valueOf(5), "", "+/home/discountInfo", cache)).subscribe(observer);
    }


    //   获取小程序分享参数
    public void getShareWeChatAppletInfo(String productId, Observer<String> observer) {
        WeakHashMap<String, Object> cache = new WeakHashMap<>();
        cache.put("productId", productId);
        // The only request without siteID; it shares code 3 with getProductInfo but targets the
        // wxShare path instead of home.
        MallDetailsApi.getInstance().postRaw(new ApiRequest(Integer.valueOf(3), "", "+/wxShare/getShareWeChatAppletInfo", cache)).subscribe(observer);
    }


    /**
     * Loaded only on the first getInstance call, so the JVM's class initialization creates the
     * instance lazily and exactly once.
     */
    private static class InstanceHolder {
        private static final MallDetailsApi instance = new MallDetailsApi();
    }
}
