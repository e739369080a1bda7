/*
 * Shows a course's class details in a list and lets the user add the chosen classes and handouts
 * to the cart or buy them. Intent extras, or a class_buy event, supply the course ids.
 * loadCourseDetail fetches the detail, fills courseClumes with one entry and binds it through
 * CourseClumeAdapter, while the loading, error and content layouts are switched so that one is
 * visible at a time. Selections live in static lists that the static toggle methods change, and
 * submitCart turns them plus courseId into parameters for the mobile-cart request. Event bus
 * subscriptions, registered in initContentView and removed in onDestroy, reload after login or
 * deposit payment and refresh the cart badge.
 */
package com.obdera.accmobile.coursefree.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.ui.widget.LoadingDialog;
import com.obdera.accmobile.app.ui.widget.LoadingLayout;
import com.obdera.accmobile.coursefree.adapter.CourseClumeAdapter;
import com.obdera.accmobile.coursefree.api.CourseFreeApi;
import com.obdera.accmobile.coursefree.api.config.ApiUrl;
import com.obdera.accmobile.coursefree.api.config.ApiUrlBuilder;
import com.obdera.accmobile.coursefree.entity.ClassBuyEvent;
import com.obdera.accmobile.coursefree.entity.CourseFreeClume;
import com.obdera.accmobile.coursefree.entity.gsonBean.CourseDetailBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.FreeCourseDetailBean;
import com.obdera.accmobile.coursefree.holder.CourseFreeHolderFactory;
import com.obdera.accmobile.coursefree.widget.TopLayoutManager;
import com.obdera.accmobile.ebook.entity.join_shopping_car.JsonBean;
import com.obdera.accmobile.ebook.entity.join_shopping_car.ProductListBean;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.login.event.LoginUserEvent;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.personal.activity.MyDouble11Activity;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.accmobile.shopping.bean.MobileCartBean;
import com.obdera.accmobile.shopping.cart2.ShoppingCartUtils;
import com.obdera.accmobile.shopping.order.config.ShoppingUrlKey;
import com.obdera.accmobile.shopping.order.request.ShoppingRequest;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * readIntentExtras must run before findViews, because findViews starts loadCourseDetail, which
 * reads courseId and adds to courseClumes. setListeners also needs the views that findViews looks
 * up.
 */
public class ChooseClassBuyActivity extends BaseModelActivity implements View.OnClickListener {
    private String eduSubjectName;
    /**
     * The cart button sets it true only for pay status 1 and false for the default status, and the
     * buy button clears it. The cart response callback reads it to decide whether to open the
     * cart.
     */
    private boolean isPrePay;

    private CourseDetailBean courseDetail;
    /**
     * True after the buy button and false after the cart button. With nothing selected it decides
     * whether submitCart opens the cart or shows a toast, and after a code "1" cart response it
     * opens the cart.
     */
    private boolean isBuyNow;
    private TextView titleText;
    private RecyclerView recyclerView;
    /**
     * Created in findViews. submitCart shows it while the cart request runs and the response
     * callback hides it.
     */
    LoadingDialog loadingDialog;
    private String courseId;
    private String subjectId;
    private String eduSubjectId;
    private TextView selectNumText;
    private TextView cartText;
    private Button leftButton;
    private ImageView cartIcon;
    private TextView buyText;
    private TextView consultText;
    private TextView compareText;
    private CourseClumeAdapter adapter;
    /**
     * Rows for the list; each successful load replaces its contents with exactly one entry.
     */
    private List<CourseFreeClume> courseClumes;
    private RelativeLayout rootLayout;
    private FreeCourseDetailBean freeCourseDetail;
    private LoadingLayout loadingLayout;
    private LoadErrLayout errorLayout;
    /**
     * Built on the first submitCart and reused afterwards, so one callback and one parameter set
     * serve every later submission.
     */
    private ShoppingRequest mobileCartRequest;

    /**
     * Static, so the selection is shared by every instance and outlives the activity.
     * readIntentExtras, reloadAfterLogin and the class_buy handler clear it.
     */
    public static List<String> selectedClassIds = new ArrayList<>();//选中班次

    /**
     * Static like selectedClassIds and cleared by the same three paths. Its ids are parsed as
     * integers in getSelectedProductMap.
     */
    public static List<String> selectedProductIds = new ArrayList();//需要购买的讲义
    /**
     * None of this class's reset paths clear it. After a code "1" cart response, clearCartItems
     * reports its ids but leaves the list as it is.
     */
    public static List<String> selectedCartIds = new ArrayList();//需要购买的讲义从购物车来的

    /**
     * Adds the id if it is absent and removes it if it is present, so two calls with the same id
     * restore the old selection. Null ids, the text "null" and empty ids are ignored.
     */
    public static void toggleClassSelection(String classId) {
        if (classId != null && !classId.equals("null") && !classId.equals("")) {
            if (selectedClassIds.contains(classId)) {
                selectedClassIds.remove(classId);
            } else {
                selectedClassIds.add(classId);
            }
        }
    }

    /**
     * Same toggle rule as toggleClassSelection, but isCart picks the list: selectedCartIds when
     * true, selectedProductIds otherwise. Both lists are merged into one product map in
     * getSelectedProductMap.
     */
    public static void toggleSelection(String productId, boolean isCart) {
        if (productId != null && !productId.equals("null") && !productId.equals("")) {
            if (isCart) {
                if (selectedCartIds.contains(productId)) {
                    selectedCartIds.remove(productId);
                } else {
                    selectedCartIds.add(productId);
                }
            } else {
                if (selectedProductIds.contains(productId)) {
                    selectedProductIds.remove(productId);
                } else {
                    selectedProductIds.add(productId);
                }
            }
        }
    }

    /**
     * Starts the activity only when the context is non-null and all four strings are non-empty;
     * otherwise it returns without any message. The extra keys must match the ones read in
     * readIntentExtras.
     */
    public static void start(Context context, String subjectId, String courseId, String eduSubjectId, String eduSubjectName) {
        if (context != null && !TextUtils.isEmpty(subjectId) && !TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(eduSubjectId) && !TextUtils.isEmpty(eduSubjectName)) {
            Intent intent = new Intent(context, ChooseClassBuyActivity.class);
            intent.putExtra("courseID", courseId);
            intent.putExtra("subjectID", subjectId);
            intent.putExtra("", eduSubjectId);
            intent.putExtra("eduSubjectName", eduSubjectName);
            context.startActivity(intent);
        }
    }

    /**
     * 构建
     *
     * @param prodMaps 需要购买的讲义
     * @return json
     */
    public static String buildProductListJson(HashMap<String, JsonBean> prodMaps) {
        // Returns an empty string for a null or empty map. Otherwise the beans are wrapped in a
        // ProductListBean and serialized with Gson, in HashMap iteration order rather than
        // selection order.
        List<JsonBean> products = new ArrayList<>();
        if (prodMaps != null && prodMaps.size() > 0) {
            for (String key : prodMaps.keySet()) {
                JsonBean productBean = prodMaps.get(key);
                products.add(productBean);
            }

            ProductListBean productListBean = new ProductListBean(products);
            Gson gson = new Gson();
            return gson.toJson(productListBean);
        }

        return "";
    }

    /**
     * Sends a tracker event built from the page map for the current subject and chosen major, plus
     * the label that the caller passes, usually the tapped button's text.
     */
    private void trackClick(String target) {
        Map<String, String> eventMap = ZhuGeTracker.buildPageMap(eduSubjectName, "", "", "", AppPreferences.getInstance2().getChooseMajorId(), AppPreferences.getInstance2().getChooseMajorName());
        eventMap.put("", target);
        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", eventMap);
    }

    /**
     * Runs only when the user is logged in and the network is available. It resets the class and
     * product selections and drops the adapter so updateAdapter builds a new one, then shows the
     * loading layout and reloads.
     */
    protected void reloadAfterLogin() {
        if (UserSession.isLogin() && NetworkUtil.isNetworkAvailable(activity)) {
            selectedClassIds.clear();
            selectedProductIds.clear();
            adapter = null;
            showLoadingLayout();
            loadCourseDetail();
        }
    }

    /**
     * Fetches the detail for courseId, eduSubjectId and subjectId. The callback ignores the result
     * once the activity is destroyed.
     */
    private void loadCourseDetail() {
        BuildCallback callback = new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult buildResult) {
                if (EbookUtils.isActivityDestroyed(activity)) {
                    return;
                }
                // Content is shown first; both failure paths below then replace it with the error
                // layout.
                showContent();
                // Success needs the network at callback time, a successful result and at least one
                // data item. Only the first item is used.
                if (NetworkUtil.isNetworkAvailable(ModelApplication.context) && buildResult.getSuccess() && (buildResult.getData() != null && buildResult.getData().size() > 0)) {
                    FreeCourseDetailBean freeCourseDetailBean = (FreeCourseDetailBean) buildResult.getData().get(0);
                    // Code 1 with a non-null course detail is the only accepted payload. Anything
                    // else falls through to showError.
                    if (freeCourseDetailBean != null && freeCourseDetailBean.getCode() == 1 && freeCourseDetailBean.getCourseDetail() != null) {
                        freeCourseDetail = freeCourseDetailBean;
                        // Cleared so that the list holds exactly one entry after every successful
                        // load, reloads included.
                        courseClumes.clear();
                        CourseFreeClume courseFreeClume = new CourseFreeClume();
                        courseFreeClume.setHolderType(13);
                        courseFreeClume.setFreeCourseDetailBean(freeCourseDetail);
                        courseClumes.add(courseFreeClume);
                        if (freeCourseDetail.getCourseDetail() != null) {
                            courseDetail = freeCourseDetail.getCourseDetail();
                        }

                        // Runs after courseDetail is set, because the cart button's label and
                        // colours come from its pay status.
                        updateDouble11Button();

                        updateAdapter();
                        showContentLayout();
                        return;
                    }
                    showError("");
                } else {
                    showError("");
                }
            }
        };
        CourseFreeApi.fetchCourseDetail(courseId, eduSubjectId, subjectId, callback);
    }

    /**
     * Reuses an existing adapter by handing it the list and calling notifyDataSetChanged. When a
     * caller has set adapter to null, a new adapter is created and attached to the RecyclerView.
     */
    private void updateAdapter() {
        if (adapter == null) {
            adapter = new CourseClumeAdapter(new CourseFreeHolderFactory(), courseClumes, "");
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setClumes(courseClumes);
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * The msg argument is not used. The text depends on the network: with a connection it shows
     * the empty view and a fixed message, without one the no-network view.
     */
    private void showError(String msg) {
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        rootLayout.setVisibility(View.GONE);
        if (NetworkUtil.isNetworkAvailable(this)) {
            errorLayout.setEmptyVisible(true);
            errorLayout.setErrText("暂无班次详情");
        } else {
            errorLayout.setNoNetworkVisible(true);
            errorLayout.setErrText("");
        }
        // Retry calls loadCourseDetail directly, without showLoadingLayout, so the error layout
        // stays visible until the callback switches it.
        errorLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                loadCourseDetail();
            }
        });
    }

    private void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * Gives the same visibility result as showContentLayout: only rootLayout is visible.
     */
    private void showContent() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        rootLayout.setVisibility(View.VISIBLE);
    }

    private void showContentLayout() {
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing before a detail has loaded. Statuses 1, 2 and 3 each get their own label, and
     * status 2 also uses different text and background colours. Any other value shows the
     * add-to-cart label. onClick branches on the same status, so the label and the click action
     * stay in step.
     */
    private void updateDouble11Button() {
        if (courseDetail == null) {
            return;
        }
        Resources resources = activity.getResources();
        int double11Status = courseDetail.getDouble11PayStatus();
        switch (double11Status) {
            case 1:
                cartText.setText(resources.getString(R.string.pre_pay_deposit));
                cartText.setTextColor(resources.getColor(R.color.white));
                cartText.setBackgroundColor(resources.getColor(R.color.mfx_50b2f8));
                break;
            case 2:
                cartText.setText(resources.getString(R.string.payed_deposit));
                cartText.setTextColor(resources.getColor(R.color.black_777777));
                cartText.setBackgroundColor(resources.getColor(R.color.mfx_d6d6d6));
                break;
            case 3:
                cartText.setText(resources.getString(R.string.pay_remain));
                cartText.setTextColor(resources.getColor(R.color.white));
                cartText.setBackgroundColor(resources.getColor(R.color.mfx_50b2f8));
                break;
            default:
                cartText.setText(resources.getString(R.string.add_cart));
                cartText.setTextColor(resources.getColor(R.color.white));
                cartText.setBackgroundColor(resources.getColor(R.color.mfx_50b2f8));
                break;
        }
    }

    /*购物车的点击事件*/
    private void submitCart() {
        // This branch is taken only when courseId is null and all three selection lists are empty.
        // Then the buy button opens the cart if a stored cart count is non-empty and not "0";
        // every other case shows a no-selection toast. With a selection, the request is sent only
        // if the user is logged in.
        if (courseId == null && selectedClassIds.size() == 0 && selectedProductIds.size() == 0 && selectedCartIds.size() == 0) {
            String numStr = AppPreferences.getInstance2().getCartCount();
            if (isBuyNow && StringUtil2.isNotEmpty(numStr) && !"0".equals(numStr)) {
                openShoppingCart(ChooseClassBuyActivity.this);
            } else {
                ToastUtil.showToast(activity, "暂无选中内容", Toast.LENGTH_SHORT);
            }
        } else if (UserSession.isLogin()) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            // The callback is built once. It reads isPrePay and isBuyNow when the response
            // arrives, so it sees the flags from the latest click.
            if (mobileCartRequest == null) {
                mobileCartRequest = new ShoppingRequest(ShoppingUrlKey.SHOPPING_GET_MOBILE_CART, new BuildCallback() {
                    @Override
                    public void buildDataCallBack(BuildResult buildResult) {
                        if (EbookUtils.isActivityDestroyed(activity)) {
                            return;
                        }
                        String errMsg = "";
                        if (loadingDialog != null) {
                            loadingDialog.hide();
                        }
                        if (buildResult.getSuccess()) {//可以访问网络
                            List<MobileCartBean> ls = buildResult.getData();
                            if (ls != null && ls.size() > 0) {
                                MobileCartBean cartBean = ls.get(0);
                                // Code "1" means the cart accepted the items: the cart count is
                                // refreshed, the cart-sourced ids are reported, and the cart opens
                                // after a prepay or buy-now click; a plain add only shows a toast.
                                if ("1".equals(cartBean.getCode())) {
                                    //购物车 刷新数目
                                    ShoppingCartUtils.refreshCartCount();
                                    //清除购物车里面的勾
                                    clearCartItems();

                                    if (isPrePay) {
                                        openShoppingCart(activity);
                                    } else if (isBuyNow) {
                                        openShoppingCart(activity);
                                    } else {
                                        ToastUtil.showShort(ChooseClassBuyActivity.this, errMsg);
                                    }
                                    return;
                                }
                                // Code "2" shows the server's message. Any other code with data
                                // falls through to the final toast without setting errMsg.
                                if ("2".equals(cartBean.getCode())) {
                                    ToastUtil.showShort(ChooseClassBuyActivity.this, cartBean.getMsg());
                                    return;
                                }
                            } else {
                                // Empty data and a failed request each set their own message for
                                // the toast below.
                                errMsg = getResources().getString(R.string.no_data);
                            }
                        } else {
                            errMsg = getResources().getString(R.string.no_net_info);
                        }
                        ToastUtil.showShort(ChooseClassBuyActivity.this, errMsg);
                    }
                });
            }
            // Parameters are added to the reused request on every submission, built from the
            // current selections: products as JSON and courses as a comma-separated list.
            mobileCartRequest.getRequestParams().addParam("productids", buildProductListJson(getSelectedProductMap()));
            mobileCartRequest.getRequestParams().addParam("selectCourse", getSelectedCourseIds());
            mobileCartRequest.getRequestParams().addParam("isCart", "0");
            mobileCartRequest.getRequestParams().addParam("isProductNum", "0");
            if (courseDetail != null && !TextUtils.isEmpty(courseDetail.getFrontMoney()) && isPrePay) {
                mobileCartRequest.getRequestParams().addParam("isFront", "");
            } else {
                mobileCartRequest.getRequestParams().addParam("isFront", "");
            }
            mobileCartRequest.sendRequest();

        } else {
            LoginHelper.openLoginPage(activity);
        }
    }

    /**
     * 获取选中的课程
     */
    private String getSelectedCourseIds() {
        // Example: courseId "12" with selected classes "5" and "7" gives "12,5,7". With no course
        // and no classes the result is empty; the trailing comma is stripped only when something
        // was appended.
        StringBuilder sb = new StringBuilder();
        if (courseId != null) {
            sb.append(courseId).append(",");
        }
        for (String classId : selectedClassIds) {
            sb.append(classId).append(",");
        }
        String result = sb.toString();
        if (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * 获取选中的讲义
     */
    private HashMap<String, JsonBean> getSelectedProductMap() {
        // Keys are the parsed ids, so an id found in both lists, or both "07" and "7", yields one
        // entry. A non-numeric id throws NumberFormatException here, because the toggle methods
        // reject only null, "null" and empty ids.
        HashMap<String, JsonBean> map = new HashMap<>();
        for (String productId : selectedProductIds) {
            int id = Integer.parseInt(productId);
            JsonBean bean = new JsonBean(1, id);
            map.put(id + "", bean);
        }
        for (String productId : selectedCartIds) {
            int id = Integer.parseInt(productId);
            JsonBean bean = new JsonBean(1, id);
            map.put(id + "", bean);
        }
        return map;

    }

    /**
     * 从购物车识别来的
     */
    private void clearCartItems() {
        // Each cart-sourced id is passed to EbookUtils.reportId. An unparsable id is logged and
        // skipped, so the remaining ids are still reported.
        for (String productId : selectedCartIds) {
            try {
                int id = Integer.parseInt(productId);
                EbookUtils.reportId(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void trackBack() {
        ZhuGeTracker.trackEventWithDevice("", ZhuGeTracker.buildPageMap(eduSubjectName, "", "", "", AppPreferences.getInstance2().getChooseMajorId(), AppPreferences.getInstance2().getChooseMajorName()));
    }

    /**
     * Static so that any Context can call it. Without login it opens the login page instead of the
     * cart.
     */
    public static void openShoppingCart(Context activity) {
        if (UserSession.isLogin()) {
            Intent intent = new Intent(activity, ShoppingCartActivity.class);
            activity.startActivity(intent);
        } else {
            LoginHelper.openLoginPage(activity);
        }
    }

    @Override
    public TitleBarView getTitleBar() {
        // Returns no title bar; the title text is set on titleText in findViews.
        return null;
    }

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.lrc_choose_class);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_rcl);
        loadingLayout = (LoadingLayout) findViewById(R.id.lel_loading);
        errorLayout = (LoadErrLayout) findViewById(R.id.lel_error);
        titleText = (TextView) findViewById(R.id.tittleTextView);
        selectNumText = (TextView) findViewById(R.id.select_num);
        consultText = (TextView) findViewById(R.id.tv_zixun_four);
        compareText = (TextView) findViewById(R.id.tv_duibi_four);
        buyText = (TextView) findViewById(R.id.tv_buy_four);
        cartText = (TextView) findViewById(R.id.tv_car_four);
        leftButton = (Button) findViewById(R.id.bar_left_btn);
        cartIcon = (ImageView) findViewById(R.id.iv_shopping_mart);
        recyclerView.setLayoutManager(new TopLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        // The loading layout is shown before the request starts. The dialog must exist before
        // submitCart can show it.
        showLoadingLayout();
        loadingDialog = new LoadingDialog(activity);

        loadCourseDetail();
        titleText.setText(eduSubjectName);
    }

    @Override
    protected void setListeners() {
        selectNumText.setOnClickListener(this);
        consultText.setOnClickListener(this);
        compareText.setOnClickListener(this);
        buyText.setOnClickListener(this);
        cartText.setOnClickListener(this);
        cartIcon.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    @Override
    protected void readIntentExtras() {
        // courseClumes is created here, so this must run before findViews starts the load. Only
        // the class and product selections are cleared, not selectedCartIds.
        courseClumes = new ArrayList<>();
        selectedClassIds.clear();
        selectedProductIds.clear();

        subjectId = getIntent().getStringExtra("subjectID");
        courseId = getIntent().getStringExtra("courseID");
        eduSubjectId = getIntent().getStringExtra("");
        eduSubjectName = getIntent().getStringExtra("eduSubjectName");
    }

    @Override
    protected void release() {
    }

    @Override
    public void onClick(View view) {
        ViewClickTracker.onClick(view);
        switch (view.getId()) {
            case R.id.bar_left_btn:
                trackBack();
                finish();
                break;
            case R.id.tv_car_four:
                trackClick(cartText.getText().toString().trim());
                isBuyNow = false;
                // courseDetail is read without a null check, so this branch expects a detail to
                // have loaded already.
                int payStatus = courseDetail.getDouble11PayStatus();
                // Status 1 submits as a prepay, 2 does nothing, 3 opens MyDouble11Activity, and
                // any other value submits a normal add.
                switch (payStatus) {
                    case 1:
                        isPrePay = true;
                        submitCart();
                        break;
                    case 2:
                        break;
                    case 3:
                        MyDouble11Activity.startFrom(activity, null);
                        break;
                    default:
                        isPrePay = false;
                        submitCart();
                        break;
                }
                break;
            case R.id.tv_buy_four:
                trackClick(buyText.getText().toString().trim());
                // Buy-now clears isPrePay, so a successful response opens the cart through the
                // isBuyNow branch.
                isBuyNow = true;
                isPrePay = false;
                //如果暂未选中课程
                submitCart();
                break;
            case R.id.tv_zixun_four:
                trackClick(consultText.getText().toString().trim());
                Intent chatIntent = new Intent(activity, ChatWebActivity.class);
                chatIntent.putExtra("from", "form_coursefree");
                startActivity(chatIntent);
                break;
            case R.id.tv_duibi_four:
                trackClick(compareText.getText().toString().trim());
                Intent coureFreeIntent = new Intent(activity, CoureFreeWebActivity.class);
                // The compare page URL is built from ApiUrl.GET_CLASS_COMPARE and passed to
                // CoureFreeWebActivity under the "url" extra.
                String url = new ApiUrlBuilder().buildCourseUrl(ApiUrl.GET_CLASS_COMPARE);
                coureFreeIntent.putExtra("url", url);
                activity.startActivity(coureFreeIntent);
                break;
            case R.id.iv_shopping_mart:
                trackClick("");
                openShoppingCart(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the detail after login; reloadAfterLogin still checks login and network itself.
     */
    @Subscriber(tag = "login_success")
    public void onEventMainThread(LoginUserEvent event) {
        reloadAfterLogin();
    }

    @Subscriber(tag = "depositPaySuccess")
    public void onEventMainThreadDeposit(int i) {
        reloadAfterLogin();
    }

    /**
     * Only events with getIsUpdate true switch the course. The selections and adapter are reset,
     * the three ids come from the event's course bean and the detail reloads. eduSubjectName and
     * the title are left unchanged.
     */
    @Subscriber(tag = "class_buy")
    public void onEventMainThread(ClassBuyEvent event) {
        if (event.getIsUpdate()) {
            selectedClassIds.clear();
            selectedProductIds.clear();
            adapter = null;
            subjectId = event.getFreeCourseListBean().getSubjectID();
            courseId = event.getFreeCourseListBean().getCourseID();
            eduSubjectId = event.getFreeCourseListBean().getEduSubjectID();
            showLoadingLayout();
            loadCourseDetail();
        }

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.coursefree_choose_class_buy);
        // Pairs with the unregister in onDestroy; the @Subscriber methods below receive events
        // only between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the cart badge each time the screen comes back to the foreground.
        updateCount(0);
    }

    @Subscriber(tag = "updateCount")
    public void updateCount(int count) {
        ActivityNavigator.updateBadge(selectNumText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
