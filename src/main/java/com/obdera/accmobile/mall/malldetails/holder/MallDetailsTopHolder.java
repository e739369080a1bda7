/*
 * Builds and drives the top header row of the mall course details screen. bindData copies course,
 * product, play state and title bar from the data, then starts two network requests. The free-live
 * request either fills a ViewPager with playback pages (a cover page first when the course has a
 * picture) or falls back to a static cover image; the discount request either shows a coupon strip
 * or hands coupons to the popup helper. Each request path reports through markLoaded, and once
 * both sides have reported an EventBus event tagged "top_view_success" is posted. The holder also
 * registers itself with the hosting activity for login and share callbacks, and builds the share
 * image on a background pool, cropped using the price position recorded after the first layout.
 */
package com.obdera.accmobile.mall.malldetails.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.mall.malldetails.activity.MallDetailsActivity;
import com.obdera.accmobile.mall.malldetails.adapter.ServiceAdapter;
import com.obdera.accmobile.mall.malldetails.adapter.ShoppingPlayPagerAdapter;
import com.obdera.accmobile.mall.malldetails.api.MallDetailsApi;
import com.obdera.accmobile.mall.malldetails.callback.ClickCallback;
import com.obdera.accmobile.mall.malldetails.callback.ProgressCallback;
import com.obdera.accmobile.mall.malldetails.callback.RefreshCallback;
import com.obdera.accmobile.mall.malldetails.entity.DisCountInfo;
import com.obdera.accmobile.mall.malldetails.entity.MallCourseInfo;
import com.obdera.accmobile.mall.malldetails.entity.MallDetailFreeLiveBean;
import com.obdera.accmobile.mall.malldetails.entity.NetDataGetSuccess;
import com.obdera.accmobile.mall.malldetails.entity.ProductInfo;
import com.obdera.accmobile.mall.malldetails.entity.ShoppingMallDetailsData;
import com.obdera.accmobile.mall.malldetails.helper.MallDetailsPopup;
import com.obdera.accmobile.mall.malldetails.helper.MallDetailsUtils;
import com.obdera.accmobile.mall.malldetails.view.MallMeetShowView;
import com.obdera.accmobile.mall.malldetails.view.ShoppingPlayView;
import com.obdera.accmobile.newliving.replay.ReplayUtil;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.common.GsonHelper;
import com.obdera.framework.log.Logger;
import com.obdera.framework.thread.ExecutorHelper;
import com.obdera.framework.util.BitmapUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.MessageToast;
import com.obdera.framework.util.ScreenShotUtils;

import com.obdera.framework.util.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.simple.eventbus.EventBus;

/**
 * Extends the raw MallDetailsHolder, so bindData receives any ShoppingMallDetailsData. The
 * listener interfaces let player pages, the activity and clicked views call back into this holder.
 */
public class MallDetailsTopHolder extends MallDetailsHolder implements View.OnClickListener, RefreshCallback, ClickCallback, ProgressCallback {

    /**
     * Passed unchanged to the ScreenShotUtils save and compress calls; what it means there is up
     * to that utility.
     */
    private int shareRequestCode = 123;
    private TitleBarView titleBar;
    private final TextView firstPlayTip;

    private final RelativeLayout topView;
    private MallDetailsPopup presenter;
    /**
     * Set by markLoaded(true), which is reached from the free-live and player setup path.
     */
    private boolean headerLoaded;
    /**
     * Set by markLoaded(false), which is reached from the coupon and discount path.
     */
    private boolean dataLoaded;

    /**
     * Screen position of priceText, with the y value shifted up by the status bar height; filled
     * after the first layout. It stays {0, 0} until then, and the capture methods then fall back
     * to summed view offsets.
     */
    private int[] viewLocation = new int[2];
    /**
     * Cover picture cached across share taps; it is loaded lazily on the background pool the first
     * time it is needed.
     */
    private Bitmap coverBitmap;
    private String shareImagePath;
    /**
     * Index of the selected page in playerViews. Page 0 is the cover whenever the course has a
     * picture path.
     */
    private int currentPosition;
    private String productId;
    private List<DisCountInfo.ResultBean.CouponShowsBean> couponShows;
    private List<DisCountInfo.ResultBean.DiscountShowsBean> discountShows;
    private ArrayList<ShoppingPlayView> playerViews = new ArrayList<>(); //ViewPager中的播放控件
    /**
     * A value of 1 makes setupPlayers move to and play the first free live entry right after the
     * pager is built.
     */
    private int playState;
    private ProductInfo.ResultBean.CourseInfoBean   courseInfo;
    private List<String> saleTags;
    private MallDetailsActivity activity;
    List<MallDetailFreeLiveBean.ResultBean> freeLiveList;
    /**
     * Keeps the coupon strip from being filled a second time when the row is bound again.
     */
    private boolean couponShown;
    private String courseId;
    private Context context;
    private ImageView surfacePlot;
    private LinearLayout backgroundOne;
    private TextView meetText;
    private ImageView meetIcon;
    private TextView titleText;
    private TextView priceText;
    private RecyclerView supportRecycler;
    private ServiceAdapter supportAdapter;
    private ImageView activityImage;
    private LinearLayout backgroundTwo;
    private MallMeetShowView meetShowView;
    private TextView playerCountText;
    private ViewPager viewPager;
    private ImageView backButton;

    /**
     * Takes the hosting activity from the item view's context, creates the popup helper and finds
     * every child view. It also sets up the sale-tag grid with four columns, so the views are
     * ready before bindData runs.
     */
    public MallDetailsTopHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        if (activity == null && context != null && context instanceof Activity) {
            activity = (MallDetailsActivity) context;
        }
        if (presenter == null) {
            presenter = new MallDetailsPopup();
        }

        topView = (RelativeLayout) itemView.findViewById(R.id.mall_details_top_view);
        viewPager = (ViewPager) itemView.findViewById(R.id.shopping_mall_detail_viewPager);
        surfacePlot = (ImageView) itemView.findViewById(R.id.mall_details_surface_plot);
        activityImage = (ImageView) itemView.findViewById(R.id.activity_iv);
        backButton = (ImageView) itemView.findViewById(R.id.mall_details_pic_left_back);
        playerCountText = (TextView) itemView.findViewById(R.id.tv_mall_details_player_count);
        firstPlayTip = (TextView) itemView.findViewById(R.id.first_video_play_tip);
        meetShowView = (MallMeetShowView) itemView.findViewById(R.id.mall_details_mall_meet_show_view);
        meetText = (TextView) itemView.findViewById(R.id.tv_shopping_mall_meet);
        meetIcon = (ImageView) itemView.findViewById(R.id.iv_shopping_mall_meet);
        backgroundTwo = (LinearLayout) itemView.findViewById(R.id.liner_background_two);
        backgroundOne = (LinearLayout) itemView.findViewById(R.id.liner_background_one);
        titleText = (TextView) itemView.findViewById(R.id.tv_shopping_mall_top_title);
        priceText = (TextView) itemView.findViewById(R.id.tv_shopping_mall_present_price);
        supportRecycler = (RecyclerView) itemView.findViewById(R.id.shopping_top_support_service_recyclerView);
        supportRecycler.setLayoutManager(new DLGridLayoutManager(context, 4));
        supportAdapter = new ServiceAdapter();
        supportRecycler.setAdapter(supportAdapter);

        // Measures where priceText sits on screen once it has been laid out; captureTopBitmap and
        // saveShareImage use that y value as the bottom edge of the share image.
        priceText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16, so on older devices the
                // listener stays attached and re-reads the position on every layout pass.
                if (Build.VERSION.SDK_INT >= 16) {
                    priceText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                priceText.getLocationOnScreen(viewLocation);
                int[] location = new int[2];
                topView.getLocationOnScreen(location);

                // The status bar height is taken as the top of the window's visible display frame.
                // When there is no activity, or that top is 0, 20 px is used instead.
                int statusHeight = 0;
                if (activity != null) {
                    Window window = activity.getWindow();
                    Rect frame = new Rect();
                    window.getDecorView().getWindowVisibleDisplayFrame(frame);
                    statusHeight = frame.top;
                }
                if (statusHeight <= 0) {
                    statusHeight = 20;
                }
                // For example, a price at screen y 900 with a 60 px status bar is stored as 840.
                viewLocation[1] = viewLocation[1] - statusHeight;
            }
        });
    }

    /**
     * 显示课程标题和价格
     *
     * @param courseInfo 课程信息
     */
    private void showCourseInfo(ProductInfo.ResultBean.CourseInfoBean courseInfo) {
        // Joins subject and course title with a dash, treating the literal string "null" as
        // absent: "Math" and "Algebra" give "Math-Algebra", and only one present gives just that
        // one.
        StringBuffer stringBuffer = new StringBuffer();
        boolean eduSubjectName = !"null".equals(courseInfo.getEduSubjectName())
                && !StringUtils.isEmpty(courseInfo.getEduSubjectName());
        boolean selCourseTitle = !"null".equals(courseInfo.getSelCourseTitle())
                && !StringUtils.isEmpty(courseInfo.getSelCourseTitle());
        if (eduSubjectName) {
            stringBuffer.append(courseInfo.getEduSubjectName());
        }
        if (eduSubjectName && selCourseTitle) {
            stringBuffer.append("-");
        }
        if (selCourseTitle) {
            stringBuffer.append(courseInfo.getSelCourseTitle());
        }
        String courseTitle = stringBuffer.toString().trim();
        titleText.setText(courseTitle);

        // When isShowQj is "1" the price is a range made of the currency string, the min, the
        // divider string, the currency string again and the max; the result is empty when there is
        // no context.
        if ("1".equals(courseInfo.getIsShowQj())) {
            //是浮动价格，显示价格区间
            String min = courseInfo.getLowFacePrice();
            String max = courseInfo.getHighFacePrice();
            String section = context != null ? context.getString(R.string.mall_holder_money) + min +
                    context.getString(R.string.mall_holder_division) + context.getString(R.string.mall_holder_money)+ max : "";
            priceText.setText(section);
        } else {
            //显示价格
            StringBuffer buffer = new StringBuffer();
            // A fixed price is shown after a space and a fullwidth yen sign, so "199" becomes "
            // ￥199".
            buffer.append(" \uFFE5").append(courseInfo.getPrice());
            priceText.setText(buffer.toString());
        }
    }

    private void setupPlayers(List<MallDetailFreeLiveBean.ResultBean> freeLiveList) {
        //2.加载播放器，显示播放第一个item,图片或者播放
        if (playerViews != null && playerViews.size() > 0) {
            // Pages are built only once per holder; on later binds the pager just returns to the
            // remembered page, and markLoaded is not called on this path.
            viewPager.setCurrentItem(currentPosition);
            return;
        }

        //添加封面到viewpager
        if (courseInfo != null && !StringUtils.isEmpty(courseInfo.getPicPath())) {
            ShoppingPlayView shoppingPlayView = new ShoppingPlayView(context);
            MallDetailFreeLiveBean.ResultBean bean = new MallDetailFreeLiveBean.ResultBean();
            bean.setCwareImg(courseInfo.getPicPath());
            shoppingPlayView.setData(bean);
            shoppingPlayView.setTag(bean);
            shoppingPlayView.setActionBar(titleBar);
            View startView = shoppingPlayView.findViewById(R.id.tv_center_start);
            startView.setVisibility(View.GONE);
            firstPlayTip.setVisibility(View.VISIBLE);
            firstPlayTip.setOnClickListener(v -> onFirstTipClick(freeLiveList, v));
            playerViews.add(shoppingPlayView);
        }

        // One page per free live entry, each reporting playback start back to this holder through
        // setStartPlayListener.
        int size = freeLiveList.size();
        for (int i = 0; i < size; i++) {
            ShoppingPlayView shoppingPlayView = new ShoppingPlayView(activity);
            shoppingPlayView.setData(freeLiveList.get(i));
            shoppingPlayView.setActionBar(titleBar);
            shoppingPlayView.setStartPlayListener(this);
            playerViews.add(shoppingPlayView);
        }
        ShoppingPlayPagerAdapter shoppingPlayPagerAdapter = new ShoppingPlayPagerAdapter(playerViews);
        viewPager.setAdapter(shoppingPlayPagerAdapter);
        //设置预加载
        viewPager.setOffscreenPageLimit(1);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.dlplayer_video_full_back_selector);
        backButton.setImageDrawable(drawable);
        backButton.setVisibility(View.VISIBLE);
        playerCountText.setVisibility(View.GONE);
        // The header side counts as loaded as soon as the pager is built, before any video plays.
        markLoaded(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //切换页面时，停止上一个页面的播放
                if (currentPosition != position) {
                    if (playerViews.get(currentPosition).getVideoPlayerView() != null) {
                        playerViews.get(currentPosition).reset();
                    }
                }

                currentPosition = position;

                //当第一个封面viewPager显示时，不显示视频播放页码
                //ViewPager显示的时第一个视频播放控件时
                // 视频播放控件是初始化状态时，才显示播放页码，如果是停止播放状态，就不显示页码
                if (position > 0 && playerViews.size() > position && playerViews.get(position).getPlayViewIsIdle()) {
                    updatePageCounter(position - 1, playerViews.size() - 1);
                } else {
                    //如果播放器页码显示在第一个，就不要显示
                    playerCountText.setVisibility(View.GONE);
                }

                // Returning to the cover hides its start button again and brings back
                // firstPlayTip.
                if (position == 0) {
                    View startView = playerViews.get(currentPosition).findViewById(R.id.tv_center_start);
                    startView.setVisibility(View.GONE);
                    firstPlayTip.setVisibility(View.VISIBLE);
                } else {
                    firstPlayTip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (playState == 1) {
            //自动播放
            preloadNextPlayer(freeLiveList);
        }
    }

    private void onFirstTipClick(List freeLiveList, View v) {
        //主动让第二个视频播放页准备加载
        preloadNextPlayer(freeLiveList);
    }

    /**
     * Needs at least two pages. It moves to page 1, which follows the cover, and starts the first
     * free live entry there.
     */
    private void preloadNextPlayer(List<MallDetailFreeLiveBean.ResultBean> freeLiveList) {
        if (playerViews != null && playerViews.size() > 1) {
            //滑动到第二个播放
            viewPager.setCurrentItem(1);
            //第一个值 就是封面，所以从第二个开始播放
            if (freeLiveList.size() > 0 && playerViews.get(0) != null) {
                playerViews.get(1).play(freeLiveList.get(0));
            }
        }
    }

    /**
     * When isHint is true the coupons only go to the popup helper, as on refresh; otherwise the
     * coupon and discount strip is shown. Missing context, no network, errors and empty results
     * all still call markLoaded(false) so the loaded event is not blocked.
     */
    private void loadCoupons(final boolean isHint) {
        if (context == null) {
            markLoaded(false);
            return;
        }
        if (!com.obdera.framework.util.NetworkUtil.isNetworkAvailable(context)) {
            markLoaded(false);
            return;
        }

        MallDetailsApi.getInstance().getDiscountInfo(productId, new Observer<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(String s) {
                onResult(s);
            }

            @Override
            public void onError(Throwable throwable) {
                markLoaded(false);
            }

            @Override
            public void onComplete() {
            }

            public void onResult(String s) {
                if (TextUtils.isEmpty(s)) {
                    markLoaded(false);
                    return;
                }
                try {
                    DisCountInfo disCountInfo = GsonHelper.getInstance().fromJson(DisCountInfo.class, s);
                    if (disCountInfo == null) {
                        markLoaded(false);
                        return;
                    }

                    DisCountInfo.ResultBean result = disCountInfo.getResult();
                    if (result == null) {
                        markLoaded(false);
                        return;
                    }
                    couponShows = result.getCouponShows();
                    discountShows = result.getDiscountShows();
                    // Nothing is shown when both lists are null or empty.
                    if ((couponShows == null || couponShows.size() == 0) && (discountShows == null || discountShows.size() == 0)) {
                        markLoaded(false);
                        return;
                    }

                    if (isHint) {
                        if (presenter != null) {
                            presenter.setCoupons(couponShows);
                        }
                    } else {
                        if (couponShown) {
                            // The strip was already filled by an earlier bind, so this return
                            // leaves it as it is and skips markLoaded.
                            return;
                        }
                        meetShowView.setVisibility(View.VISIBLE);
                        meetText.setVisibility(View.VISIBLE);
                        meetIcon.setVisibility(View.VISIBLE);
                        backgroundTwo.setVisibility(View.VISIBLE);

                        // The text width budget is three fifths of getScreenSize(context, true),
                        // minus the meet label, the icon and 60dp. For example, 1080 gives 648,
                        // and with a 120 px label, a 40 px icon and 180 px for 60dp the text gets
                        // 308 px.
                        int totalWidth = MallDetailsUtils.getScreenSize(context, true) / 5 * 3;
                        int iconWidth = meetText.getWidth() + meetIcon.getWidth() + ReplayUtil.dipToPx(context, 60.0F);
                        int textWidth = totalWidth - iconWidth;
                        meetShowView.showCouponsAndDiscounts(context, couponShows, discountShows, textWidth);
                        couponShown = true;
                    }
                    markLoaded(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    markLoaded(false);
                }

            }
        });
    }

    private void bindListeners() {
        meetShowView.setOnClickListener(this);
        meetIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);
        if (activity != null) {
            activity.setLoginListener(this);
            activity.setShareListener(this);
        }
    }

    /**
     * Each path ends in markLoaded(true). When there is no context, no network, an error or an
     * empty list, the pager is made INVISIBLE (it keeps its space) and the static cover view and
     * back button are shown instead.
     */
    private void loadFreeLiveData(){
        if (context == null) {
            markLoaded(true);
            return;
        }
        if (!com.obdera.framework.util.NetworkUtil.isNetworkAvailable(context)) {
            surfacePlot.setVisibility(View.VISIBLE);
            loadActivityImage();
            backButton.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.INVISIBLE);
            markLoaded(true);
            return;
        }
        //1.先拿免费直播课地址列表
        MallDetailsApi.getInstance().getFreeLiveList(courseId, new Observer<String>() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(String s) {
                onResult(s);
            }

            @Override
            public void onError(Throwable throwable) {
                // On an error the course picture is loaded into the cover view, falling back to a
                // default drawable, and the error message is shown as a toast.
                if (courseInfo != null) {
                    //展示封面图片
                    EbookUtils.loadImageWithError(surfacePlot, courseInfo.getPicPath(), R.drawable.p_mrt_bg1);
                }
                loadActivityImage();
                surfacePlot.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.INVISIBLE);
                if (throwable != null) {
                    MessageToast.showToast(context, throwable.getMessage());
                }
                markLoaded(true);
            }

            @Override
            public void onComplete() {
            }

            public void onResult(String s) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        MallDetailFreeLiveBean mallDetailFreeLiveBean = GsonHelper.getInstance().fromJson(MallDetailFreeLiveBean.class, s);
                        if (mallDetailFreeLiveBean == null) {
                            markLoaded(true);
                            return;
                        }
                        // The activity badge is loaded in every successful parse, whether or not
                        // there are videos.
                        freeLiveList = mallDetailFreeLiveBean.getResult();
                        loadActivityImage();

                        //有免费直播课列表，取地址 播放
                        if (freeLiveList != null && freeLiveList.size() != 0) {
                            //初始化播放控件
                            setupPlayers(freeLiveList);
                        } else {
                            //免费直播列表没有直播课，展示封面图片
                            if (courseInfo != null) {
                                EbookUtils.loadImageWithError(surfacePlot, courseInfo.getPicPath(), R.drawable.p_mrt_bg1);
                            }
                            surfacePlot.setVisibility(View.VISIBLE);
                            backButton.setVisibility(View.VISIBLE);
                            viewPager.setVisibility(View.INVISIBLE);
                            markLoaded(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        markLoaded(true);
                    }
                } else {
                    markLoaded(true);
                }
            }
        });
    }

    /**
     * Shows the activity badge only when activityFlag is 1. It returns early if the host activity
     * is already destroyed, so no image load is started for a dead screen.
     */
    private void loadActivityImage() {
        if (courseInfo!=null){
            if (EbookUtils.isActivityDestroyed(context)) {
                return;
            }
            if (1 == courseInfo.getActivityFlag()) {
                EbookUtils.loadImage(context, activityImage, courseInfo.getImgUrlDetail());
                activityImage.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 显示促销标签
     */
    private void showSaleTags() {
        // With no tags, both the tag grid and its first background strip are hidden.
        if (saleTags != null && saleTags.size() != 0) {
            supportRecycler.setVisibility(View.VISIBLE);
            supportAdapter.setServices(saleTags);
        } else {
            supportRecycler.setVisibility(View.GONE);
            backgroundOne.setVisibility(View.GONE);
        }
    }

    /**
     * 截图头部视图
     */
    private Bitmap captureTopBitmap() {
        int top = viewLocation[1];
        if (top <= 0) {
            top = priceText.getTop() + priceText.getHeight() + viewPager.getTop() + viewPager.getHeight() + activityImage.getTop() + activityImage.getHeight();
        }

        Rect rect = new Rect();
        int vpHeight = viewPager.getHeight();
        // The rect gets the pager height as its top and the measured y minus that height as its
        // bottom: y 840 with a 600 px pager gives left 0, top 600, right pager width, bottom 240.
        rect.top = vpHeight;
        rect.left = 0;
        rect.bottom = top - rect.top;
        rect.right = viewPager.getWidth();
        return ScreenShotUtils.captureView(topView, rect);
    }

    /**
     * Used when there are no pager pages. It captures the header from 0 down to the price
     * position, using the cover view's width, writes it to shareImagePath and then shares it.
     */
    private void saveShareImage() {
        int top = viewLocation[1];
        if (top <= 0) {
            top = priceText.getTop() + priceText.getHeight() + surfacePlot.getHeight() + surfacePlot.getTop() + activityImage.getTop() + activityImage.getHeight();
        }

        Rect rect = new Rect();
        rect.left = 0;
        rect.top = 0;
        rect.right = surfacePlot.getWidth();
        rect.bottom = top;
        ScreenShotUtils.saveViewShot(topView, shareImagePath, shareRequestCode, rect);
        shareImage();
    }

    private void onShareFailed() {
        if (activity != null) {
            activity.hideLoading();
        }
    }

    /**
     * Runs only inside the background task started by onClicked. It reads the saved file back
     * scaled to 200x200 and deletes the file whether or not the read worked, then shares the
     * bitmap or hides the loading indicator.
     */
    private void shareImage() {
        Bitmap bmp = null;
        try {
            bmp = GlideImageUtil.loadBitmapSizedFromFile(activity, shareImagePath, 200, 200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        FileUtil.deleteRecursive(shareImagePath);
        if (activity != null) {
            if (bmp != null) {
                activity.shareToWeChat(bmp);
            } else {
                onShareFailed();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Re-fetches coupons only for the popup helper; the strip itself is left alone.
        loadCoupons(true);
    }


    @Override
    public void onProgress(int position) {
        if (playerCountText != null) {
            playerCountText.setVisibility(View.GONE);
        }
        if (playerViews == null) {
            return;
        }
        //开始播放后，重置其他页面的播放控件
        for (int i = 0; i < playerViews.size(); i++) {
            if (i == currentPosition) {
                continue;
            }
            if (playerViews.get(i) != null) {
                playerViews.get(i).reset();
            }
        }
    }

    /**
     * Shows "<display name>  n/size", where n is current plus 1; the name is added only when
     * current is a valid index into freeLiveList. For example, (1, 3) with a second entry named
     * "Intro" gives "Intro  2/3".
     */
    public void updatePageCounter(int current, int size) {
        if (playerCountText != null) {
            playerCountText.setVisibility(View.VISIBLE);
            StringBuffer stringBuffer = new StringBuffer();
            if (freeLiveList != null && current >= 0 && current < freeLiveList.size()) {
                stringBuffer.append(freeLiveList.get(current).getDisplayName()).append("  ");
            }
            stringBuffer.append(current + 1).append("/").append(size);
            String pageHint = stringBuffer.toString();
            playerCountText.setText(pageHint);
        }
    }


    @Override
    public void bindData(int position, ShoppingMallDetailsData data) {
        if (data != null) {
            ProductInfo.ResultBean detailsInfo = data.getDetailsInfo();
            MallCourseInfo mallCourseInfo = data.getMallCourseInfo();
            if (detailsInfo != null) {
                courseInfo = detailsInfo.getCourseInfo();
                saleTags = detailsInfo.getSaleTag();
            }
            if (mallCourseInfo != null) {
                courseId = mallCourseInfo.getCourseID();
                productId = mallCourseInfo.getProductId();
                playState = mallCourseInfo.getPlayState();
                titleBar = mallCourseInfo.getmTitleBar();
            }
        }
        loadFreeLiveData();
        loadCoupons(false);
        if (courseInfo != null) {
            showCourseInfo(courseInfo);
        }
        showSaleTags();
        bindListeners();
    }

    /**
     * The flags are never cleared, so after both sides have reported, every later call posts the
     * event again, for example each refresh through loadCoupons(true).
     */
    public void markLoaded(boolean isLoaded){
        if (isLoaded){
            headerLoaded = true;
        }else {
            dataLoaded = true;
        }
        if (headerLoaded && dataLoaded){
            NetDataGetSuccess netDataGetSuccess = new NetDataGetSuccess();
            EventBus.getDefault().post(netDataGetSuccess,"top_view_success");
        }
    }

    @Override
    public void onClicked() {
        // Each share writes a new file named with the current time into the app's external
        // pictures directory; shareImage deletes the file afterwards.
        shareImagePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath() + "/wxshare" + System.currentTimeMillis() + ".jpg";
        // The work runs on the shared pool because loading the cover, capturing, compressing and
        // reading back the file all block.
        ExecutorHelper.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {

                // When the pager exists, the share image is the cover stacked over the captured
                // header; otherwise it is a direct capture. A pager with no cover picture produces
                // no share and runs the failure callback.
                if (playerViews != null && playerViews.size() > 0) {
                    if (courseInfo != null && !TextUtils.isEmpty(courseInfo.getPicPath())) {
                        // Loaded once and reused on later share taps.
                        if (coverBitmap == null) {
                            coverBitmap = GlideImageUtil.loadBitmapSync(context, courseInfo.getPicPath());
                        }
                        if (coverBitmap != null) {
                            Bitmap bitmapTop = captureTopBitmap();
                            Logger.log("wx", "开始合成图片--start:" + coverBitmap.isRecycled());
                            try {
                                // Stacks the cover above the captured header, compresses the
                                // result to the share file and shares it.
                                Bitmap bitmap = BitmapUtil.concatVertical(coverBitmap, bitmapTop);
                                ScreenShotUtils.compressBitmapToFile(bitmap, shareImagePath, shareRequestCode);
                                shareImage();
                            } catch (Exception e) {
                                e.printStackTrace();
                                onShareFailed();
                            }
                            Logger.log("wx", " 合成图片--end");
                            // Only the header capture is recycled; coverBitmap is kept for the
                            // next share.
                            bitmapTop.recycle();
                        } else {
                            onShareFailed();
                        }
                    } else {
                        onShareFailed();
                    }
                } else {
                    saveShareImage();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every click is recorded before it is handled.
        ViewClickTracker.recordViewClick(v);
        switch (v.getId()) {
            case R.id.mall_details_pic_left_back:
                if (activity != null) {
                    activity.finish();
                }
                break;
            case R.id.iv_shopping_mall_meet:
            // Opens the discount popup with the latest coupon and discount lists; these are null
            // if the discount request has not filled them yet.
            case R.id.mall_details_mall_meet_show_view:
                if (context != null) {
                    presenter.showDiscountPopup(context, topView, productId, couponShows, discountShows);
                }
                break;
        }
    }
}
