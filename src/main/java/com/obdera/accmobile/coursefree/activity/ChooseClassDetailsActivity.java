/*
 * Shows the class list for one free course and links it to the shopping cart. initData reads the
 * subject and course ids from the intent, and initViews shows a loading state and starts
 * loadCourseDescription. Its callback fills courseList, binds it through refreshAdapter and
 * switches between the content, loading and error layouts. The buy icon either queries the mobile
 * cart or opens ChooseClassBuyActivity, depending on the app domain. An EventBus subscription,
 * registered in setContentLayout and removed in onDestroy, keeps the cart badge in sync.
 */
package com.obdera.accmobile.coursefree.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.ui.widget.LoadingLayout;
import com.obdera.accmobile.coursefree.adapter.CourseClumeAdapter;
import com.obdera.accmobile.coursefree.entity.CourseFreeClume;
import com.obdera.accmobile.coursefree.holder.CourseFreeHolderFactory;
import com.obdera.accmobile.coursefree.api.request.FreeClassRequest;
import com.obdera.accmobile.coursefree.api.config.ApiUrl;
import com.obdera.accmobile.coursefree.widget.TopLayoutManager;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.accmobile.shopping.bean.MobileCartBean;
import com.obdera.accmobile.shopping.cart2.ShoppingCartUtils;
import com.obdera.accmobile.shopping.order.request.ShoppingRequest;
import com.obdera.accmobile.shopping.order.config.ShoppingUrlKey;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 选课中心--选课详情
 */

public class ChooseClassDetailsActivity extends BaseModelActivity implements View.OnClickListener {
    /**
     * Assigned from the ApiUrl constant on every load, then given this screen's subjectID and
     * courseID before the request starts.
     */
    private RequestParams descriptionRequest;
    private String subjectId;
    private String courseId;
    private String eduSubjectId;
    private String courseEduId;
    private List<CourseFreeClume> courseList;
    private RecyclerView recyclerView;
    private TextView selectNumTextView;
    private CourseClumeAdapter adapter;
    /**
     * These lists are static, so every instance of this activity shares them; initData clears both
     * so each opened page starts with no selection.
     */
    public static List<String> selectedClassIds = new ArrayList<String>();
    public static List<String> selectedClassNames = new ArrayList<String>();
    private String mobileTitle;
    private ShoppingRequest cartRequest;
    private ImageView shoppingMartIcon;
    private Button leftButton;
    private RelativeLayout contentLayout;
    private LoadErrLayout errorLayout;
    private LoadingLayout loadingLayout;
    private ImageView shoppingView;
    private String eduSubjectName;
    private TextView titleTextView;

    /**
     * 打开购物车
     */
    public static void openShoppingCart(Context context) {
        if (UserSession.isLogin()) {
            Intent intent = new Intent(context, ShoppingCartActivity.class);
            context.startActivity(intent);
        } else {
            LoginHelper.openLoginPage(context);
        }
    }

    @Override
    protected void prepare() {

    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.lrc_choose_class);
        shoppingView = (ImageView) findViewById(R.id.shoppingview);
        contentLayout = findViewById(R.id.rl_rcl);
        loadingLayout = findViewById(R.id.lel_loading);
        errorLayout = findViewById(R.id.lel_error);
        titleTextView = findViewById(R.id.tittleTextView);
        selectNumTextView = findViewById(R.id.select_num);
        leftButton = findViewById(R.id.bar_left_btn);
        shoppingMartIcon = findViewById(R.id.iv_shopping_mart);
        // TopLayoutManager is the list's layout manager; fixed size tells RecyclerView that item
        // changes will not resize the list itself.
        recyclerView.setLayoutManager(new TopLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // Shows the loading state before the request starts. mobileTitle is read in initData, so
        // that method must run before this one or the title stays null.
        showLoadingLayout();
        loadCourseDescription();
        titleTextView.setText(mobileTitle);
    }

    /**
     * The cart request is built once, then reused on every call. In its callback, code "1"
     * refreshes the cart count and opens the cart, code "2" shows the server's message, and any
     * other code shows a generic network toast. A failed result or an empty data list shows
     * nothing.
     */
    private void queryMobileCart(String selectCourse) {
        if (!UserSession.isLogin()) {
            LoginHelper.openLoginPage(context);
            return;
        }
        if (cartRequest == null) {
            cartRequest = new ShoppingRequest<MobileCartBean>(ShoppingUrlKey.SHOPPING_GET_MOBILE_CART, new BuildCallback() {


                @Override
                public void buildDataCallBack(BuildResult result) {
                    if (result.getSuccess()) {
                        List data = result.getData();
                        if (data != null && data.size() > 0) {
                            MobileCartBean mobileCartBean = (MobileCartBean) data.get(0);
                            if ("1".equals(mobileCartBean.getCode())) {
                                ShoppingCartUtils.refreshCartCount();
                                ActivityNavigator.openShoppingCart(context);
                            } else if ("2".equals(mobileCartBean.getCode())) {
                                ToastUtil.showShort(context, mobileCartBean.getMsg());
                            } else {
                                ToastUtil.showShort(context, "网络异常，请稍后重试!");

                            }
                        }
                    }
                }
            });
        }
        // Parameters are set again on each call before start. productids is blank, isCart and
        // isProductNum are "0", and selectCourse carries the id passed in, which is courseId from
        // the click handler.
        cartRequest.getRequest().addParam("productids", "");
        cartRequest.getRequest().addParam("selectCourse", selectCourse);
        cartRequest.getRequest().addParam("isCart", "0");
        cartRequest.getRequest().addParam("isProductNum", "0");
        cartRequest.start();
    }

    @Override
    protected void initData() {
        courseList = new ArrayList<>();
        // Clears the static selections left from any earlier instance before this page's extras
        // are read.
        selectedClassIds.clear();
        selectedClassNames.clear();
        // Each key must match the key its caller used with putExtra; a missing extra leaves the
        // field null, and that null is then sent as a request parameter.
        subjectId = getIntent().getStringExtra("subjectID");
        courseId = getIntent().getStringExtra("courseID");
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
        courseEduId = getIntent().getStringExtra("courseEduID");
        mobileTitle = getIntent().getStringExtra("mobileTitle");
        eduSubjectName = getIntent().getStringExtra("eduSubjectName");
    }

    @Override
    protected void setListeners() {
        selectNumTextView.setOnClickListener(this);
        shoppingMartIcon.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        shoppingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // For one specific domain value, the buy icon runs the login-gated cart query with
                // courseId. Every other domain opens ChooseClassBuyActivity, forwarding the
                // subject, course and education-subject ids and the subject name.
                if (ModelApplication.domain.equals("@med66.com")) {
                    queryMobileCart(courseId);
                } else {
                    Intent intent = new Intent(context, ChooseClassBuyActivity.class);
                    intent.putExtra("subjectID", subjectId);
                    intent.putExtra("courseID", courseId);
                    intent.putExtra("eduSubjectID", eduSubjectId);
                    intent.putExtra("eduSubjectName", eduSubjectName);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Hides loading and content and shows the error layout. Its text comes from a live network
     * check: with a connection it shows the empty-data message, and without one it asks the user
     * to connect. Retry starts loadCourseDescription again.
     */
    private void showError(String errorMessage) {
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        if (NetworkUtil.isNetworkAvailable(this)) {
            errorLayout.setEmptyVisible(true);
            errorLayout.setErrText("暂无班次详情");
        } else {
            errorLayout.setNoNetworkVisible(true);
            errorLayout.setErrText("请连接网络后重试！");
        }
        errorLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadCourseDescription();
            }
        });
    }

    private void loadCourseDescription() {
        descriptionRequest = ApiUrl.GET_FREE_DESRIBLE;
        descriptionRequest.addParam("subjectID", subjectId);
        descriptionRequest.addParam("courseID", courseId);
        // The callback first shows content, then falls back to the error layout when the network
        // is down, the result failed, or the data is null or empty. For example, a successful
        // result with zero items reaches showError and returns before the list is touched.
        FreeClassRequest<CourseFreeClume> freeClumeRequest = new FreeClassRequest<>(descriptionRequest, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                showContent();
                if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
                    if (result.getSuccess()) {
                        if (result.getData() == null || result.getData() != null && result.getData().size() <= 0) {
                            showError("");
                            return;
                        }
                    } else {
                        showError("");
                        return;
                    }
                } else {
                    showError("");
                    return;
                }
                // Reached only with successful, non-empty data. courseList is cleared and refilled
                // rather than replaced, so an existing adapter keeps pointing at the same list;
                // for example, a second load of 3 classes replaces the first load's items with
                // those 3.
                if (result.getSuccess()) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        List resultData = result.getData();
                        courseList.clear();
                        courseList.addAll(resultData);
                        refreshAdapter();
                        showListContent();
                    } else {
                        showError("");
                    }
                } else {
                    showError("");
                }

            }

        });
        freeClumeRequest.start();
    }

    /**
     * The first successful load creates the adapter over courseList with an empty third argument.
     * Later loads hand the same list back and ask the adapter to redraw everything.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new CourseClumeAdapter(new CourseFreeHolderFactory(), courseList, "");
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setClumes(courseList);
            adapter.notifyDataSetChanged();
        }
    }

    private void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * Runs as soon as any load response arrives, before the checks decide whether the error layout
     * replaces it.
     */
    private void showContent() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Has the same visibility effect as showContent and is used once the list has been bound.
     */
    private void showListContent() {
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.coursefree_choose_class_details);
        // Registration sits here so that posts tagged "updateCount" reach updateCount; onDestroy
        // unregisters to end the subscription with the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    /**
     * The posted count is not read: the badge on selectNumTextView is recomputed by
     * ActivityNavigator.updateBadge, which is why onResume can pass 0.
     */
    @Subscriber(tag = "updateCount")
    public void updateCount(int count) {
        ActivityNavigator.updateBadge(selectNumTextView);
    }


    /**
     * Routes clicks by view id: the left bar button closes the page, and the shopping icon goes
     * through the login-gated openShoppingCart. Clicks from other views registered here are only
     * passed to the tracker.
     */
    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        int i = v.getId();
        if (i == R.id.bar_left_btn) {
            finish();

        } else if (i == R.id.iv_shopping_mart) {
            openShoppingCart(context);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops the lazily built cart request so that a later queryMobileCart would build a new
        // one.
        if (cartRequest != null) {
            cartRequest = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge each time the page returns to the front, for example after coming
        // back from the cart.
        updateCount(0);
    }


}
