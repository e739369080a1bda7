/*
 * Sends the home screen's server requests. Each public method fills a WeakHashMap of form fields
 * from its arguments, and in many cases also the site id from SourceIdResolver or the uid from
 * UserSession. It then wraps the map in an ApiRequest with a request number, an empty second
 * argument and a path, hands it to the inherited postRaw, and subscribes the caller's Observer to
 * the result. No method returns a value; results reach the caller only through that Observer. Four
 * methods pass a class to postRaw so the Observer receives that type, the rest are subscribed with
 * Observer<String>, and HomeClient declares no fields of its own.
 */
package com.obdera.accmobile.home.client;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.request.rx.ApiRequest;
import com.obdera.accmobile.app.request.rx.BaseApi;
import com.obdera.accmobile.home.entity.IsShowDoQuestionPageBean;
import com.obdera.accmobile.home.entity.ProductIsBuy;
import com.obdera.accmobile.home.entity.PushUnPayOrder;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.log.Logger;

import io.reactivex.Observer;

import java.util.WeakHashMap;

public class HomeClient extends BaseApi {

    /**
     * Private so that the holder below is the only place an instance is made.
     */
    private HomeClient() {

    }

    /**
     * Holder idiom: the JVM initializes this nested class on the first use of INSTANCE, so the
     * single instance is created on the first getInstance call, and class initialization
     * guarantees it is created once even if several threads call at the same time.
     */
    private static class SingletonHolder {
        private final static HomeClient INSTANCE = new HomeClient();
    }

    /**
     * Every request method below calls back through this, so all traffic goes through the one
     * shared instance.
     */
    public static HomeClient getInstance() {
        return HomeClient.SingletonHolder.INSTANCE;
    }


    /**
     * 获取栏目专辑列表
     */
    public void loadAppColumnList(int catalogId, int pageNum, int pageSize, Observer<String> response) {
        Logger.log("HomeClient", "getFeedsTabCMSAppColumnListPostRawRequest catalogID = " + catalogId);
        // Fields go into a fresh map on every call, with int arguments autoboxed; a request for
        // catalog 5, page 1, size 20 carries siteID, pageNum=1, pageSize=20 and catalogID=5.
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        hashMap.put("siteID", SourceIdResolver.getSourceId());
        hashMap.put("pageNum", pageNum);
        hashMap.put("pageSize", pageSize);
        hashMap.put("catalogID", catalogId);
        // Request numbers 1 to 20 each appear once in this class except 2, which loadBannerPics
        // and loadImageLibrary share along with their path; the second argument is empty in every
        // call.
        getInstance().postRaw(new ApiRequest(
                12,
                "",
                "+/cms/getAppColumnList",
                hashMap))
                .subscribe(response);
    }

    /**
     * 获取直播
     */
    public void loadLiveByCourse(int pageNum, int pageSize, String courseEduId, Observer<String> response) {
        Logger.log("HomeClient", "getFeedsTabLivePostRawRequest courseEduId = " + courseEduId);
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        hashMap.put("siteID", SourceIdResolver.getSourceId());
        // courseEduId is placed as given; a null id becomes a null map value, which WeakHashMap
        // accepts.
        hashMap.put("courseEduId", courseEduId);
        hashMap.put("pageNum", pageNum);
        hashMap.put("pageSize", pageSize);
        getInstance().postRaw(new ApiRequest(
                7,
                "",
                "+/cms/getAppLiveByCourseEduId",
                hashMap))
                .subscribe(response);
    }

    /**
     * 获取栏目列表
     */
    public void loadColumnList(int catalogId, Observer<String> response) {
        WeakHashMap<String, Object> objectWeakHashMap = new WeakHashMap<>();
        // Unlike loadAppColumnList, only the catalog and site are sent, with no paging fields.
        objectWeakHashMap.put("catalogID", catalogId);
        objectWeakHashMap.put("siteID", SourceIdResolver.getSourceId());
        getInstance().postRaw(new ApiRequest(
                11,
                "",
                "+/gatewaycommon/cms/getColumnList",
                objectWeakHashMap))
                .subscribe(response);
    }

    /**
     * 获取关注列表
     */
    public void loadUserFollowList(Observer<String> response) {
        WeakHashMap<String, Object> objectWeakHashMap = new WeakHashMap<>();
        // The map's single entry has empty strings as key and value; no uid or siteID field is
        // added, so the body carries no identifying field from this class.
        objectWeakHashMap.put("", "");
        getInstance().postRaw(new ApiRequest(
                6,
                "",
                "+/homePage/getUserFollowList",
                objectWeakHashMap))
                .subscribe(response);
    }

    /**
     * 获取产品列表
     */
    public void loadProductList(String eduSubjectId, int pageNum, int pageSize, String courseEduId, int saleProductKind, int isClass, int isBook, int isQuestions, Observer<String> response) {
        Logger.log("HomeClient", "getFeedsTabCourseSubjectPostRawRequest eduSubjectId = " + eduSubjectId);
        Logger.log("HomeClient", "getFeedsTabCourseSubjectPostRawRequest courseEduId = " + courseEduId);
        Logger.log("HomeClient", "getFeedsTabCourseSubjectPostRawRequest isClass = " + isClass);
        Logger.log("HomeClient", "getFeedsTabCourseSubjectPostRawRequest isBook = " + isBook);
        Logger.log("HomeClient", "getFeedsTabCourseSubjectPostRawRequest isQuestions = " + isQuestions);

        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        Logger.log("HomeClient", "getFeedsTabCourseSubjectPostRawRequest saleProductKind = " + saleProductKind);
        Logger.log("HomeClient", "getFeedsTabCourseSubjectPostRawRequest pageNum = " + pageNum);
        Logger.log("HomeClient", "getFeedsTabCourseSubjectPostRawRequest pageSize = " + pageSize);


        // The three int flags and saleProductKind are stored as Integer; the two string ids go in
        // unchanged.
        hashMap.put("eduSubjectId", eduSubjectId);
        hashMap.put("siteID", SourceIdResolver.getSourceId());
        hashMap.put("pageNum", pageNum);
        hashMap.put("pageSize", pageSize);
        hashMap.put("courseEduId", courseEduId);
        hashMap.put("saleProductKind", saleProductKind);
        hashMap.put("isClass", isClass);
        hashMap.put("isBook", isBook);
        hashMap.put("isQuestions", isQuestions);
        getInstance().postRaw(new ApiRequest(
                10,
                "",
                "+/home/getProductList",
                hashMap))
                .subscribe(response);
    }

    /**
     * 获取feeds流页面的标签列表
     */
    public void loadTabList(String secCategoryId, Observer<String> response) {
        Logger.log("HomeClient", "getFeedTabsPostRawRequest secCategoryID = " + secCategoryId);
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        // Only the secondary category id is sent; no site id is added, unlike loadColumnList.
        hashMap.put("secCategoryID", secCategoryId);
        getInstance().postRaw(new ApiRequest(
                4,
                "",
                "+/tabLibrary/getTabList",
                hashMap))
                .subscribe(response);
    }

    /**
     * 获取推荐列表，未登录时uid传-1
     */
    public void loadRecommendList(String bdpUid, String courseEduId, int pageNum, int pageSize, Observer<String> response) {
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        hashMap.put("siteID", SourceIdResolver.getSourceId());
        hashMap.put("pageNum", pageNum);
        hashMap.put("pageSize", pageSize);
        // Falls back to the literal "-1" when TextUtil.isEmpty reports the session uid empty:
        // getUid() returning "" sends uid=-1, while returning "8812" sends uid=8812; bdpUid is a
        // separate field taken only from the argument.
        hashMap.put("uid", TextUtil.isEmpty(UserSession.getUid()) ? "-1" : UserSession.getUid());
        hashMap.put("courseEduId", courseEduId);
        hashMap.put("bdp_uid", bdpUid);

        Logger.log("HomeClient", "getFeedsTabRecommentListPostRawRequest siteID = " + SourceIdResolver.getSourceId());
        Logger.log("HomeClient", "getFeedsTabRecommentListPostRawRequest pageNum = " + pageNum);
        Logger.log("HomeClient", "getFeedsTabRecommentListPostRawRequest pageSize = " + pageSize);
        // Logs the raw session uid, not the "-1" substitute put in the map, so the log shows the
        // empty value when no uid is set.
        Logger.log("HomeClient", "getFeedsTabRecommentListPostRawRequest PageExtra.getUid() = " + UserSession.getUid());
        Logger.log("HomeClient", "getFeedsTabRecommentListPostRawRequest courseEduId = " + courseEduId);
        Logger.log("HomeClient", "getFeedsTabRecommentListPostRawRequest bdp_uid = " + bdpUid);

        getInstance().postRaw(new ApiRequest(
                13,
                "",
                "+/home/getRecommend",
                hashMap))
                .subscribe(response);
    }

    /**
     * 获取分类列表
     */
    public void loadCategoryList(String siteID, String platformId, Observer<String> response) {
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        // siteID comes from the caller here rather than from SourceIdResolver, and the platform
        // key is spelled platformID.
        hashMap.put("siteID", siteID);
        hashMap.put("platformID", platformId);
        getInstance().postRaw(new ApiRequest(
                1,
                "",
                "+/secondCategory/getCategoryList",
                hashMap))
                .subscribe(response);
    }

    /**
     * 获取图标关联
     */
    public void loadIconsRelation(String type, String categoryId, String secCategoryId, Observer<String> response) {
        Logger.log("HomeClient", "getMarketRelationPostRawRequest categoryID = " + categoryId);
        Logger.log("HomeClient", "getMarketRelationPostRawRequest secCategoryID = " + secCategoryId);
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        // No site id is added; type and both category ids are passed as given.
        hashMap.put("type", type);
        hashMap.put("categoryID", categoryId);
        hashMap.put("secCategoryID", secCategoryId);
        getInstance().postRaw(new ApiRequest(
                3,
                "",
                "+/iconsLibrary/getIconsRelationApi",
                hashMap))
                .subscribe(response);
    }

    /**
     * 获取老师
     */
    public void loadTeacherList(int pageNum, int pageSize, String courseEduId, Observer<String> response) {
        Logger.log("HomeClient", "getFeedsTabFamousTeacherPostRawRequest courseEduId = " + courseEduId);

        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        // Same fields as loadLiveByCourse in a different insertion order; WeakHashMap keeps no
        // iteration order, so that order carries no meaning.
        hashMap.put("pageNum", pageNum);
        hashMap.put("pageSize", pageSize);
        hashMap.put("siteID", SourceIdResolver.getSourceId());
        hashMap.put("courseEduId", courseEduId);
        getInstance().postRaw(new ApiRequest(
                8,
                "",
                "+/cms/getAppTeacherList",
                hashMap))
                .subscribe(response);
    }

    /**
     * 获取底部列表
     */
    public void loadBottomList(Observer<String> response) {
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        hashMap.put("siteID", SourceIdResolver.getSourceId());
        getInstance().postRaw(new ApiRequest(
                14,
                "",
                "+/tagBottomLibrary/getBottomList",
                hashMap))
                .subscribe(response);
    }

    /**
     * 判断订单是否过期
     */
    public void judgeSaleOrder(String orderId, Observer<PushUnPayOrder> response) {
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        // The uid goes in exactly as returned, with no "-1" fallback as in loadRecommendList.
        hashMap.put("uid", UserSession.getUid());
        hashMap.put("orderId", orderId);
        // Passing PushUnPayOrder.class lets postRaw hand the Observer a PushUnPayOrder instead of
        // a raw string.
        getInstance().postRaw(new ApiRequest(
                16,
                "",
                "+/app/order/overdue/judgeSaleOrder",
                hashMap), PushUnPayOrder.class).subscribe(response);
    }

    /**
     * 获取Banner图片
     *
     * @param priCategoryId 一级分类
     * @param secCategoryId 二级分类
     */
    public void loadBannerPics(String priCategoryId, String secCategoryId, Observer<String> response) {
        Logger.log("HomeClient", "getBannerPicsPostRawRequest firstCategoryID = " + priCategoryId);
        Logger.log("HomeClient", "getBannerPicsPostRawRequest secCategoryID = " + secCategoryId);
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        hashMap.put("firstCategoryID", priCategoryId);
        hashMap.put("secCategoryID", secCategoryId);
        // navChannel and imgType are fixed at 1 here; loadImageLibrary posts to the same path and
        // request number with navChannel 4 and no category ids, so the two calls differ only in
        // these fields.
        hashMap.put("navChannel", 1);
        hashMap.put("imgType", 1);
        getInstance().postRaw(new ApiRequest(
                2,
                "",
                "+/imageLibrary/getImageLibraryApi",
                hashMap))
                .subscribe(response);
    }

    /**
     * 获取活动库
     */
    public void loadActivityLibrary(String type, String categoryId, String secCategoryId, Observer<String> response) {
        Logger.log("HomeClient", "getHbPostRawRequest categoryID = " + categoryId);
        Logger.log("HomeClient", "getHbPostRawRequest secCategoryID = " + secCategoryId);
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        hashMap.put("type", type);
        hashMap.put("categoryID", categoryId);
        hashMap.put("secCategoryID", secCategoryId);
        // Same three fields as loadIconsRelation, plus the site id.
        hashMap.put("siteID", SourceIdResolver.getSourceId());
        getInstance().postRaw(new ApiRequest(
                5,
                "",
                "+/activityLibrary/getActivityLibraryApi",
                hashMap))
                .subscribe(response);
    }

    /**
     * 图库
     */
    public void loadImageLibrary(Observer<String> response) {
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        // navChannel is the only field; categories and imgType are left out.
        hashMap.put("navChannel", 4);
        getInstance().postRaw(new ApiRequest(
                2,
                "",
                "+/imageLibrary/getImageLibraryApi",
                hashMap))
                .subscribe(response);
    }

    /**
     * 是否已购买产品
     *
     * @param productIdStr 产品集合
     */
    public void loadPayedProduct(String productIdStr, Observer<ProductIsBuy> response) {
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        hashMap.put("uid", UserSession.getUid());
        // productIdStr is passed as one string exactly as given; any joining of several ids into
        // it is left to the caller.
        hashMap.put("productIdStr", productIdStr);
        // ProductIsBuy.class makes the subscribed Observer receive a ProductIsBuy.
        getInstance().postRaw(new ApiRequest(
                17,
                "",
                "+/app/order/getPayedProduct",
                hashMap), ProductIsBuy.class)
                .subscribe(response);
    }

    /**
     * 获取科目列表
     */
    public void loadSubjectListByCourse(String type, String courseEduId, Observer<String> response) {
        Logger.log("HomeClient", "getFeedsTabCoursePostRawRequest courseEduId = " + courseEduId);
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        // Sends type, site id and course id, the same three fields as loadFreeQuestionList, which
        // differs only in request number and path.
        hashMap.put("type", type);
        hashMap.put("siteID", SourceIdResolver.getSourceId());
        hashMap.put("courseEduId", courseEduId);
        getInstance().postRaw(new ApiRequest(
                9,
                "",
                "+/home/getSubjectListByCourseEduID",
                hashMap))
                .subscribe(response);
    }

    /**
     * 获取推荐列表
     */
    public void loadAppRecommendList(Observer<String> response) {
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        // Sends the session uid alone, with no "-1" fallback as in loadRecommendList and no site
        // id.
        hashMap.put("uid", UserSession.getUid());
        getInstance().postRaw(new ApiRequest(
                20,
                "",
                "+/appRecommed/getRecommendListApi",
                hashMap))
                .subscribe(response);
    }

    /**
     * 判断该科目是否有题
     */
    public void checkQuestionsBySubject(String eduSubjectId, Observer<IsShowDoQuestionPageBean> response) {
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        hashMap.put("uid", UserSession.getUid());
        // The key here is eduSubjectID with a capital ID, while loadProductList sends
        // eduSubjectId.
        hashMap.put("eduSubjectID", eduSubjectId);
        // IsShowDoQuestionPageBean.class types the value delivered to the Observer.
        getInstance().postRaw(new ApiRequest(
                18,
                "",
                "+/app/course/isQuestionsByEduSubjectID",
                hashMap), IsShowDoQuestionPageBean.class)
                .subscribe(response);
    }

    /**
     * 免费刷题
     */
    public void loadFreeQuestionList(String type, String courseEduId, Observer<String> resultHandler) {
        Logger.log("HomeClient", "getFreeQustionPostRawRequest courseEduId = " + courseEduId);
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        hashMap.put("type", type);
        hashMap.put("siteID", SourceIdResolver.getSourceId());
        hashMap.put("courseEduId", courseEduId);
        getInstance().postRaw(new ApiRequest(
                15,
                "",
                "+/home/getMobileFreeQZList",
                hashMap))
                .subscribe(resultHandler);
    }

    /**
     * 上报广告激活
     */
    public void activateKsAd(String deviceNum, Observer<String> resultHandler) {
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        // Only deviceNum is sent; no uid or site id is attached.
        hashMap.put("deviceNum", deviceNum);
        // String.class is passed explicitly, so this uses the typed postRaw overload while still
        // delivering a String to the Observer.
        getInstance().postRaw(
                new ApiRequest(
                        19,
                        "",
                        "+/ksAd/ksActive",
                        hashMap),
                String.class)
                .subscribe(resultHandler);
    }

}
