/*
 * Builds the mall header: a two-row grid of subjects that scrolls sideways with a seek bar as its
 * scroll indicator, and one advertisement image below it. loadData stores the category id and
 * starts two separate requests. loadSubjects refills the shared subjects list and passes it to
 * setAdapter. loadBanner takes the first banner item, sizes the ad image to the screen width and
 * keeps that item for the ad click handler. A subject click opens the subject details screen with
 * the stored categoryId, so loadData must run before items are tapped. Both click paths report
 * analytics with sourcePage, which callers set through setSourcePage.
 */
package com.obdera.accmobile.mall.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.home.entity.BannerInfo;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.mall.activities.MallSubjectDetailsActivity;
import com.obdera.accmobile.mall.adapter.SubjectAdapter;
import com.obdera.accmobile.mall.api.MallApi;
import com.obdera.accmobile.mall.constants2.MallConstants;
import com.obdera.accmobile.mall.constants.MallDimens;
import com.obdera.accmobile.mall.entity.MallSubjectListBean;
import com.obdera.accmobile.mall.navigation.MallNavigator;
import com.obdera.accmobile.mall.tracking.LoadingStateController;
import com.obdera.accmobile.mall.tracking.MallEventTracker;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.common.GsonHelper;
import com.obdera.framework.util.StringUtils;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城顶部区域View
 */
public class MallAccountTopView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "MallAccountTopView";
    private Context context;
    private LoadingStateController marketBannerView;
    /**
     * One list reused across loads: loadSubjects clears and refills it in place, and setAdapter is
     * handed this same instance every time.
     */
    private List<MallSubjectListBean.ResultBean> subjects = new ArrayList<>();
    private SubjectAdapter subjectAdapter;
    private RelativeLayout marketLayout;
    private RelativeLayout adLayout;
    private SeekBar slideIndicator;
    private RecyclerView recyclerView;
    private ImageView adView;
    /**
     * Holds the first item of the latest parsed banner response. It stays null until one parses,
     * and the ad click handler ignores clicks while it is null.
     */
    private BannerInfo.BannerItemInfo bannerItem;
    private String sourcePage;
    private LoadingStateController adBannerView;
    /**
     * Set by loadData and passed to the subject details screen on each item click.
     */
    private String categoryId;

    public MallAccountTopView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MallAccountTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MallAccountTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Inflating with attachToRoot true makes the layout's children children of this
        // LinearLayout, so the ids below are found under it.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.mall_account_top_view_layout, this, true);
        adView = (ImageView) view.findViewById(R.id.iv_mall_ad);
        recyclerView = view.findViewById(R.id.mRecyclerView);
        //垂直两行
        DLGridLayoutManager gridLayoutManager = new DLGridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The seek bar mirrors the grid's horizontal scroll position through the scroll listener
        // below. Zero padding keeps its track flush with the view's edges.
        slideIndicator = findViewById(R.id.slide_indicator_point);
        slideIndicator.setPadding(0, 0, 0, 0);
        //设置游标的间距
        slideIndicator.setThumbOffset(0);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            // The maximum is set again on every callback, because the scroll range changes as
            // items are added or laid out.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 可见区域的宽度
                int scrollLeng = MallAccountTopView.this.recyclerView.computeHorizontalScrollExtent();
                // The thumb maximum is the range minus the visible extent, which is the farthest
                // offset the grid can reach. For example, a range of 1000 px and an extent of 360
                // px give 640, so an offset of 320 puts the thumb halfway.
                int scrollRange = MallAccountTopView.this.recyclerView.computeHorizontalScrollRange();
                // 滚动条相对整个滚动宽度的偏移量
                int scrollOffest = MallAccountTopView.this.recyclerView.computeHorizontalScrollOffset();
                // 设置滚动条的最大触发宽度
                slideIndicator.setMax(scrollRange - scrollLeng);
                // RecyclerView calls onScrolled with dx 0 after a layout rather than a user
                // scroll, and that resets the thumb to the start. Any non-zero dx copies the
                // current offset.
                if (dx == 0) {
                    slideIndicator.setProgress(0);
                } else if (dx > 0 || dx < 0) {
                    slideIndicator.setProgress(scrollOffest);
                }
            }
        });

        // Two loading-state controllers are created, one for the subject area and one for the ad
        // area. Each adds its loading view and its error view to its container, filling it.
        marketBannerView = new LoadingStateController(context);
        marketLayout = view.findViewById(R.id.rl_market);
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        marketLayout.addView(marketBannerView.getLoadingView().get_view(), p);
        marketLayout.addView(marketBannerView.getErrorView().get_view(), p);

        adBannerView = new LoadingStateController(context);
        adLayout = view.findViewById(R.id.rl_mall_ad);
        ViewGroup.LayoutParams p1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adLayout.addView(adBannerView.getLoadingView().get_view(), p1);
        adLayout.addView(adBannerView.getErrorView().get_view(), p1);

        // A click does nothing until a banner has parsed. After that, the stored item's read type,
        // link, product, course and mini-program fields decide where MallNavigator goes.
        adView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (bannerItem == null)
                    return;
                MallNavigator.dispatchMallAction(context, bannerItem.getReadType(), bannerItem.getTagDes(),
                        bannerItem.getLinkAddress(), bannerItem.getImgUrl(), bannerItem.getProductID(), bannerItem.getCourseID(),
                        bannerItem.getWxMiniId(), bannerItem.getWxMiniPath(), "");

                MallEventTracker.trackAdClick("", sourcePage, bannerItem.getTagDes(),
                        "");
            }
        });
    }


    /**
     * 设置适配器
     *
     * @param subjectList 学科列表
     */
    private void setAdapter(final List<MallSubjectListBean.ResultBean> subjectList) {
        // The adapter is created only once. Later loads only send a data-change notification, so
        // new data must arrive by changing the list the adapter was built with, which is the
        // shared subjects list.
        if (subjectAdapter == null) {
            subjectAdapter = new SubjectAdapter(subjectList);
            recyclerView.setAdapter(subjectAdapter);
        } else {
            subjectAdapter.notifyDataSetChanged();
        }

        if (subjectAdapter != null) {
            // The listener is set again on every call, so its closure holds the latest
            // subjectList. Position is zero-based here, so the tracked index is position + 1; the
            // first item reports "1".
            subjectAdapter.setListener(new SubjectAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (subjectList != null && subjectList.size() >= 0) {
                        MallSubjectListBean.ResultBean bean = subjectList.get(position);
                        MallSubjectDetailsActivity.start(context, categoryId, bean.getEduSubjectId(), bean.getEduSubjectName());
                        MallEventTracker.trackNavButtonClick("", sourcePage, bean.getEduSubjectName()
                                , String.valueOf(position + 1));
                    }
                }
            });
        }
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    /**
     * Requests the image library with the compact display, paid filter and grid view constants.
     * onError is empty, so a failed request leaves the ad image's visibility unchanged.
     */
    public void loadBanner(String classId, String bizId) {
        MallApi.getInstance().getImageLibrary(classId, bizId, MallConstants.displayCompact, MallConstants.filterPaid, MallConstants.viewModeGrid,
                new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleBanner((String) o);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    public void handleBanner(String res) {
                        // The ad is hidden for an empty response, a null parse, a null or empty
                        // result list, or a null first item. Only the first result is ever shown.
                        if (!StringUtils.isEmpty(res)) {
                            try {
                                BannerInfo bannerInfo = new Gson().fromJson(res, BannerInfo.class);
                                if (bannerInfo == null) {
                                    adView.setVisibility(View.GONE);
                                    return;
                                }
                                if (bannerInfo.getResult() == null || bannerInfo.getResult().size() == 0) {
                                    adView.setVisibility(View.GONE);
                                    return;
                                }

                                bannerItem = bannerInfo.getResult().get(0);
                                if (bannerItem == null) {
                                    adView.setVisibility(View.GONE);
                                    return;
                                }
                                // The width is the screen width minus a 15dp margin on each side,
                                // and the height is that width divided by heightWide / ratioWide.
                                // For example, a 1080 px screen at 3x density gives 1080 - 2×45 =
                                // 990 px, and with a ratio of 2.0 the height would be 495 px.
                                int marginPadding = context.getResources().getDimensionPixelSize(R.dimen
                                        .dp_15);
                                int screenWidth = ScreenUtils.getScreenWidth(context)
                                        - marginPadding * 2;
                                float ratio = MallDimens.heightWide /
                                        MallDimens.ratioWide;
                                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(screenWidth,
                                        (int) (screenWidth / ratio));
                                adView.setVisibility(View.VISIBLE);
                                adView.setLayoutParams(adParams);
                                EbookUtils.loadImageWithPlaceholder(adView, bannerItem.getImgUrl(),
                                        R.drawable.p_mrt_bg2);
                            } catch (Exception e) {
                                // A parse or layout failure is only printed, and the ad's
                                // visibility is left as it was.
                                e.printStackTrace();
                            }
                        } else {
                            adView.setVisibility(View.GONE);
                        }

                    }
                });
    }

    /**
     * categoryId is stored before loading, so subject clicks after this load open details for this
     * category. The banner ids come from stored preferences, not from this argument.
     */
    public void loadData(String categoryId) {
        this.categoryId = categoryId;
        loadSubjects(categoryId);
        loadBanner(AppPreferences.getInstance2().getTutorshipCourseFirstCategoryId(),
                AppPreferences.getInstance2().getTutorshipCourseSecCategoryId());
    }

    /**
     * An empty, unparsable or empty-result response returns early and leaves the previous list on
     * screen.
     */
    public void loadSubjects(String categoryId) {
        MallApi.getInstance().getSubjectList(MallConstants.orderPaid, categoryId, new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // The loading overlay is shown as soon as the request subscribes. onComplete or
                // onError hides it again.
                marketBannerView.showLoading();
                marketBannerView.hideError();
            }

            @Override
            public void onNext(Object o) {
                handleSubjects((String) o);
            }

            public void handleSubjects(String res) {
                if (StringUtils.isEmpty(res))
                    return;
                try {
                    MallSubjectListBean resultBean = GsonHelper.getInstance().fromJson(MallSubjectListBean.class, res);
                    if (resultBean == null)
                        return;
                    if (resultBean.getResult() == null || resultBean.getResult().size() <= 0)
                        return;
                    // The shared list is cleared and refilled in place instead of being replaced,
                    // so the list object handed to the adapter stays the same.
                    subjects.clear();
                    subjects.addAll(resultBean.getResult());
                    final List<MallSubjectListBean.ResultBean> subjectList = subjects;
                    setAdapter(subjectList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {
                marketBannerView.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                marketBannerView.hideLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Records the click with the click tracker and does nothing else.
        ViewClickTracker.onClick(v);
    }
}
