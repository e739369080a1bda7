/*
 * Builds the mall recommendation header from three separate parts: an auto-playing image banner, a
 * flipping marquee of short tips, and one advertisement image. Each constructor calls init, which
 * finds the views and then starts all three loads through getDataForView, using category ids read
 * from stored preferences. Each load first checks connectivity. When online, it requests the data,
 * renders it and saves a non-empty raw response to its own cache table. When offline, it renders
 * the cached response or hides that part. Parsed banner and ad items are kept in fields, so the
 * click handlers can dispatch to MallNavigator and report analytics with pageId.
 */
package com.obdera.accmobile.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.home.entity.BannerInfo;
import com.obdera.accmobile.home.entity.MarketBean;
import com.obdera.accmobile.home.loader.GlideBannerImageLoader;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.home.widget.HomeBanner;
import com.obdera.accmobile.home.widget.MarqueeFactory;
import com.obdera.accmobile.home.widget.MarqueeView;
import com.obdera.accmobile.mall.api.MallApi;
import com.obdera.accmobile.mall.constants2.MallConstants;
import com.obdera.accmobile.mall.cache.table.MallAdCacheDao;
import com.obdera.accmobile.mall.cache.table.MallBannerCacheDao;
import com.obdera.accmobile.mall.cache.table.MallHotInfoCacheDao;
import com.obdera.accmobile.mall.constants.MallDimens;
import com.obdera.accmobile.mall.navigation.MallNavigator;
import com.obdera.accmobile.mall.tracking.LoadingStateController;
import com.obdera.accmobile.mall.tracking.MallEventTracker;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.StringUtils;
import com.google.gson.Gson;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城Banner区域View
 */
public class MallRecommendTopView extends LinearLayout implements MarqueeFactory.OnMarqueeItemClickListener, View.OnClickListener {
    private Context context;
    private String pageId;

    private MarqueeView marqueeView;
    private HomeBanner banner;
    /**
     * showBanner fills bannerImages and bannerItems together in the same order, so index i in each
     * list refers to the same banner entry; the banner click handler depends on this.
     */
    private List<String> bannerImages = new ArrayList<>();
    private List<BannerInfo.BannerItemInfo> bannerItems = new ArrayList<>();
    private ImageView adImage;
    private RelativeLayout tipsLayout;
    private FrameLayout bannerContainer;
    private RelativeLayout adContainer;
    /**
     * A new adapter replaces this one each time tips are shown.
     */
    private MallTipsAdapter tipsAdapter;
    private LoadingStateController bannerView;
    /**
     * Holds the first item of the latest parsed ad response. While it is null, ad clicks do
     * nothing.
     */
    private BannerInfo.BannerItemInfo adItem;

    public MallRecommendTopView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MallRecommendTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MallRecommendTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    /**
     * A null or empty list hides the tips row. Otherwise a new adapter is attached to the marquee
     * and given the items.
     */
    private void showTips(List<MarketBean.MarketItemInfo> marketItemInfos) {
        if (marketItemInfos == null || marketItemInfos.size() == 0) {
            //隐藏tips
            tipsLayout.setVisibility(GONE);
            return;
        }
        //显示
        tipsLayout.setVisibility(VISIBLE);
        //设置内容
        tipsAdapter = new MallTipsAdapter(context, pageId);
        marqueeView.setMarqueeFactory(tipsAdapter);
        tipsAdapter.setOnItemClickListener(this);
        tipsAdapter.setData(marketItemInfos);
        // With exactly one tip, flipping is stopped so the single tip stays still. With two or
        // more, flipping starts at this interval.
        marqueeView.setInterval(3000);
        if (marketItemInfos.size() == 1) {
            marqueeView.stopFlipping();
        } else {
            marqueeView.startFlipping();
        }
    }

    private void init() {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.mall_recommend_top_view_layout, this, true);
        //Banner
        banner = (HomeBanner) view.findViewById(R.id.mall_banner);
        marqueeView = (MarqueeView) view.findViewById(R.id.tv_mall_tips);
        adImage = view.findViewById(R.id.iv_mall_ad);
        tipsLayout = view.findViewById(R.id.rl_mall_tips);
        bannerContainer = view.findViewById(R.id.banner_container);
        bannerView = new LoadingStateController(context);
        // The banner container gets a loading overlay and an error overlay, each filling it.
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bannerContainer.addView(bannerView.getLoadingView().get_view(), p);
        bannerContainer.addView(bannerView.getErrorView().get_view(), p);
        adContainer = view.findViewById(R.id.rl_ad_container);

        // Loading starts only after every view has been found, because the offline paths render
        // cached JSON synchronously, still inside the constructor.
        getDataForView();
        setAdClickListener();
    }

    /**
     * A null parse returns before the lists are cleared, so the old items remain while the banner
     * is hidden. An empty result clears both lists and then hides the banner.
     */
    private void showBanner(String res) {
        if (!StringUtils.isEmpty(res)) {
            try {
                BannerInfo bannerInfo = new Gson().fromJson(res, BannerInfo.class);
                if (bannerInfo == null) {
                    banner.setVisibility(View.GONE);
                    return;
                }
                bannerItems.clear();
                bannerImages.clear();
                if (bannerInfo.getResult() == null || bannerInfo.getResult().size() == 0) {
                    banner.setVisibility(View.GONE);
                    return;
                }
                // Copies each result's image URL and the item itself at the same index.
                // setBannerDatas then receives only the URLs.
                int bannerSize = bannerInfo.getResult().size();
                for (int i = 0; i < bannerSize; i++) {
                    BannerInfo.BannerItemInfo bannerItem = bannerInfo.getResult().get(i);
                    bannerImages.add(bannerItem.getImgUrl());
                    bannerItems.add(bannerItem);
                }
                banner.setVisibility(View.VISIBLE);
                setBannerDatas(bannerImages);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * A model with a null result hides the row here, and an empty result list is hidden inside
     * showTips. A parse failure is only printed, leaving the row as it was.
     */
    private void showMarketTips(String res) {
        if (!StringUtils.isEmpty(res)) {
            try {
                MarketBean model = new Gson().fromJson(res, MarketBean.class);
                if (model == null || model.getResult() == null) {
                    tipsLayout.setVisibility(GONE);
                    return;
                }
                List<MarketBean.MarketItemInfo> marketItemInfos = model.getResult();
                showTips(marketItemInfos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //热门为空，隐藏轮播
            tipsLayout.setVisibility(GONE);
        }
    }

    /**
     * Uses the same rules as the banner: the ad is hidden for an empty response, a null parse, an
     * empty result or a null first item, and only the first result is shown.
     */
    private void showAdImage(String res) {
        if (!StringUtils.isEmpty(res)) {
            try {
                BannerInfo bannerInfo = new Gson().fromJson(res, BannerInfo.class);
                if (bannerInfo == null) {
                    adImage.setVisibility(View.GONE);
                    return;
                }
                if (bannerInfo.getResult() == null || bannerInfo.getResult().size() == 0) {
                    adImage.setVisibility(View.GONE);
                    return;
                }

                adItem = bannerInfo.getResult().get(0);
                if (adItem == null) {
                    adImage.setVisibility(View.GONE);
                    return;
                }
                // The width is the screen width minus a 15dp margin on each side, and the height
                // is that width divided by heightWide / ratioWide. For example, 1080 px at 3x
                // density gives a width of 990 px.
                int marginPadding = context.getResources().getDimensionPixelSize(R.dimen
                        .dp_15);
                int screenWidth = ScreenUtils.getScreenWidth(context)
                        - marginPadding * 2;
                float ratio = MallDimens.heightWide /
                        MallDimens.ratioWide;
                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(screenWidth,
                        (int) (screenWidth / ratio));
                adImage.setVisibility(View.VISIBLE);
                adImage.setLayoutParams(adParams);
                EbookUtils.loadImageWithPlaceholder(adImage, adItem.getImgUrl(),
                        R.drawable.p_mrt_bg2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            adImage.setVisibility(View.GONE);
        }
    }

    private void setBannerDatas(List<String> imageUrls) {
        // The banner spans the full screen width, with height equal to width / (heightRegular /
        // ratioLarge). For example, 1080 px wide with a ratio of 2.5 gives 432 px.
        int screenWidth = ScreenUtils.getScreenWidth(context);
        float ratio = MallDimens.heightRegular / MallDimens.ratioLarge;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, (int) (screenWidth / ratio));
        banner.setLayoutParams(params);
        banner.setImages(imageUrls);
        banner.setBannerStyle(1);
        banner.setImageLoader(new GlideBannerImageLoader());
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.setAutoPlay(true);
        banner.setDelayTime(5000);
        banner.setIndicatorGravity(7);
        banner.start();
        // The click position is treated as one-based, because entry position - 1 is read, so the
        // first banner reports 1. The guard returns when the position is larger than the item
        // count.
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                if (bannerItems == null || bannerItems.size() < position) {
                    return;
                }
                BannerInfo.BannerItemInfo itemBean = bannerItems.get(position - 1);
                if (itemBean == null) {
                    return;
                }
                MallNavigator.dispatchMallAction(context, itemBean.getReadType(), itemBean.getTagDes(),
                        itemBean.getLinkAddress(), itemBean.getImgUrl(), itemBean.getProductID(), itemBean.getCourseID(),
                        itemBean.getWxMiniId(), itemBean.getWxMiniPath(), "");
                // The same position is passed to the tracker both as a number and as a string.
                String pos = "" + position;
                MallEventTracker.trackBannerClick("", pageId, position, itemBean.getTagDes(), pos);
            }
        });
    }

    /**
     * Sends ad clicks to this view's onClick, which dispatches on the view id.
     */
    public void setAdClickListener() {
        adImage.setOnClickListener(this);
    }

    /**
     * Only items whose data is a MarketItemInfo are handled. Tips navigate through dispatchByType
     * with the item's url and icon URL, while banner and ad items pass a link address and an image
     * URL to dispatchMallAction.
     */
    @Override
    public void onItemClick(MarqueeFactory.MarqueeItem item) {
        if (item != null && item.data != null && context != null && item.data instanceof MarketBean.MarketItemInfo) {
            MarketBean.MarketItemInfo itemMark = (MarketBean.MarketItemInfo) item.data;
            MallNavigator.dispatchByType(context, itemMark.getReadType(), itemMark.getTagDes(),
                    itemMark.getUrl(), itemMark.getIconUrl(),
                    itemMark.getProductID(), itemMark.getCourseID(),
                    itemMark.getWxMiniId(), itemMark.getWxMiniPath());
            MallEventTracker.trackNavButtonClickIndexed("", pageId, itemMark.getMenuName(), "", "");
        }
    }

    /**
     * 设置页面ID
     */
    public void setPageId(String pageId) {
        // Read when banner, tip and ad clicks are reported, and passed to each new tips adapter.
        this.pageId = pageId;
    }


    /**
     * Both the online cache and the offline lookup use the same (type, bizId, classId) key.
     */
    public void loadTips(final String type, final String bizId, final String classId) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            MallApi.getInstance().getIconsRelation(type, bizId, classId, new Observer() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(Object o) {
                    handleTips((String) o);
                }

                // The response is rendered first, then cached only if non-empty, so an empty reply
                // never overwrites a stored entry.
                public void handleTips(String res) {
                    showMarketTips(res);
                    //网络获取成功后写入数据库
                    if (!StringUtil2.isEmpty(res))
                        MallHotInfoCacheDao.saveHotInfoJson(type, bizId, classId, res);
                }

                @Override
                public void onComplete() {

                }

                // A failed request hides the tips row.
                @Override
                public void onError(Throwable e) {
                    //热门为空，隐藏轮播
                    tipsLayout.setVisibility(GONE);
                }
            });
        } else {
            //网络获取失败后读取数据库
            String res = MallHotInfoCacheDao.getHotInfoJson(type, bizId, classId);
            if (!StringUtil2.isEmpty(res)) {
                showMarketTips(res);
            } else {
                tipsLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * The cache key is all five request arguments, so a cached response is only reused for an
     * identical request.
     */
    public void loadBanner(final String bizId, final String classId, final String fetchCount, final String filter, final String viewMode) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            MallApi.getInstance().getImageLibrary(bizId, classId, fetchCount, filter, viewMode, new Observer() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    // The banner is made visible and the loading overlay is shown before any
                    // response arrives. onComplete hides the overlay, and onError hides both the
                    // overlay and the banner.
                    banner.setVisibility(View.VISIBLE);
                    bannerView.showLoading();
                    bannerView.hideError();
                }

                @Override
                public void onNext(Object o) {
                    handleBanner((String) o);
                }

                public void handleBanner(String res) {
                    showBanner(res);
                    //网络获取成功后写入数据库
                    if (!StringUtil2.isEmpty(res))
                        MallBannerCacheDao.saveBannerJson(bizId, classId, fetchCount, filter, viewMode, res);
                }

                @Override
                public void onComplete() {
                    bannerView.hideLoading();
                }

                @Override
                public void onError(Throwable e) {
                    banner.setVisibility(View.GONE);
                    bannerView.hideLoading();
                }
            });
        } else {
            //网络获取失败后读取数据库
            String res = MallBannerCacheDao.getBannerJson(bizId, classId, fetchCount, filter, viewMode);
            // Offline with no cached entry, the banner stays hidden.
            if (!StringUtil2.isEmpty(res)) {
                showBanner(res);
            } else {
                banner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 广告
     */
    public void loadAd(final String bizId, final String classId, final String fetchCount, final String filter, final String viewMode) {
        // Follows the same online and offline flow as loadBanner, but uses its own cache table and
        // no loading overlay. A failed request leaves the ad image as it was.
        if (NetworkUtil.isNetworkAvailable(context)) {
            MallApi.getInstance().getImageLibrary(bizId, classId, fetchCount, filter, viewMode, new Observer() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(Object o) {
                    handleAd((String) o);
                }

                public void handleAd(String res) {
                    showAdImage(res);
                    //网络获取成功后写入数据库
                    if (!StringUtil2.isEmpty(res))
                        MallAdCacheDao.saveAdJson(bizId, classId, fetchCount, filter, viewMode, res);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {
                }
            });
        } else {
            //网络获取失败后读取数据库
            String res = MallAdCacheDao.getAdJson(bizId, classId, fetchCount, filter, viewMode);
            if (!StringUtil2.isEmpty(res)) {
                showAdImage(res);
            } else {
                adImage.setVisibility(View.GONE);
            }
        }
    }

    public void getDataForView() {
        // The banner and ad use the same image-library request and differ only in the filter
        // constant. Their separate cache tables keep the two stored responses apart.
        loadBanner(AppPreferences.getInstance2().getTutorshipCourseFirstCategoryId(),
                AppPreferences.getInstance2().getTutorshipCourseSecCategoryId(),
                MallConstants.displayCompact, MallConstants.filterAll, MallConstants.viewModeList);
        loadTips(MallConstants.orderRefunded,
                AppPreferences.getInstance2().getTutorshipCourseFirstCategoryId(),
                AppPreferences.getInstance2().getTutorshipCourseSecCategoryId());
        loadAd(AppPreferences.getInstance2().getTutorshipCourseFirstCategoryId(),
                AppPreferences.getInstance2().getTutorshipCourseSecCategoryId(),
                MallConstants.displayCompact, MallConstants.filterPaid, MallConstants.viewModeList);
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // Only the ad image id is handled; any other view only records the click.
        switch (v.getId()) {
            case R.id.iv_mall_ad:
                if (adItem == null)
                    return;
                MallNavigator.dispatchMallAction(context, adItem.getReadType(), adItem.getTagDes(),
                        adItem.getLinkAddress(), adItem.getImgUrl(), adItem.getProductID(), adItem.getCourseID(),
                        adItem.getWxMiniId(), adItem.getWxMiniPath(), "");
                // The ad click is always reported with the fixed position label "3-1".
                MallEventTracker.trackAdClick("", pageId, adItem.getTagDes(), "3-1");
                break;
        }
    }
}
