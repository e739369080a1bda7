/*
 * Shows the free trial courses of one subject in a single RecyclerView, with a two-tab indicator
 * that both follows and drives the scroll position. The subject id, name and header image come
 * from the launching Intent. The trial-course list is requested first, and only when it returns
 * entries are the introduction entries requested and appended after them, so classCount marks
 * where the introduction starts. EventBus subscribers, registered in readIntentExtras and removed
 * in onDestroy, reload the list after login or a deposit payment, refresh the cart badge and start
 * a purchase, while a local broadcast receiver adds books to the cart.
 */
package com.obdera.accmobile.coursefree.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.ShopTitleBar;
import com.obdera.accmobile.coursefree.adapter.CourseClumeAdapter;
import com.obdera.accmobile.coursefree.adapter.SubjectTabAdapter;
import com.obdera.accmobile.coursefree.api.config.ApiUrl;
import com.obdera.accmobile.coursefree.api.request.FreeClassRequest;
import com.obdera.accmobile.coursefree.entity.CourseBook;
import com.obdera.accmobile.coursefree.entity.CourseFree;
import com.obdera.accmobile.coursefree.entity.CourseFreeClume;
import com.obdera.accmobile.coursefree.holder.CourseFreeHolderFactory;
import com.obdera.accmobile.coursefree.widget.TopLayoutManager;
import com.obdera.accmobile.ebook.bookmark.BookDao;
import com.obdera.accmobile.ebook.entity.join_shopping_car.JsonBean;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.login.event.LoginUserEvent;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.accmobile.shopping.bean.MobileCartBean;
import com.obdera.accmobile.shopping.cart2.ShoppingCartUtils;
import com.obdera.accmobile.shopping.order.config.ShoppingUrlKey;
import com.obdera.accmobile.shopping.order.request.ShoppingRequest;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.slidebar.ColorBar;
import com.obdera.baseui.indicator.view.indicator.transition.OnTransitionTextListener;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 免费学科界面
 *
 */

public class CourseFreeSubjectActivity extends BaseModelActivity {

    private RecyclerView recyclerView;
    private ImageView topImage;
    private FixedIndicatorView indicatorView;
    private String imageUrl;
    private String subjectId;
    private String subjectName;

    private CourseClumeAdapter courseAdapter;
    private List<CourseFreeClume> courseClumes;

    private List<String> tabTitles;
    private SubjectTabAdapter tabAdapter;
    /**
     * Number of trial-course entries at the head of the list, and so also the adapter position
     * where the first introduction entry sits.
     */
    private int classCount = 0;
    /**
     * Number of introduction entries appended by loadDescription; it stays 0 until that request
     * returns data.
     */
    private int introCount = 0;
    /**
     * 请求试听课程数据
     */
    private RequestParams classRequest;
    /**
     * 请求课程简介数据
     */
    private RequestParams introRequest;
    /**
     * 购物车请求
     */
    private ShoppingRequest cartRequest;
    private String majorId;
    /**
     * Registered in initViews and unregistered in onDestroy.
     */
    private AddBookReceiver bookReceiver;
    private RelativeLayout topLayout;
    private ShopTitleBar titleBar;
    private ImageView consultButton;

    /**
     * Does nothing unless context is non-null and both strings are non-empty; the MainActivity
     * Intent built here carries only the target extra with value tab_select.
     */
    public static void startMainTab(Context context, String subjectId, String subjectName) {
        if (context != null && !TextUtils.isEmpty(subjectId) && !TextUtils.isEmpty(subjectName)) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("target", "tab_select");
            context.startActivity(intent);
        }
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.frc_subject_recylerview);
        indicatorView = (FixedIndicatorView) findViewById(R.id.frc_subject_indicator);
        topImage = (ImageView) findViewById(R.id.frc_iv_top);
        topLayout = (RelativeLayout) findViewById(R.id.frc_top_image);
        consultButton = (ImageView) findViewById(R.id.iv_zixun);

        // The selected tab's text uses main_color and the other tab uses text_black3_color, and a
        // ColorBar in acc_main_color with width 60 marks the selected tab.
        int focusColor = ContextCompat.getColor(this, R.color.main_color);
        int normalColor = ContextCompat.getColor(this, R.color.text_black3_color);
        OnTransitionTextListener transitionListener = new OnTransitionTextListener() {
            @Override
            public TextView getTextView(View view, int position) {
                return (TextView) view;
            }
        };
        transitionListener.setColor(focusColor, normalColor);
        indicatorView.setOnTransitionListener(transitionListener);
        ColorBar colorBar = new ColorBar(this, getResources().getColor(R.color.acc_main_color), 2);
        colorBar.setWidth(60);
        indicatorView.setScrollBar(colorBar);

        recyclerView.setLayoutManager(new TopLayoutManager(this));
        // initTabs also starts the first data load through initClassList.
        initTabs();

        // The receiver is registered only with LocalBroadcastManager, so only in-process
        // broadcasts with action coursefree_add_book reach it; a registration failure is just
        // logged.
        final IntentFilter filter = new IntentFilter();
        filter.addAction("coursefree_add_book");
        try {
            bookReceiver = new AddBookReceiver();
            LocalBroadcastManager.getInstance(this).registerReceiver(bookReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The header area is hidden when no image URL was passed in the Intent.
        topLayout.setVisibility(TextUtils.isEmpty(imageUrl) ? View.GONE : View.VISIBLE);
    }

    /**
     * On each updateCount event, the cart badge on the title bar's count view is recomputed and
     * redrawn.
     */
    @Subscriber(tag = "updateCount")
    public void getMsg(int num) {
        ActivityNavigator.updateBadge(titleBar.getSelectNum());

        titleBar.getSelectNum().invalidate();

    }

    @Override
    protected void bindListeners() {
        indicatorView.setOnItemRefreshLisenter(new FixedIndicatorView.OnItemRefreshListener() {
            @Override
            public void onItemRefresh(View view, int position) {
                // Tab taps do nothing, not even move the indicator, until trial courses have
                // loaded. Tab 0 scrolls to the top. Tab 1 scrolls to position classCount, the
                // first introduction entry, or shows a toast when none loaded but still selects
                // tab 1; e.g. with 3 courses and 2 introduction entries, tab 1 scrolls to position
                // 3.
                if (classCount > 0) {
                    if (position == 0) {
                        recyclerView.smoothScrollToPosition(0);
                    } else {
                        if (introCount > 0) {
                            recyclerView.smoothScrollToPosition(classCount);
                        } else {
                            ToastUtil.showShort(context, "暂无课程简介");
                        }
                    }
                    indicatorView.setCurrentItem(position);
                }
            }
        });

        consultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                Intent intent = new Intent(context, ChatWebActivity.class);
                // The from extra tells the chat screen that it was opened from this page.
                intent.putExtra("from", "form_coursefree");
                startActivity(intent);
                trackButtonClick("咨询");
            }
        });

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // The screen is finished first and the back tracking event is sent afterwards.
                finish();
                trackBackClick();
            }
        });

        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // Retry goes through initClassList, which rebuilds the adapter and checks the
                // network again before requesting.
                initClassList();
            }
        });
    }

    @Override
    protected void readIntentExtras() {
        // imageUrl, subjectId and subjectName are read here and used later by initViews, initTitle
        // and every request; if they are missing, the header stays hidden and the requests send
        // null ids.
        Intent intent = getIntent();
        imageUrl = intent.getStringExtra("image");
        subjectId = intent.getStringExtra("subjectID");
        subjectName = intent.getStringExtra("subjectName");
        majorId = intent.getStringExtra("majorID");

        // The @Subscriber methods receive events only between this registration and the unregister
        // call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public TitleBarView createTitleBar() {
        // titleBar is stored here because getMsg, onResume and bindListeners use it later. Its
        // right button opens the shopping cart for a logged-in user and the login page otherwise.
        titleBar = new ShopTitleBar(this);
        titleBar.getRightButton().setVisibility(View.VISIBLE);
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                if (UserSession.isLoggedIn()) {
                    EbookUtils.openShoppingCart(CourseFreeSubjectActivity.this);
                    trackButtonClick("购物车");
                } else {
                    EbookUtils.launchLogin(CourseFreeSubjectActivity.this);
                }
            }
        });
        return titleBar;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregistering only when the receiver was created; any error from the manager is logged.
        if (bookReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(bookReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (cartRequest != null) {
            cartRequest = null;
        }

    }

    /**
     * After login the list is requested again so it reflects the user's state; reloadClassList
     * skips this when offline.
     */
    @Subscriber(tag = "login_success")
    public void onEventMainThread(LoginUserEvent message) {
        reloadClassList();
    }

    /**
     * A successful deposit payment triggers the same reload.
     */
    @Subscriber(tag = "depositPaySuccess")
    public void onEventMainThreadDeposit(int message) {
        reloadClassList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is refreshed on every resume, so cart changes made on other screens show up
        // when returning here.
        ActivityNavigator.updateBadge(titleBar.getSelectNum());

    }

    @Override
    protected void initTitle() {
        // The header image is loaded with p_mrt_bg3 as placeholder only when a URL exists. The
        // title is parsed as HTML, so markup in the subject name is rendered rather than shown as
        // text.
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideImageUtil.displayUrl(context, topImage, imageUrl, R.drawable.p_mrt_bg3);
        }
        actionBarHelper.getTitle_text().setText(Html.fromHtml(subjectName));
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.coursefree_subject_activity);
    }

    /**
     * Tab order must match the scroll logic: index 0 is the trial courses and index 1 is the
     * introduction.
     */
    private void initTabs() {
        tabTitles = new ArrayList<>();
        tabTitles.add("课程");
        tabTitles.add("简介");
        tabAdapter = new SubjectTabAdapter(this, tabTitles);
        indicatorView.setAdapter(tabAdapter);

        initClassList();
    }

    private void initClassList() {
        // Each call replaces the list and adapter with fresh empty ones, so a retry discards
        // earlier entries before requesting. When offline, the error view is shown and no request
        // is made.
        courseClumes = new ArrayList<>();
        courseAdapter = new CourseClumeAdapter(new CourseFreeHolderFactory(), courseClumes, subjectId);
        recyclerView.setAdapter(courseAdapter);

        if (NetworkUtil.isNetworkAvailable(this)) {
            loadClassList();
        } else {
            errorView.setErrorText("请连接网络后重试！");
            showErrorView();
        }
        recyclerView.setHasFixedSize(true);
        // The indicator follows the list only while the user drags. The flag is true only in the
        // dragging state, so during settling after release, or during a smoothScrollToPosition
        // started by a tab tap, onScrolled returns early and does not override the tapped tab.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean scrolling = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                this.scrolling = newState == RecyclerView.SCROLL_STATE_DRAGGING;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!this.scrolling) {
                    return;
                }
                RecyclerView.LayoutManager m = recyclerView.getLayoutManager();
                // vPos stays -1 when the layout manager is neither type, which selects tab 0. E.g.
                // with classCount 3, a first visible position of 2 selects tab 0 and 3 selects tab
                // 1.
                int vPos = -1;
                if (m instanceof GridLayoutManager) {
                    vPos = ((GridLayoutManager) m).findFirstVisibleItemPosition();
                } else if (m instanceof LinearLayoutManager) {
                    vPos = ((LinearLayoutManager) m).findFirstVisibleItemPosition();
                }
                if (vPos < CourseFreeSubjectActivity.this.classCount) {
                    indicatorView.setCurrentItem(0);
                } else {
                    indicatorView.setCurrentItem(1);
                }
            }
        });
    }

    /**
     * 请求试听课程列表
     */
    private void loadClassList() {
        // The loading view shows until the callback hides it and switches to the content view,
        // whatever the result.
        showLoading();
        classRequest = ApiUrl.GET_FREE_CLASS;
        classRequest.addParam("subjectID", subjectId);
        new FreeClassRequest<>(classRequest, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                hideLoading();
                showContentView();
                List<CourseFreeClume> classData = result.getData();
                // Only a non-empty result replaces the list. classCount is then set to its size,
                // and the description is requested only at this point, so introduction entries
                // always land after the courses. A null or empty result shows the error view with
                // the empty image.
                if (classData != null && classData.size() > 0) {
                    courseClumes.clear();
                    courseClumes.addAll(classData);
                    courseAdapter.setClumes(courseClumes);
                    courseAdapter.notifyDataSetChanged();
                    classCount = classData.size();
                    loadDescription();
                } else {
                    errorView.setErrorText("暂无试听课程数据");
                    errorView.showEmptyImage();
                    showErrorView();
                }
            }
        }).start();
    }

    private void loadDescription() {
        // courseID is sent as an empty string. Returned entries are appended after the trial
        // courses without clearing, and an empty result leaves introCount unchanged.
        introRequest = ApiUrl.GET_FREE_DESRIBLE;
        introRequest.addParam("subjectID", subjectId);
        introRequest.addParam("courseID", "");
        new FreeClassRequest<>(introRequest, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                List<CourseFreeClume> classData = result.getData();
                if (classData != null && classData.size() > 0) {
                    courseClumes.addAll(classData);
                    introCount = classData.size();
                    courseAdapter.notifyDataSetChanged();
                }
            }
        }).start();
    }

    protected void reloadClassList() {
        // Both a logged-in user and a network connection are required; otherwise the triggering
        // event is ignored.
        if (UserSession.isLoggedIn() && NetworkUtil.isNetworkAvailable(context)) {
            loadClassList();
        }
    }

    @Subscriber(tag = "course_buy_btn")
    public void startBuy(CourseFree course) {
        // Handles course_buy_btn events. When ModelApplication.domain equals one specific value,
        // the course is put straight into the cart. Otherwise ChooseClassBuyActivity opens with
        // the subject id, the course id and the edu-subject id and name.
        if (ModelApplication.domain.equals("@health-edu.example")) {
            addCourseToCart(course.getCourseid());
        } else {
            Intent intent = new Intent(this, ChooseClassBuyActivity.class);
            intent.putExtra("subjectID", subjectId);
            intent.putExtra("courseID", course.getCourseid());
            intent.putExtra("eduSubjectID", course.getEduSubjectID());
            intent.putExtra("eduSubjectName", course.getEduSubjectName());
            startActivity(intent);
        }
    }

    private void addCourseToCart(String productId) {
        // Without a login, the login page opens and no cart request is sent.
        if (!UserSession.isLoggedIn()) {
            LoginHelper.openLoginPage(context);
            return;
        }
        // The request and its callback are created once and reused. Each call adds the four
        // parameters again before starting. In the callback, code "1" refreshes the cart count and
        // opens the cart, "2" shows the server's message, and any other code shows a generic
        // network toast. A failed result or empty data is ignored.
        if (cartRequest == null) {
            cartRequest = new ShoppingRequest<>(ShoppingUrlKey.SHOPPING_GET_MOBILE_CART, new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    if (result.getSuccess()) {
                        List data = result.getData();
                        if (data != null && data.size() > 0) {
                            MobileCartBean bean = (MobileCartBean) data.get(0);
                            if ("1".equals(bean.getCode())) {
                                ShoppingCartUtils.refreshCartCount();
                                ActivityNavigator.openShoppingCart(context);
                            } else if ("2".equals(bean.getCode())) {
                                ToastUtil.showShort(CourseFreeSubjectActivity.this, bean.getMsg());
                            } else {
                                ToastUtil.showShort(CourseFreeSubjectActivity.this, "网络异常，请稍后重试!");
                            }
                        }
                    }
                }
            });
        }
        cartRequest.getRequest().addParam("productids", "");
        cartRequest.getRequest().addParam("selectCourse", productId);
        cartRequest.getRequest().addParam("isCart", "0");
        cartRequest.getRequest().addParam("isProductNum", "0");
        cartRequest.start();
    }

    private void addBookToCart(String productId) {

        EbookUtils utils = new EbookUtils(this);
        // The product id must be numeric or Integer.valueOf throws NumberFormatException. E.g.
        // "42" becomes key "id42" mapped to JsonBean(1, 42), which is passed to
        // EbookUtils.addToCart with an empty string and 1.
        JsonBean product = new JsonBean(1, Integer.valueOf(productId));
        Map<String, JsonBean> map = new HashMap<>();
        String productIdKey = "id" + productId;
        map.put(productIdKey, product);
        utils.addToCart(map, this, "", 1);
    }

    /**
     * Broadcasts without a coursefreebook extra are ignored. Only the exact price string "0" is
     * recorded through BookDao with "1" and the current formatted time before the book goes into
     * the cart, so a price like "0.00" skips that step.
     */
    private class AddBookReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("coursefree_add_book".equals(action)) {
                CourseBook book = (CourseBook) intent.getSerializableExtra("coursefreebook");
                if (book != null) {
                    if ("0".equals(book.getPrice())) {
                        String time = DateUtil.formatDateTime(new Date());
                        BookDao.saveZeroProduct(book.getProductID(), "1", time);
                    }
                    addBookToCart(book.getProductID());
                }
            }
        }
    }

    private void trackBackClick() {
        // The page map holds subjectName, three empty fields and the chosen major id and name from
        // AppPreferences.
        Map<String, String> map = ZhuGeTracker.buildPageMap(subjectName, "", "", "", AppPreferences.getInstance2().getChooseMajorId(), AppPreferences.getInstance2().getChooseMajorName());
        ZhuGeTracker.trackEventWithDevice("APP-点击-返回", map);
    }

    private void trackButtonClick(String buttonName) {
        // Same page map as trackBackClick plus the button name; used for the cart and consult
        // buttons.
        Map<String, String> parameters = ZhuGeTracker.buildPageMap(subjectName, "", "", "", AppPreferences.getInstance2().getChooseMajorId(), AppPreferences.getInstance2().getChooseMajorName());
        parameters.put("按钮名称", buttonName);
        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", parameters);
    }

}
