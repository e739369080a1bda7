/*
 * Singleton client for the mall endpoints. Every method builds a string parameter map that starts
 * with "siteID" from SourceIdResolver, then adds its own call-specific values. It wraps the map in
 * an ApiRequest with a numeric first argument and an endpoint path, posts it through
 * BaseApi.postRaw, and subscribes the caller's Observer. The response therefore reaches the caller
 * as a raw string, and parsing is left to the caller. Apart from the single instance, methods
 * share no state, so they can be called in any order; RecommendHolder chains getCourseTopInfo and
 * then getCourseInfo.
 */
package com.obdera.accmobile.mall.api;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.request.rx.ApiRequest;
import com.obdera.accmobile.app.request.rx.BaseApi;
import com.obdera.accmobile.mall.api.constants.MallApiConstants;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.dialog.SourceIdResolver;

import io.reactivex.Observer;

import java.util.WeakHashMap;

/**
 * 商城接口
 */

public class MallApi extends BaseApi {

    /**
     * The constructor is private, so the only instance is the one created in SingletonHolder.
     */
    private MallApi() {
    }

    /**
     * The JVM initialises this nested class on its first use, which happens inside getInstance, so
     * the instance is not built until the API is first needed.
     */
    private static class SingletonHolder {
        private static final MallApi instance = new MallApi();
    }

    public static MallApi getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 获取题库四大本昨日做题量接口
     */
    public void getTopBooksYesterday(String env, Observer<String> observer) {
        // A fresh map is built per call, so values from one request never carry into another.
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("siteID", SourceIdResolver.getSourceId());
        params.put("", env);

        ApiRequest request = new ApiRequest(5, "", "+/home/getAllTop4BookYesterday", params);
        // The request goes through the singleton rather than this; because the constructor is
        // private, both refer to the same object. Results and errors reach the caller only through
        // the supplied observer.
        getInstance().postRaw(request).subscribe(observer);
    }

    /**
     * 获取题库二级列表数据
     *
     * @param secCategoryID
     * @param categoryID
     * @param observer
     */
    public void getAllKinds(String secCategoryID, String categoryID, Observer<String> observer) {
        // Both category arguments go into the request together with the site id; the caller
        // handles the raw string answer.
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("siteID", SourceIdResolver.getSourceId());
        params.put("", secCategoryID);
        params.put("", categoryID);

        ApiRequest request = new ApiRequest(10, "", "+/home/getAllkind", params);
        getInstance().postRaw(request).subscribe(observer);
    }

    /**
     * 获取名师开班
     *
     * @param teacherNameType
     * @param pageNum
     * @param pageSize
     * @param observer
     */
    public void getEliteTeachers(String teacherNameType, String pageNum, String pageSize, Observer<String> observer) {
        // pageNum and pageSize are passed as strings exactly as given, so the caller controls
        // paging; no defaults are applied here.
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("siteID", SourceIdResolver.getSourceId());
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("",teacherNameType);

        ApiRequest request = new ApiRequest(9, "", "+/cms/getAppEliteTeacher", params);
        getInstance().postRaw(request).subscribe(observer);
    }

    /**
     * 获取商品列表数据
     * @param categoryID
     * @param secCateGoryID
     * @param pageNum
     * @param pageSize
     * @param observer
     */
    public void getProductList(String categoryID, String secCateGoryID, String pageNum, String pageSize, String productKind, Observer<String> observer){
        // Besides the category and paging values, the product kind is sent as "saleProductKind".
        // The three type flags, isClass, isBook and isQuestions, all carry the same
        // MallApiConstants.PRODUCT_FLAG value.
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("siteID", SourceIdResolver.getSourceId());
        params.put("", categoryID);
        params.put("", secCateGoryID);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("saleProductKind", productKind);
        params.put("isClass", MallApiConstants.PRODUCT_FLAG);
        params.put("isBook", MallApiConstants.PRODUCT_FLAG);
        params.put("isQuestions", MallApiConstants.PRODUCT_FLAG);
        ApiRequest request = new ApiRequest(11, "", "+/home/getProductList", params);
        getInstance().postRaw(request).subscribe(observer);
    }

    /**
     * 获取首页猜你喜欢的接口
     */
    public void getGuessLike(String categoryId, String secCateGoryID, Observer<String> observer) {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("siteID", SourceIdResolver.getSourceId());
        // The uid comes from the current user session.
        String uid = UserSession.getUid();
        // When no user is logged in and the session uid is empty, "-1" is sent, so the request
        // always carries a uid value.
        if (StringUtil2.isEmpty(uid)){
            uid = "-1";
        }
        params.put("uid",uid);
        params.put("", secCateGoryID);
        params.put("", categoryId);

        ApiRequest request = new ApiRequest(4, "", "+/home/guessLike", params);
        getInstance().postRaw(request).subscribe(observer);
    }

    /**
     * 根据不同的课程类型id,二级标签id,营销栏目id获取课程列表
     *
     * @param courseTypeID  :课程类型id
     * @param secCategoryID :二级标签id
     * @param observer      :
     */
    public void getCourseInfo(String courseTypeID, String secCategoryID, String navChannel, Observer<String> observer) {
        // RecommendHolder.loadCourseInfo calls this after the top-info request completes, to fetch
        // the course list for a section; all three filters are sent under their own keys.
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("siteID", SourceIdResolver.getSourceId());
        params.put("secCategoryID", secCategoryID);
        params.put("courseTypeID", courseTypeID);
        params.put("navChannel", navChannel);

        ApiRequest request = new ApiRequest(3, "", "+/courseRelation/getCourseInfoApi", params);
        getInstance().postRaw(request).subscribe(observer);
    }

    /**
     * 图片库Api
     *
     * @param firstCategoryID
     * @param secCategoryID
     * @param navChannel
     * @param imgType
     * @param observer
     */
    public void getImageLibrary(String firstCategoryID, String secCategoryID,
                                String navChannel, String imgType, String tabType,
                                Observer<String> observer) {
        // Five filter values plus the site id are sent. None is checked or defaulted here, so a
        // null argument is passed through as given.
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("siteID", SourceIdResolver.getSourceId());
        params.put("secCategoryID", secCategoryID);
        params.put("firstCategoryID", firstCategoryID);
        params.put("navChannel", navChannel);
        params.put("imgType", imgType);
        params.put("tabType", tabType);

        ApiRequest request = new ApiRequest(7, "", "+/imageLibrary/getImageLibraryApi", params);
        getInstance().postRaw(request).subscribe(observer);
    }

    /**
     * 获取课程列表顶部信息
     *
     * @param courseTypeID  :课程类型id
     * @param secCategoryID :二级标签id
     * @param observer      :
     */
    public void getCourseTopInfo(String courseTypeID, String secCategoryID, Observer<String> observer) {
        // RecommendHolder.requestData calls this first for each section; the list request in
        // getCourseInfo is only started from its onComplete.
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("siteID", SourceIdResolver.getSourceId());
        params.put("courseTypeID", courseTypeID);
        params.put("secCategoryID", secCategoryID);

        ApiRequest request = new ApiRequest(8, "", "+/courseRelation/getCourseTopInfoApi", params);
        getInstance().postRaw(request).subscribe(observer);
    }

    /**
     * 获取图标库Api
     *
     * @param type
     * @param categoryID
     * @param secCategoryID
     * @param observer
     */
    public void getIconsRelation(String type, String categoryID, String secCategoryID, Observer<String> observer) {
        // The icon relation query is filtered by type and both category levels.
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("siteID", SourceIdResolver.getSourceId());
        params.put("secCategoryID", secCategoryID);
        params.put("categoryID", categoryID);
        params.put("type", type);

        ApiRequest request = new ApiRequest(6, "", "+/iconsLibrary/getIconsRelationApi", params);
        getInstance().postRaw(request).subscribe(observer);
    }

    /**
     * 获取科目列表
     *
     * @param type:课程类型
     * @param categoryId
     * @param observer
     */
    public void getSubjectList(String type, String categoryId, Observer<String> observer) {
        // The course type is sent under "type" together with the category id.
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("siteID", SourceIdResolver.getSourceId());
        params.put("", categoryId);
        params.put("type", type);

        ApiRequest request = new ApiRequest(1, "", "+/home/getSubjectListByCourseEduID", params);
        getInstance().postRaw(request).subscribe(observer);
    }

    /**
     * 获取课程类型库列表
     *
     * @param nav           导航栏目
     * @param secCategoryID 二级标签
     */
    public void getCourseTypeLibrary(String nav, String secCategoryID, Observer<String> observer) {
        // The nav argument is sent under the key "navChannel", the same key getCourseInfo and
        // getImageLibrary use.
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("siteID", SourceIdResolver.getSourceId());
        params.put("secCategoryID", secCategoryID);
        params.put("navChannel", nav);

        ApiRequest request = new ApiRequest(2, "", "+/courseTypeLibrary/getCourseTypeLibraryApi", params);
        getInstance().postRaw(request).subscribe(observer);
    }

}
