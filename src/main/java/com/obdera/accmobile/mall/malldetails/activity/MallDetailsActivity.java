/*
 * Shows a product's detail page as a RecyclerView list and handles adding the product to the cart,
 * signing up, customer service and WeChat mini-program sharing. findViews attaches the adapter and
 * calls loadProduct. A successful product response appends the basic-info row and chains into
 * loadRecommend, which appends the select-bar, intro, plan and recommendation rows and then hands
 * the whole list to the adapter. A "top_view_success" event later measures row 1 after a delay,
 * and from then on the scroll listener uses that measurement to show the floating select bar, fade
 * the title bar and highlight tabs. The StateListener methods onShow, onHide and onReset mark a
 * tab and smooth-scroll the list, clearing userScrolling so the scroll listener does not re-pick
 * the tab until the next touch.
 */
package com.obdera.accmobile.mall.malldetails.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ShareUtils;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.mall.malldetails.adapter.ProductDetailsAdapter;
import com.obdera.accmobile.mall.malldetails.api.MallDetailsApi;
import com.obdera.accmobile.mall.malldetails.callback.ClickCallback;
import com.obdera.accmobile.mall.malldetails.callback.IndexCallback;
import com.obdera.accmobile.mall.malldetails.callback.RefreshCallback;
import com.obdera.accmobile.mall.malldetails.callback.StateListener;
import com.obdera.accmobile.mall.malldetails.controller.MallDetailsScrollTopOffsetManager;
import com.obdera.accmobile.mall.malldetails.helper.DensityUtils;
import com.obdera.accmobile.mall.malldetails.helper.MallDetailsPopup;
import com.obdera.accmobile.mall.malldetails.helper.MallDetailsUtils;
import com.obdera.accmobile.mall.malldetails.entity.MallCourseInfo;
import com.obdera.accmobile.mall.malldetails.entity.MallSelectBarInfo;
import com.obdera.accmobile.mall.malldetails.entity.NetDataGetSuccess;
import com.obdera.accmobile.mall.malldetails.entity.ProductInfo;
import com.obdera.accmobile.mall.malldetails.entity.RecommendInfo;
import com.obdera.accmobile.mall.malldetails.entity.ShoppingMallDetailsData;
import com.obdera.accmobile.mall.malldetails.entity.WeChatShareInfo;
import com.obdera.accmobile.mall.malldetails.view.MallDetailsSelectBar;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.accmobile.shopping.cart2.ShoppingCartUtils;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.login.event.LoginUserEvent;
import com.obdera.accmobile.mall.tracking.MallEventTracker;
import com.obdera.accmobile.mall.malldetails.holder.HolderFactory;
import com.obdera.dlplayer.base.video.VideoPlayerView;
import com.obdera.framework.log.Logger;
import com.obdera.common.util.task.TaskRunner;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.share.WeChatShareHelper;
import com.obdera.share.model.MiniProgramShareInfo;
import com.obdera.common.GsonHelper;
import com.gyf.barlibrary.ImmersionBar;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 商品详情
 */

public class MallDetailsActivity extends BaseModelFragmentActivity implements View.OnClickListener, StateListener {
    /**
     * Tag passed to Logger for each log line from this activity and its network callbacks.
     */
    private String logTag = "MallDetailsActivity";

    /**
     * Read from the launch Intent in setContentLayout; courseId and playState are only copied into
     * mallCourseInfo, and formName goes to page-entry tracking.
     */
    private String formName;
    private String courseId;
    private String productId;
    private int playState;

    private ProductDetailsAdapter adapter;
    /**
     * Shared by every row built in loadProduct and loadRecommend, so all rows carry the same
     * course id, product id, play state and title bar.
     */
    private MallCourseInfo mallCourseInfo;
    /**
     * Replaced on each loadRecommend response; its details flag decides which of two tab indexes
     * updateSelectBar uses and where onHide and onReset scroll.
     */
    private MallSelectBarInfo selectBarInfo;
    /**
     * Rows in display order: basic info, select bar, optional intro, plan, optional
     * recommendations. Nothing here clears it, so each load appends to whatever is already there.
     */
    private ArrayList<ShoppingMallDetailsData> shoppingDataList = new ArrayList<>();

    private RecyclerView recyclerView;
    private RelativeLayout titleBarView;
    private MallDetailsSelectBar selectBar;
    private RelativeLayout rootView;

    private ImageView leftIcon;

    private ImageView shareIcon;

    private TextView customerServiceView;

    private TextView shoppingCarView;

    private TextView joinCarView;

    private TextView signUpView;


    /**
     * Set from outside through the public setters; each stays null until set, and every use checks
     * for null first.
     */
    private RefreshCallback loginListener;
    private IndexCallback scrollListener;
    private ClickCallback shareListener;

    private static final String TAG_TOP_VIEW_SUCCESS = "top_view_success";

    /**
     * Copied from the product response. If both lists are null or empty, the product goes straight
     * to the cart; otherwise the join-cart popup is shown. courseInfo decides whether the
     * cooperate link opens instead.
     */
    private List<ProductInfo.ResultBean.RelationListBean> relationList;
    private List<ProductInfo.ResultBean.SupportPlaceBean> supportPlaces;
    private ProductInfo.ResultBean.CourseInfoBean courseInfo;

    /**
     * scrollOffset is the running sum of vertical scroll deltas, detailsTop and detailsItemView
     * come from measureScrollOffsets, and userScrolling is set by a touch down or move on the
     * list.
     */
    private MallDetailsScrollTopOffsetManager layoutManager;
    private int scrollOffset;
    private int detailsTop;
    private View detailsItemView;
    private int selectBarThreshold = 0; // 切换选项卡的临界值
    private boolean userScrolling;

    private MallDetailsPopup presenter;

    /**
     * Cached mini-program share data; null until loadShareInfo succeeds, after which share taps
     * skip the request.
     */
    private WeChatShareInfo.WeChatShareBean shareInfo;

    /**
     * Created in onCreate; shareToWeChat posts its work through it.
     */
    private TaskRunner mainThreadRunner;
    /**
     * Not assigned in this class; every use checks for null, so pausing, rotation handling, state
     * saving and release do nothing until other code sets it.
     */
    public VideoPlayerView playerView;

    /**
     * Set by the delayed task started from the top-view event; once it is true, later events with
     * that tag are ignored.
     */
    private boolean topViewLoaded;

    /**
     * The extra keys must match the ones read back in setContentLayout; an absent playState reads
     * back as 0.
     */
    public static void start(Context context, String courseID, String productId, int playState, String formName) {
        Intent intent = new Intent(context, MallDetailsActivity.class);
        intent.putExtra("courseID", courseID);
        intent.putExtra("productId", productId);
        intent.putExtra("playState", playState);
        intent.putExtra("formName", formName);
        context.startActivity(intent);

    }

    /**
     * Swaps the loading view for the error view and re-shows the title bar that the top-view event
     * hides. showRefresh is true only from the request-error path of loadProduct.
     */
    private void showErrorView(String message, boolean showRefresh) {
        titleBar.showView();
        loadingView.hideView();
        errorView.showView();
        errorView.setLeftText(message);
        errorView.setRetryVisible(showRefresh);
    }

    /**
     * 加入购物车
     */
    private void enrollCourse(boolean openCart) {
        // With no relation list and no support places there is nothing to choose, so the single
        // product id goes straight to the cart; otherwise the popup lets the user choose first.
        // openCart is false from the join-cart button, and true from sign-up and from a completed
        // cooperate form.
        if ((relationList == null || relationList.size() == 0) && (supportPlaces == null || supportPlaces.size() == 0)) {
            List<String> productIds = new ArrayList<>();
            productIds.add(productId);
            ShoppingCartUtils.addToCart(this, productIds,
                    null, openCart, false, null, null);
        } else {
            presenter.showJoinCarPopup(this, productId,
                    rootView, supportPlaces, relationList, openCart);
        }
        MallEventTracker.trackNavButtonClickByName("", "");
    }

    /**
     * 请求课程信息
     */
    private void loadProduct() {
        // Without a network the page shows an error with no retry option, and no request is made.
        if (!NetworkUtil.isNetworkAvailable(MallDetailsActivity.this)) {
            EbookUtils.showShortToast(MallDetailsActivity.this, "");
            showErrorView("", false);
            return;
        }
        // First step of the load chain; only a response with a result and course info continues to
        // loadRecommend, so recommendation rows always follow the basic-info row.
        MallDetailsApi.getInstance().getProductInfo(productId, new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {
                loadingView.showView();
            }

            // Not an Observer method: onNext casts each emitted value to String and passes it
            // here.
            public void onResult(String response) {
                if (TextUtils.isEmpty(response)) {
                    showErrorView("暂无商品数据", false);
                    return;
                }
                try {
                    ProductInfo productInfo = GsonHelper.getInstance().fromJson(ProductInfo.class, response);
                    if (productInfo == null) {
                        showErrorView("暂无商品数据", false);
                        return;
                    }
                    ProductInfo.ResultBean resultBean = productInfo.getResult();
                    if (resultBean == null) {
                        showErrorView("暂无商品数据", false);
                        return;
                    }
                    //商品基本信息
                    ShoppingMallDetailsData basicMsgItemData = new ShoppingMallDetailsData();
                    // Type 1 row at position 0. It is added before the courseInfo check, so a
                    // response without course info still leaves this row in the list behind the
                    // error view.
                    basicMsgItemData.setType(1);
                    basicMsgItemData.setDetailsInfo(resultBean);
                    basicMsgItemData.setMallCourseInfo(mallCourseInfo);
                    shoppingDataList.add(basicMsgItemData);
                    relationList = resultBean.getRelationList();
                    supportPlaces = resultBean.getSupportPlace();
                    courseInfo = resultBean.getCourseInfo();
                    if (courseInfo == null) {
                        showErrorView("暂无商品数据", false);
                        return;
                    }
                    loadRecommend();
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorView("", false);
                }
            }

            @Override
            public void onNext(Object o) {
                onResult((String) o);
            }

            @Override
            public void onError(Throwable e) {
                // A request failure is the only case that offers retry.
                if (e != null) {
                    Logger.error(logTag, "errorMsg=" + e.getMessage());
                }
                showErrorView("", true);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 请求推荐信息
     */
    private void loadRecommend() {
        // Offline here only hides the loading view; the basic-info row stays in shoppingDataList,
        // but the adapter is never given the list.
        if (!NetworkUtil.isNetworkAvailable(MallDetailsActivity.this)) {
            EbookUtils.showShortToast(MallDetailsActivity.this, "");
            loadingView.hideView();
            return;
        }
        MallDetailsApi.getInstance().getRecommendInfo(productId, new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {
                loadingView.showView();
            }

            public void onResult(String response) {
                // The three row objects and a new selectBarInfo are created before the empty
                // check, so even an empty response replaces selectBarInfo.
                ShoppingMallDetailsData goodsItemData = new ShoppingMallDetailsData();
                ShoppingMallDetailsData topPlanItemData = new ShoppingMallDetailsData();
                ShoppingMallDetailsData selectBarItemData = new ShoppingMallDetailsData();
                selectBarInfo = new MallSelectBarInfo();
                if (TextUtils.isEmpty(response)) {
                    loadingView.hideView();
                    return;
                }
                try {
                    RecommendInfo recommendInfo = GsonHelper.getInstance().fromJson(RecommendInfo.class, response);
                    if (recommendInfo == null) {
                        loadingView.hideView();
                        return;
                    }
                    RecommendInfo.ResultBean resultBean = recommendInfo.getResult();
                    if (resultBean == null) {
                        loadingView.hideView();
                        return;
                    }
                    List<RecommendInfo.ResultBean.CorrCourseBean> corrCourses = resultBean.getCorrCourse();
                    List<RecommendInfo.ResultBean.GoodsDetailsBean> goodsDetails = resultBean.getGoodsDetails();
                    // hasPlan becomes true only when an entry of picture type 1 is found, and it
                    // alone decides whether the type 3 row is added.
                    boolean hasPlan = false;
                    if (goodsDetails != null) {
                        // Entries of the same picture type overwrite the same row object, so with
                        // two type 1 entries only the later one is shown; other picture types are
                        // ignored.
                        for (int i = 0; i < goodsDetails.size(); i++) {
                            if (goodsDetails.get(i).getPictureType() == 1) {
                                //简介
                                goodsItemData.setType(3);
                                goodsItemData.setGoodsDetailsBean(goodsDetails.get(i));
                                goodsItemData.setMallCourseInfo(mallCourseInfo);

                                selectBarInfo.setDetails(true);
                                hasPlan = true;
                            } else if (goodsDetails.get(i).getPictureType() == 2) {
                                //计划
                                topPlanItemData.setType(4);
                                topPlanItemData.setGoodsDetailsBean(goodsDetails.get(i));
                                topPlanItemData.setMallCourseInfo(mallCourseInfo);
                            }
                        }
                    }

                    // The plan flag is set on every parsed response. The recommend flag needs only
                    // a non-null corrCourses, even if that list is empty.
                    selectBarInfo.setPlan(true);
                    if (corrCourses != null) {
                        selectBarInfo.setRecommend(true);
                    }
                    //导航栏
                    selectBarItemData.setMallSelectBarInfo(selectBarInfo);
                    selectBarItemData.setType(2);
                    selectBarItemData.setMallCourseInfo(mallCourseInfo);
                    shoppingDataList.add(selectBarItemData);

                    //商品简介
                    if (hasPlan) {
                        shoppingDataList.add(goodsItemData);
                    }
                    //计划
                    topPlanItemData.setType(4);
                    shoppingDataList.add(topPlanItemData);

                    if (corrCourses != null) {
                        ShoppingMallDetailsData data = new ShoppingMallDetailsData();
                        data.setType(5);
                        data.setCorrCourseList(corrCourses);
                        data.setMallCourseInfo(mallCourseInfo);
                        shoppingDataList.add(data);
                    }
                    // The adapter receives the list only here, after every row is in place.
                    adapter.setItems(shoppingDataList);
                    // Shows or hides the floating select bar's tabs from the flags just set.
                    MallDetailsUtils.updateSelectBarVisibility(selectBarInfo, selectBar);
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingView.hideView();
                }
            }

            @Override
            public void onNext(Object o) {
                onResult((String) o);
            }

            @Override
            public void onError(Throwable e) {
                loadingView.hideView();
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * Reads the laid-out row at position 1, the select bar row. If it is not attached yet,
     * detailsTop keeps its previous value and detailsItemView stays null, which keeps the scroll
     * listener's bar and fade logic off.
     */
    private void measureScrollOffsets() {
        if (layoutManager != null) {
            View detailsView = layoutManager.findViewByPosition(1);
            if (detailsView != null) {
                detailsTop = detailsView.getTop();
            }
            detailsItemView = layoutManager.findViewByPosition(1);
        }

        if (context != null) {
            // 85 dp converted to pixels; the scroll listener compares the top of the last visible
            // row against it to pick the current tab.
            selectBarThreshold = DensityUtils.dip2px(context, 85.0F);
        }
    }

    /**
     * @return true 已打开合作课程链接 否则false
     */
    private boolean openCooperateLink() {
        // Cooperate courses with a special URL open that page with request code 10, which
        // onActivityResult watches for; a true return makes the caller skip enrolling.
        if (courseInfo != null && courseInfo.isCooperateCourse() && !TextUtils.isEmpty(courseInfo.getSpecialUrl())) {
            PubH5DetailAcitivty.launchForResult(this, courseInfo.getSpecialUrl(), "", false, 10);
            return true;
        }
        return false;
    }

    /**
     * 点击分享图标
     */
    private void onShareClicked() {
        // Nothing happens until a share listener is set. The loading dialog shown here is closed
        // by shareToWeChat, showDataError or hideLoading.
        if (shareListener != null) {
            Logger.info(logTag, "");
            EbookUtils.showLoading(MallDetailsActivity.this);
            if (shareInfo == null) {
                loadShareInfo();
            } else {
                shareListener.onClicked();
            }
        }
    }


    /**
     * Common failure exit for the share flow: closes the loading dialog and shows the data-error
     * toast.
     */
    private void showDataError() {
        EbookUtils.dismissLoading();
        ToastUtil.showShort(ModelApplication.getAppContext(), R.string.data_error);
    }

    /**
     * 获取分享信息
     */
    private void loadShareInfo() {
        // Offline only shows a toast and closes the loading dialog; the request below is still
        // issued.
        if (!NetworkUtil.isNetworkAvailable(MallDetailsActivity.this)) {
            EbookUtils.showShortToast(MallDetailsActivity.this, "");
            EbookUtils.dismissLoading();
        }
        MallDetailsApi.getInstance().getShareWeChatAppletInfo(productId, new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            public void onResult(String response) {
                if (TextUtils.isEmpty(response)) {
                    Logger.error(logTag, "getShareWeChatAppletInfo:null");
                    showDataError();
                    return;
                }
                // If the activity is gone, the response is dropped without touching the loading
                // dialog or the cached share data.
                if (EbookUtils.isActivityDestroyed(context)) {
                    return;
                }
                try {
                    WeChatShareInfo weChatShareInfo = GsonHelper.getInstance().fromJson(WeChatShareInfo.class, response);
                    // Cached before the listener is told, so later share taps reuse it without
                    // another request.
                    shareInfo = weChatShareInfo.getResult();
                    if (shareListener != null) {
                        shareListener.onClicked();
                    } else {
                        showDataError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(logTag, "GsonUtil Exception:" + e.getMessage());
                    showDataError();
                }
            }

            @Override
            public void onNext(Object o) {
                onResult((String) o);
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    Logger.error(logTag, "Throwable errorMsg=" + e.getMessage());
                }
                showDataError();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Builds a mini-program share from the cached shareInfo and the given thumbnail bitmap. The
     * loading dialog is closed even when shareInfo is null and nothing is shared.
     */
    public void shareToWeChat(final Bitmap bitmap) {
        mainThreadRunner.execute(new Runnable() {
            @Override
            public void run() {
                if (shareInfo != null) {
                    WeChatShareHelper sharePicUtil = new WeChatShareHelper(MallDetailsActivity.this, ShareUtils.wxAppId);

                    MiniProgramShareInfo weChatShareInfo = new MiniProgramShareInfo(0,
                            shareInfo.getUserName(), shareInfo.getPath(), shareInfo.getWebpageUrl(), shareInfo.getTitle(),shareInfo.getDescription(), bitmap);
                    sharePicUtil.shareMiniProgram(weChatShareInfo);
                }
                EbookUtils.dismissLoading();
            }
        });
    }

    public void setLoginListener(RefreshCallback loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Told the tab index by onShow, onHide and updateSelectBar calls that pass updateScroll;
     * onReset does not notify it.
     */
    public void setScrollListener(IndexCallback listener) {
        this.scrollListener = listener;
    }

    public void setShareListener(ClickCallback shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    protected void initStatusBar(boolean isLight) {
        // Transparent status bar over black with light icons; fitsSystemWindows follows the
        // argument, which onConfigurationChanged sets true only in portrait.
        ImmersionBar.with(this).transparentStatusBar()
                .statusBarColor(R.color.black)
                .fitsSystemWindows(isLight)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initDefaultStatusBar() {
        initStatusBar(true);
    }

    @Override
    protected void findViews() {
        // Relies on productId having been read in setContentLayout, since loadProduct at the end
        // of this method uses it.
        titleBar.getTitle_text().setText("");

        rootView = (RelativeLayout) findViewById(R.id.mall_details_rootView);
        titleBarView = (RelativeLayout) findViewById(R.id.mall_details_title_bar_rootView);
        selectBar = (MallDetailsSelectBar) findViewById(R.id.mall_suspension_select_bar);

        recyclerView = (RecyclerView) findViewById(R.id.shopping_mall_detail_recyclerView);

        customerServiceView = (TextView) findViewById(R.id.tv_mall_details_customer_service);
        leftIcon = (ImageView) findViewById(R.id.mall_details_left_iv);
        shoppingCarView = (TextView) findViewById(R.id.tv_mall_details_shopping_car);
        joinCarView = (TextView) findViewById(R.id.tv_mall_details_join_car);
        signUpView = (TextView) findViewById(R.id.tv_mall_details_sign_up);

        shareIcon = (ImageView) findViewById(R.id.mall_details_title_share);

        // Supplies the first-visible, last-visible and find-by-position lookups that the scroll
        // listener and measureScrollOffsets depend on.
        layoutManager = new MallDetailsScrollTopOffsetManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //加载适配器
        HolderFactory holderFactory = new HolderFactory();
        // Rows get this activity as their click listener, so row clicks reach the same onClick as
        // the bottom buttons.
        holderFactory.setClickListener(this);
        adapter = new ProductDetailsAdapter(holderFactory);
        recyclerView.setAdapter(adapter);

        // Starts the load chain as soon as the views are wired.
        loadProduct();
    }

    @Override
    protected void initListeners() {

        // Consuming every touch on the loading view keeps the content underneath from reacting
        // while it is shown.
        loadingView.get_view().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        leftIcon.setOnClickListener(this);
        customerServiceView.setOnClickListener(this);
        shoppingCarView.setOnClickListener(this);
        joinCarView.setOnClickListener(this);
        signUpView.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        selectBar.setOnSelectBarClickListener(this);

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                MallDetailsActivity.this.finish();
            }
        });

        // Returns false so the RecyclerView still handles the gesture; a down or move only marks
        // the scroll as user-driven.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN ||  event.getAction() == MotionEvent.ACTION_MOVE) {
                    userScrolling = true;
                }
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollOffset accumulates deltas, so it tracks the distance from the top only as
                // long as every scroll passes through this callback.
                scrollOffset += dy;
                int firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPos = layoutManager.findLastVisibleItemPosition();

                // Once row 0 is fully out of view, the player is paused unless its status is 3.
                if (firstVisibleItemPos > 0 && playerView != null && playerView.getPlayStatus() != 3) {
                    playerView.pause();
                }

                if (detailsItemView != null) {
                    // The floating bar appears once the offset reaches the select bar row's top
                    // minus the title bar height; with detailsTop 600 and a 150 px title bar it
                    // shows from offset 450.
                    int allTopHeight = detailsTop - titleBarView.getHeight();
                    if (scrollOffset >= allTopHeight) {
                        selectBar.setVisibility(View.VISIBLE);
                    } else {
                        selectBar.setVisibility(View.GONE);
                    }
                    //对标题栏添加渐变效果
                    titleBarView.setAlpha(Math.abs(scrollOffset * 1.0f) / (detailsTop - 50));
                }

                // Tab highlighting below follows only user scrolls; tab-driven smooth scrolls
                // clear userScrolling so they cannot re-pick the tab.
                if (!userScrolling) {
                    return;
                }
                // The tab is chosen from the last visible row: position 2 always takes the first
                // pair, while at 3 and 4 the later pair applies once that row's top is within
                // selectBarThreshold. With the last visible row at 3, its top at 200 px and a 255
                // px threshold, updateSelectBar(4, 5, false) runs.
                View lastView = layoutManager.findViewByPosition(lastVisibleItemPos);
                if (lastView != null) {
                    int viewTop = lastView.getTop();
                    if (lastVisibleItemPos == 2) {
                        updateSelectBar(3, 4, true);
                    } else if (lastVisibleItemPos == 3) {
                        if (viewTop <= selectBarThreshold) {
                            updateSelectBar(4, 5, false);
                        } else {
                            updateSelectBar(3, 4, false);
                        }
                    } else if (lastVisibleItemPos == 4) {
                        if (viewTop <= selectBarThreshold) {
                            updateSelectBar(5, 0, false);
                        } else {
                            updateSelectBar(4, 0, false);
                        }
                    }
                }
            }
        });

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_shopping_mall_detil_layout);

        // Used by enrollCourse to show the join-cart popup.
        presenter = new MallDetailsPopup();
        //接收Intent传递过来的数据
        if (getIntent() != null) {
            courseId = getIntent().getStringExtra("courseID");
            productId = getIntent().getStringExtra("productId");
            playState = getIntent().getIntExtra("playState", 0);
            formName = getIntent().getStringExtra("formName");

            // Built once and shared by every row; it also carries the base title bar.
            mallCourseInfo = new MallCourseInfo();
            mallCourseInfo.setCourseID(courseId);
            mallCourseInfo.setProductId(productId);
            mallCourseInfo.setPlayState(playState);
            mallCourseInfo.setmTitleBar(titleBar);

        } else {
            EbookUtils.showShortToast(MallDetailsActivity.this, "");
        }
        // Runs even when the intent was missing, in which case formName is null.
        MallEventTracker.trackPageEntry(formName, "");
    }


    /**
     * Uses topIndex when the details flag is set and bottomIndex otherwise, since the intro row
     * shifts later rows down by one. Only the scroll listener's position-2 case asks for
     * scrollListener to be told.
     */
    private void updateSelectBar(int topIndex, int bottomIndex, boolean updateScroll) {
        if (selectBarInfo != null && selectBarInfo.isDetails()) {
            MallDetailsUtils.updateSelectBar(topIndex, selectBar);
            if (updateScroll && scrollListener != null) {
                scrollListener.onTabChanged(topIndex);
            }
        } else {
            MallDetailsUtils.updateSelectBar(bottomIndex, selectBar);
            if (updateScroll && scrollListener != null) {
                scrollListener.onTabChanged(bottomIndex);
            }
        }
    }


    /**
     * Clears userScrolling so the scroll that follows does not re-pick the tab, then marks tab 3
     * and scrolls to position 1.
     */
    @Override
    public void onShow() {
        userScrolling = false;

        MallDetailsUtils.updateSelectBar(3, selectBar);
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(1);
            if (scrollListener != null) {
                scrollListener.onTabChanged(3);
            }
        }
    }

    /**
     * The scroll target is 2 with the details flag and 1 without; nothing scrolls before a
     * recommendation response has set selectBarInfo.
     */
    @Override
    public void onHide() {
        userScrolling = false;
        MallDetailsUtils.updateSelectBar(4, selectBar);
        if (selectBarInfo != null && recyclerView != null) {
            if (selectBarInfo.isDetails()) {
                recyclerView.smoothScrollToPosition(2);
            } else {
                recyclerView.smoothScrollToPosition(1);
            }
            if (scrollListener != null) {
                scrollListener.onTabChanged(4);
            }
        }
    }

    /**
     * Works like onHide, but for tab 5 and one position further down, and it does not notify
     * scrollListener.
     */
    @Override
    public void onReset() {
        userScrolling = false;
        MallDetailsUtils.updateSelectBar(5, selectBar);
        if (selectBarInfo != null && recyclerView != null) {
            if (selectBarInfo.isDetails()) {
                recyclerView.smoothScrollToPosition(3);
            } else {
                recyclerView.smoothScrollToPosition(2);
            }
        }
    }

    /**
     * Public so other code can close the loading dialog opened by onShareClicked.
     */
    public void hideLoading() {
        EbookUtils.dismissLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 matches the launch in openCooperateLink; result 20 from that page
        // enrolls with the cart opened.
        if (requestCode == 10 && resultCode == 20) {
            Logger.info(logTag, "填写资料完成");
            enrollCourse(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click goes to the click tracker before it is handled.
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.mall_details_left_iv:
                finish();
                break;
            case R.id.tv_mall_details_customer_service:
                ChatWebActivity.start7(this);
                MallEventTracker.trackNavButtonClickByName("", "");
                break;
            case R.id.tv_mall_details_shopping_car:
                // The cart requires login; logged-out users are sent to the login screen instead.
                if (UserSession.isLoggedIn()) {
                    EbookUtils.openShoppingCart(this);
                } else {
                    EbookUtils.launchLogin(this);
                }
                MallEventTracker.trackNavButtonClickByName("", "");
                break;
            case R.id.tv_mall_details_join_car:
                // Join-cart and sign-up share the cooperate-course check and differ only in
                // whether the cart opens after adding.
                if (openCooperateLink()) {
                    return;
                }
                enrollCourse(false);
                break;
            case R.id.tv_mall_details_sign_up:
                if (openCooperateLink()) {
                    return;
                }
                enrollCourse(true);
                break;
            case R.id.mall_details_title_share:
                onShareClicked();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (playerView == null) {
            return;
        }
        // Portrait moves the media view from the window content root back into the player and
        // hides the full-screen top controls; landscape detaches it and adds it to the content
        // root at full size. Each move removes the view before adding it, because a view can have
        // only one parent.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //固定位置
            ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);

            FrameLayout mediaView = playerView.getMediaView();
            viewGroup.removeView(mediaView);
            playerView.addView(mediaView);
            View top = playerView.findViewById(R.id.dlplayer_video_top_back);
            top.setVisibility(View.GONE);
            playerView.findViewById(R.id.dlplayer_video_top_layout).setAlpha(0);

        } else {
            View top = playerView.findViewById(R.id.dlplayer_video_top_back);
            top.setVisibility(View.VISIBLE);
            playerView.findViewById(R.id.dlplayer_video_top_layout).setAlpha(1);

            FrameLayout mediaView = playerView.getMediaView();

            playerView.removeView(mediaView);

            ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);

            viewGroup.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // 横屏,隐藏statusBar
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // On KitKat and older the status bar is not reconfigured on rotation.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return;
        }
        initStatusBar(configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the login and top-view subscribers
        // fire only while the activity exists.
        EventBus.getDefault().register(this);
        mainThreadRunner = new TaskRunner(null);
        // The base-class context field read by measureScrollOffsets and by the activity-destroyed
        // check in loadShareInfo.
        context = this;

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            playerView.release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Forwards the login-success event to the registered login listener, if any.
     */
    @Subscriber(tag = "login_success")
    public void onEventLoginSuccess(LoginUserEvent event) {
        if (loginListener != null) {
            loginListener.onRefresh();
        }
    }


    @Subscriber(tag = TAG_TOP_VIEW_SUCCESS)
    public void onEventMainThread(NetDataGetSuccess info) {
        if (topViewLoaded) {
            return;
        }
        // Waits one second so the rows are laid out before row 1 is measured, then hides the
        // loading view and the base title bar.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                measureScrollOffsets();
                if (loadingView != null) {
                    loadingView.hideView();
                }
                if (titleBar != null) {
                    titleBar.hideView();
                }
                topViewLoaded = true;
            }
        }, 1000);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pauses a playing video whenever the activity state is saved.
        if (playerView != null && playerView.isPlaying()) {
            playerView.pause();
        }
        Log.d("TmpShoppingPlayView", "onSaveInstanceState: ");
    }
}
