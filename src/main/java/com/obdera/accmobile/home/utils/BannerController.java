package com.obdera.accmobile.home.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.home.cache.HomeCacheStore;
import com.obdera.accmobile.home.entity.BannerInfo;
import com.obdera.accmobile.home.client.HomeClient;
import com.obdera.accmobile.home.loader.GlideBannerImageLoader;
import com.obdera.accmobile.home.widget.HomeBanner;
import com.obdera.common.GsonHelper;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtils;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 首页 bannner操作管理类
 *
 */
public class BannerController {
    /**
     * 直播页面
     */
    private static final int LIVE_PAGE_MODE = 2;
    /**
     * All views and the activity are supplied by the caller; this class only configures them.
     */
    private HomeBanner bannerView;// 轮播图
    private FrameLayout bannerContainer;//轮播图的父容器
    private HomeStateHelper stateHelper;//正在加载状态辅助类
    private List<String> imageUrls;//banner数据源    只有imageurl
    private List<BannerInfo.BannerItemInfo> bannerItems;//banner数据源--对象
    private Activity activity;// 防止异常 需要传入activity
    /**
     * 模式:首页或直播页
     */
    private int bannerMode=1;

    /**
     * 构造
     *
     * @param bannerView      轮播图
     * @param stateHelper     加载状态辅助类
     * @param bannerContainer 轮播图的父容器
     * @param activity        activity
     * @param mode            标识 -- 首页还是直播页
     */
    public BannerController(HomeBanner bannerView, HomeStateHelper stateHelper, FrameLayout bannerContainer, Activity activity,int mode) {
        this.bannerView = bannerView;
        this.stateHelper = stateHelper;
        this.bannerContainer=bannerContainer;//父容器
        this.activity=activity;
        this.bannerMode=mode;
        this.bannerItems = new ArrayList<>();
        this.imageUrls = new ArrayList<>();
    }

    /**
     * 加载数据
     *
     * @param source -- 数据源:网络/本地
     * @param result -- 数据结果
     */
    private void loadBannerData(int source, String result) {
        // Without a state helper nothing is shown, not even empty or error states.
        if (stateHelper == null) return;
        if (StringUtils.isEmpty(result)) {
            stateHelper.showEmptyView();//空页面
            return;
        }

        try {
            //解析数据源
            BannerInfo info = GsonHelper.getInstance().fromJson(BannerInfo.class, result);
            if (info == null || info.getResult() == null) {
                stateHelper.showEmptyView();//空页面
                return;
            }
            //轮播图信息
            int size = info.getResult().size();
            // The old lists are cleared only when new data exists, so an empty result keeps the
            // previous banners and hides the container.
            if (size > 0) {
                bannerItems.clear();
                imageUrls.clear();
                bannerContainer.setVisibility(View.VISIBLE);
            } else {//没有轮播图
                bannerContainer.setVisibility(View.GONE);
                return;
            }
            for (int i = 0; i < size; i++) {
                BannerInfo.BannerItemInfo bannerItem = info.getResult().get(i);
                imageUrls.add(bannerItem.getImgUrl());
                bannerItems.add(bannerItem);
                Logger.info("homebannerutils", "imges = " + bannerItem.getImgUrl());
            }
            //轮播
            showBanners(imageUrls, bannerItems);
            // Only network data (source 0) is cached, so reading the cache never writes it back;
            // the key depends on the mode.
            if (source == 0) {  //缓存数据
                HomeCacheStore.saveJson(bannerMode == LIVE_PAGE_MODE?"live_banners":"banners", result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse or display failure shows the exception message in place of the banners.
            stateHelper.showError(e.getMessage());
        }
    }


    /**
     * 加载失败
     *
     * @param message -- 错误信息
     */
    private void showError(String message) {
        if (stateHelper != null) {
            stateHelper.showError(message);
        }
    }

    private void showBanners(List<String> images, final List<BannerInfo.BannerItemInfo> item_s) {
        if (bannerView == null) return;
        bannerView.setImages(images);
        bannerView.setBannerStyle(1);
        bannerView.setImageLoader(new GlideBannerImageLoader());//设置图片加载器
        bannerView.setBannerAnimation(Transformer.Default);//设置切换动画(Default)
        bannerView.setAutoPlay(true);//设置轮播
        bannerView.setDelayTime(5000);//轮播时间
        bannerView.setIndicatorGravity(6);
        bannerView.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                if (item_s == null || activity == null) return;
                // The listener's positions are treated as 1-based: position 1 maps to item 0, and
                // anything out of range is ignored.
                if (position < 1 || position > item_s.size()) return;
                BannerInfo.BannerItemInfo bannerItem = item_s.get(position - 1);
                try {
                    NavigationHelper.openByType(activity, bannerItem.getReadType(), bannerItem.getTagDes(), bannerItem.getLinkAddress(), bannerItem.getImgTitle(), bannerItem.getImgUrl(), bannerItem.getCourseID(), bannerItem.getProductID(), bannerItem.getWxMiniId(), bannerItem.getWxMiniPath());
                    //  统计代码
                    HomeAnalysisUtils.logBannerClick("首页", "首页", position, bannerItem.getTagDes());
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.info("homebannerutils", "exception = " + e.getMessage());
                }
            }
        });
        bannerView.start();//显示
    }

    /**
     * 从网络获取轮播图
     */
    private void requestBanners() {
        // Without a network the cached "banners" JSON is used; an empty cache shows the empty
        // view.
        if (NetworkUtil.isConnected(activity)) {
            String majorId = AppPreferences.getInstance2().getTutorshipCourseFirstCategoryId();
            String secondCategory = AppPreferences.getInstance2().getTutorshipCourseSecCategoryId();
            HomeClient.getInstance().loadBannerPics(majorId, secondCategory, new Observer(
            ) {
                public void handleBannerResult(String t) {
                    Logger.info("homebannerutils", "getBannerData result = " + t);
                    loadBannerData(0, t);
                }
                @Override
                public void onSubscribe(Disposable d) {
                    // The loading view appears at subscription and is hidden only in onComplete,
                    // so an error replaces it with the error view instead.
                    showLoading();
                }
                @Override
                public void onNext(Object t) {
                    // The cast assumes loadBannerData emits a String; any other type throws
                    // ClassCastException inside onNext.
                    handleBannerResult((String) t);
                }
                @Override
                public void onError(Throwable e) {
                    Logger.error("homebannerutils", ">>>>onError e=" + e.getMessage());
                    showError(e.getMessage());
                }
                @Override
                public void onComplete() {
                    hideLoading();
                }
            });
        } else { // 没有网络 -- 加载缓存
            String banners = HomeCacheStore.getJson("banners");
            loadBannerData(1, banners);
        }
    }

    /**
     * 从网络获取轮播图 --直播
     */
    private void requestLiveBanners() {
        if (NetworkUtil.isConnected(activity)) {
            HomeClient.getInstance().loadImageLibrary( new Observer(
            ) {
                public void handleBannerResult(String t) {
                    Logger.info("homebannerutils", "getLiveBannerData result = " + t);
                    loadBannerData(0, t);
                }
                @Override
                public void onSubscribe(Disposable d) {
                }
                @Override
                public void onNext(Object t) {
                    handleBannerResult((String) t);
                }
                @Override
                public void onError(Throwable e) {
                    Logger.error("homebannerutils", ">>>>LiveBanner onError e=" + e.getMessage());
                    showError(e.getMessage());
                }
                @Override
                public void onComplete() {
                    hideLoading();
                }
            });
        } else { //加载缓存
            String banners = HomeCacheStore.getJson("live_banners");
            loadBannerData(1, banners);
        }
    }

    private void showLoading() {
        if (stateHelper != null) {
            stateHelper.showLoadingView();
        }
    }

    private void hideLoading() {
        if (stateHelper != null) {
            stateHelper.hideLoadingView();
        }
    }

    /**
     * 加载轮播图
     */
    public void loadBanners() {
        // Stops before any request when the activity is gone, so callbacks cannot touch a dead
        // activity.
        if (EbookUtils.isActivityDestroyed((Context) activity)) {
            Logger.error("homebannerutils", "activity   is null or finish!");
            return;
        }
        if(bannerMode==LIVE_PAGE_MODE){
            requestLiveBanners();
        }else{
            requestBanners();
        }
    }
}
