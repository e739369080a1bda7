/*
 * Shows a paper book's detail page: it reads a product id from its arguments, requests the book
 * details when the network is connected, and binds the first returned record into the price,
 * description, bundle, course and review sections. Bundle books all start selected. Their
 * selection lives in shared fields (selected-item map, free-id map, running total and count) that
 * the bundle adapter callback updates and the add-to-cart click reads. Buy, reserve and
 * add-to-cart set a pending flag before calling addToCart, and the EventBus subscriber tagged
 * "joinSucssce" then reports zero-priced product ids and clears those flags. The fragment
 * registers on the default EventBus in onCreate and unregisters in onDestroy.
 */
package com.obdera.accmobile.ebook.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.course.ui.widget.ActionDialog;
import com.obdera.accmobile.ebook.adapter.CombinationBookAdapter;
import com.obdera.accmobile.ebook.adapter.GoodLessonAdapter;
import com.obdera.accmobile.ebook.adapter.ReviewAdapter;
import com.obdera.accmobile.ebook.entity.BookDetailsBean;
import com.obdera.accmobile.ebook.entity.join_shopping_car.JsonBean;
import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.accmobile.ebook.net.request.SubjectBooksRequestFactory;
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.ebook.ui.DetailsWebViewActivity;
import com.obdera.accmobile.ebook.ui.PublishSpeechActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.hlsplayer.player.PlayerLauncher;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.NetworkUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 类的用途:纸书详情页
 */
public class BookDetailsFragment3<S> extends DisposableBaseFragment implements
        View.OnClickListener {
    /**
     * Holds the fragment most recently built by newInstance; each call replaces it.
     */
    private static BookDetailsFragment3 currentInstance;
    /**
     * Passed unchanged as the third constructor argument of CombinationBookAdapter when the bundle
     * list is bound.
     */
    private final int initialValue = 0;
    /**
     * Read from the "prodectId" argument in onCreate and sent under the same key as the details
     * request parameter.
     */
    int productId;
    /**
     * 绑定组件
     */
    private ImageView bookCover;
    private TextView titleText;
    private TextView originalPriceText;
    private TextView currentPriceText;
    private TextView jumpEbookText;
    private TextView sellNumText;
    private TextView sevenDaysText;
    private TextView freightExplainText;
    private TextView privilegeText;
    private TextView buyBookText;
    private TextView reserveButton;
    private WebView detailWebView;
    private WebView smallWebView;
    private ImageView moreImage;
    private ImageView pBookCover;
    private LinearLayout combinationLayout;
    private LinearLayout goodLessonLayout;
    private LinearLayout evaluateLayout;
    private TextView priceText;
    private TextView publishSpeechButton;
    private RecyclerView combinationRecycler;
    private RecyclerView goodLessonRecycler;
    private RecyclerView evaluateRecycler;
    private RelativeLayout combinationRelative;
    private TextView joinCartButton;
    /**
     * 数据实体
     */
    private BookDetailsBean bookDetails;
    private List<BookDetailsBean.LikeBookListBean> likeBookList;
    private BookDetailsBean.ProductListBean selectedProduct;
    private BookDetailsBean.OtherProductMapBean otherProduct;
    /**
     * Bundle books currently ticked, keyed by the product id as a string, each mapped to
     * JsonBean(1, id); this map is what the add-to-cart button submits.
     */
    private HashMap<String, JsonBean> selectedItems;
    private Context hostActivity;
    private EbookUtils<S> ebookUtils;
    /**
     * Built once in onInitView and reused by the seven-days and freight clicks, which overwrite
     * its "url" and "title" extras before each start.
     */
    private Intent webIntent;
    /**
     * 其他参数
     */
    private double totalPrice;
    /**
     * False while the short description web view is showing; the more-button click flips it and
     * swaps which web view is visible.
     */
    private boolean detailsExpanded;
    /**
     * Count of ticked bundle books; zero makes the add-to-cart button show a toast instead of
     * adding anything.
     */
    private int selectedCount;
    private String shippingUrl;
    private String returnedUrl;
    private String extraParam;
    /**
     * Ids of ticked bundle books whose price is exactly 0, keyed like selectedItems; getMsg
     * reports these after a cart join succeeds.
     */
    private HashMap<String, Integer> freeBookIds;
    /**
     * Set by the add-to-cart click just before addToCart and cleared by getMsg, so only a join
     * started here reports the free bundle ids.
     */
    private boolean joinPending;
    /**
     * Set by the buy and reserve clicks and cleared by getMsg, which then reports the main product
     * if it is free.
     */
    private boolean buyPending;

    public BookDetailsFragment3() {
    }

    /**
     * Factory that puts the product id under the "prodectId" key, matching the key onCreate reads
     * back, and stores the new fragment in currentInstance.
     */
    public static BookDetailsFragment3 newInstance(int productId, String param) {
        currentInstance = new BookDetailsFragment3();
        Bundle args = new Bundle();
        args.putInt("prodectId", productId);
        args.putString("", param);
        currentInstance.setArguments(args);
        return currentInstance;
    }

    private void showTotalPrice(double price) {
        // Prices of 0 or less print as "0"; otherwise "#.0" keeps exactly one decimal with
        // rounding, so 59.5 shows "59.5", 30 shows "30.0" and 12.34 shows "12.3".
        priceText.setText("" + (price <= 0 ? "0" : new DecimalFormat("#.0").format(price)));
    }

    /**
     * A destine value of 1 swaps the buy button for the reserve button; any other value shows buy
     * and hides reserve.
     */
    private void updateDestineState(BookDetailsBean.ProductListBean product) {
        if (product.getDestine() == 1) {
            buyBookText.setVisibility(View.GONE);
            reserveButton.setVisibility(View.VISIBLE);
        } else {
            buyBookText.setVisibility(View.VISIBLE);
            reserveButton.setVisibility(View.GONE);
        }
    }

    private void logNavigationClick(String label, String productName) {
        // Builds the tracking map from the label plus the current user id and name of the ebook
        // session, adds the product name, and sends it as the navigation-button click event.
        Map<String, String> eventInfo = ZhuGeTracker.buildPageMap(label, "", "", "",
                com.obdera.accmobile.ebook.prefs.UserSession.getInstance().getUserId(), com.obdera.accmobile.ebook.prefs.UserSession.getInstance().getUserName());
        eventInfo.put("", productName);
        ZhuGeTracker.trackEventWithMap("APP-点击-功能导航按钮", eventInfo);
    }

    /**
     * Callback target of the details request; only the first element of the returned list is
     * bound, and each section is hidden when its list is null or empty.
     */
    private void bindBookDetails(List<BookDetailsBean> data) {

        // A null or empty result hides the loading view and turns the bottom bar into a disabled
        // "no data" notice, leaving every other section unbound.
        if (!(data != null && data.size() > 0)) {
            BookDetailsFragment3.super.titleText.hideView();
            bottomBar.showView();
            bottomBar.setRightTextRes(R.string.no_data);
            bottomBar.setRightEnabled(false);
            return;
        }
        bookDetails = data.get(0);
        if (bookDetails != null) {
            int flag = bookDetails.getFlag();
            returnedUrl = bookDetails.getReturnedUrl();
            int reviewCnt = bookDetails.getReviewCnt();
            shippingUrl = bookDetails.getShippingUrl();
            likeBookList = bookDetails.getLikeBookList();
            final List<BookDetailsBean.ProductListBean> productList = bookDetails.getProductList();
            final List<Cware> cwareList = bookDetails.getCwList();
            otherProduct = bookDetails.getOtherProductMap();
            List<BookDetailsBean.ReviewListBean> reviewList = bookDetails.getReviewList();

            // Only the first product in the list drives the header, the buy/reserve choice, the
            // description and the later buy and speech clicks.
            if (productList != null && productList.size() > 0) {
                selectedProduct = productList.get(0);
                updateDestineState(selectedProduct);
                String picPath = selectedProduct.getPicPath();
                EbookUtils.loadRoundCornerImage(hostActivity, bookCover, picPath);

                EbookUtils.loadResourceImage(hostActivity, pBookCover, R.drawable.dzs_icon_zzs);

                titleText.setText(selectedProduct.getProductName());

                // The initial price is shown with a strikethrough span over its whole text, beside
                // the current price.
                String price = String.valueOf(selectedProduct.getInitPrice());
                SpannableString spannableString = new SpannableString(price);
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                spannableString.setSpan(strikethroughSpan, 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                originalPriceText.setText(spannableString);
                currentPriceText.setText("" + selectedProduct.getPrice());
                // The link to the e-book edition shows its price only when another product exists
                // with a nonzero id; otherwise the link is hidden, though onClick still checks
                // otherProduct for null.
                if (otherProduct != null && otherProduct.getProductID() != 0) {
                    jumpEbookText.setText("" + otherProduct.getPrice() + "");
                } else {
                    jumpEbookText.setVisibility(View.GONE);
                }
                sellNumText.setText(selectedProduct.getSaleCnt() + "");
                // The promotion label is made visible only when an activity name is present;
                // otherwise it keeps its layout visibility.
                if (!TextUtils.isEmpty(selectedProduct.getActName())) {
                    privilegeText.setVisibility(View.VISIBLE);
                    privilegeText.setText(selectedProduct.getActName());
                }

                // Both web views get the same HTML after image scaling; the "more" button only
                // switches which of the two is visible.
                detailWebView.loadDataWithBaseURL(null, EbookUtils.scaleImagesInHtml(selectedProduct.getContent()), "text/html", "utf-8", null);
                smallWebView.loadDataWithBaseURL(null, EbookUtils.scaleImagesInHtml(selectedProduct.getContent()), "text/html", "utf-8", null);
            }
            // Every bundle book starts ticked, so the total and count begin as the sum and number
            // of all bundle books. For prices 20 and 0 the total is 20, the count is 2, and the
            // free map holds the second id.
            if ( likeBookList != null&& likeBookList.size() > 0) {
                selectedItems = new HashMap<String, JsonBean>();
                freeBookIds = new HashMap<String, Integer>();
                for (int i = 0; i < likeBookList.size(); i++) {
                    likeBookList.get(i).setSelectState(true);
                    totalPrice = totalPrice + likeBookList.get(i).getPrice();
                    selectedCount++;
                    JsonBean jsonBean = new JsonBean(1, likeBookList.get(i).getProductID());

                    // Only books priced exactly 0 go into freeBookIds, which getMsg reports after
                    // a successful join.
                    if (likeBookList.get(i).getPrice() == 0) {
                        freeBookIds.put("" + likeBookList.get(i).getProductID(), likeBookList.get(i).getProductID());
                    }
                    selectedItems.put("" + likeBookList.get(i).getProductID(), jsonBean);
                }
                showTotalPrice(totalPrice);
                DLLinearLayoutManager combinationManager = new DLLinearLayoutManager(hostActivity);
                combinationRecycler.setLayoutManager(combinationManager);
                combinationManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                // The layout manager is set horizontal after being attached, and the adapter
                // receives the same list object, so select-state changes made here show up in the
                // adapter's data.
                final CombinationBookAdapter adapter = new CombinationBookAdapter(hostActivity, likeBookList, initialValue);
                combinationRecycler.setAdapter(adapter);
                adapter.setListener(new CombinationBookAdapter.CombinationListener() {
                    @Override
                    public void onItemClick(int position) {
                        Intent intent1 = new Intent(hostActivity, DetailsActivity.class);
                        intent1.putExtra("isBook", 0);
                        intent1.putExtra("productID", likeBookList.get(position).getProductID());
                        intent1.putExtra("isbuy", 0);
                        startActivity(intent1);
                    }

                    @Override
                    public void onSelectClick(ImageView selectImg, int position) {

                        if (likeBookList.get(position).isSelectState()) {
                            if (likeBookList.get(position).getPrice() == 0) {
                                freeBookIds.remove("" + likeBookList.get(position).getProductID());
                            }
                            selectedItems.remove("" + likeBookList.get(position).getProductID());
                            totalPrice -= likeBookList.get(position).getPrice();
                            selectedCount--;
                            likeBookList.get(position).setSelectState(false);
                            selectImg.setImageResource(R.drawable.dzs_xq_btn_wxz);
                        } else {
                            JsonBean bean = new JsonBean(1, likeBookList.get(position).getProductID());
                            if (likeBookList.get(position).getPrice() == 0) {
                                freeBookIds.put("" + likeBookList.get(position).getProductID(), likeBookList.get(position).getProductID());
                            }
                            selectedItems.put("" + likeBookList.get(position).getProductID(), bean);
                            totalPrice += likeBookList.get(position).getPrice();
                            selectedCount++;
                            likeBookList.get(position).setSelectState(true);
                            selectImg.setImageResource(R.drawable.dzs_xq_btn_xz);
                        }
                        // Runs after either branch so the displayed total always matches the
                        // updated totalPrice.
                        showTotalPrice(totalPrice);
                    }
                });
            } else {
                combinationLayout.setVisibility(View.GONE);
            }

            if (cwareList != null && cwareList.size() > 0) {
                // Vertical scrolling is turned off on the course list's layout manager, so this
                // list does not scroll on its own.
                goodLessonRecycler.setLayoutManager(new DLLinearLayoutManager(hostActivity) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                final GoodLessonAdapter adapter1 = new GoodLessonAdapter(hostActivity, cwareList);
                goodLessonRecycler.setAdapter(adapter1);
                adapter1.setListener(new GoodLessonAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        final Cware cware;
                        String mobileOpen=cwareList.get(position).getMobileOpen();
                        // A mobileOpen value of "1" plays the courseware directly with
                        // auto-resume; any other value shows the course's open explanation in a
                        // dialog instead.
                        if (TextUtils.equals("1",mobileOpen)){
                            cware= cwareList.get(position);
                            if (cware != null) {
                                PlayerLauncher.startCourseWareAutoResume(hostActivity, cware.getCwID(),
                                        cware.getCwareID(), cware.getCwareName(), cware.getBoardid(),
                                        cware.getCwareUrl(),
                                        cware.getMobileTitle(), cware.getCwareImg(),
                                        cware.getEduSubjectID(), cware.getEduSubjectName(), "", "", "", false);
                            }
                        }else{
                            String explain=cwareList.get(position).getCourseOpenExplain();
                            // The dialog is shown before its views are adjusted: the title and
                            // cancel views are hidden, the message is left-aligned with dp
                            // padding, and confirm only dismisses it.
                            final ActionDialog dialog = new ActionDialog(hostActivity);
                            dialog.show();
                            dialog.getTitleView().setVisibility(View.GONE);
                            dialog.getMessageView().setText(explain);
                            dialog.getMessageView().setGravity(Gravity.LEFT);
                            dialog.getMessageView().setPadding(AppStatus.dp2px(15), AppStatus.dp2px(20), AppStatus.dp2px(15), AppStatus.dp2px(40));
                            dialog.getCancelView().setVisibility(View.GONE);
                            dialog.getConfirmView().setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    ViewClickTracker.onClick(v);
                                    dialog.dismiss();
                                }
                            });
                            dialog.getTitleView().setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                goodLessonLayout.setVisibility(View.GONE);
            }

            // Reviews are listed with the default vertical manager; without any reviews the whole
            // evaluation section is hidden.
            if (reviewList != null && reviewList.size() > 0) {
                evaluateRecycler.setLayoutManager(new DLLinearLayoutManager(hostActivity));
                ReviewAdapter adapter2 = new ReviewAdapter(hostActivity, reviewList);
                evaluateRecycler.setAdapter(adapter2);
            } else {
                evaluateLayout.setVisibility(View.GONE);
            }
            // Hides the loading view that loadBookDetails showed, once all sections are bound.
            BookDetailsFragment3.super.titleText.hideView();
        }
    }

    /**
     * Starts the details request only when connected; the result arrives in buildDataCallBack and
     * is passed straight to bindBookDetails.
     */
    private void loadBookDetails() {
        if (NetworkUtil.isConnected(getActivity())) {
            BookDetailsFragment3.super.titleText.showView();
            SubjectBooksRequestFactory<S> detailsRequest = new SubjectBooksRequestFactory(EbookApiType.GETBOOKDETAILS, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult buildResult) {
                    List data = buildResult.getData();
                    bindBookDetails(data);
                }
            });
            // The product id is sent as a string under the same "prodectId" key used for the
            // fragment arguments.
            detailsRequest.getRequest().addParam("prodectId", "" + productId);

            detailsRequest.start();
        } else {
            // Without a network connection no request is made and the bottom bar shows a disabled
            // "not net" notice instead.
            bottomBar.showView();
            bottomBar.setRightTextRes(R.string.not_net);
            bottomBar.setRightEnabled(false);
        }
    }

    /**
     * Must run after setContentLayout so findView can resolve these ids; it also wires every
     * clickable view to this fragment's onClick.
     */
    private void initViews() {
        BookDetailsFragment3.super.titleText.hideView();
        bookCover = findView(R.id.iv_book_cover);
        pBookCover = findView(R.id.iv_pbook_cover);
        titleText = findView(R.id.tv_title_content);
        originalPriceText = findView(R.id.tv_original_price);
        currentPriceText = findView(R.id.tv_current_price);
        jumpEbookText = findView(R.id.tv_jump_ebook);
        sellNumText = findView(R.id.tv_sell_num);
        sevenDaysText = findView(R.id.tv_seven_days);
        // The seven-day return link is hidden when the app preferences report the med site and
        // shown otherwise.
        if (AppPreferences.getInstance2().isMedSite()) {
            sevenDaysText.setVisibility(View.GONE);
        } else {
            sevenDaysText.setVisibility(View.VISIBLE);
        }
        freightExplainText = findView(R.id.tv_freight_explain);
        privilegeText = findView(R.id.tv_privilege);
        buyBookText = findView(R.id.bt_buy_book);
        reserveButton = findView(R.id.e_book_bt_reserve);
        detailWebView = findView(R.id.webview);
        // Both web views load with overview mode so the injected HTML is laid out to fit their
        // width.
        detailWebView.getSettings().setLoadWithOverviewMode(true);
        smallWebView = findView(R.id.small_webview);
        smallWebView.getSettings().setLoadWithOverviewMode(true);
        moreImage = findView(R.id.tv_p_book_more);
        combinationLayout = findView(R.id.combination_layout);
        goodLessonLayout = findView(R.id.goodlesson_layout);
        evaluateLayout = findView(R.id.student_evaluate_layout);
        combinationRecycler = findView(R.id.details_combination_recyclerView);
        priceText = findView(R.id.tv_prices);
        publishSpeechButton = findView(R.id.p_book_bt_publish_speech);
        combinationRelative = findView(R.id.Relative_Combination);
        joinCartButton = findView(R.id.bt_join_shopping_car);
        goodLessonRecycler = findView(R.id.details_good_lesson_recyclerView);
        evaluateRecycler = findView(R.id.details_student_evaluate_recyclerView);
        jumpEbookText.setOnClickListener(this);
        sevenDaysText.setOnClickListener(this);
        freightExplainText.setOnClickListener(this);
        buyBookText.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        joinCartButton.setOnClickListener(this);
        publishSpeechButton.setOnClickListener(this);
        reserveButton.setOnClickListener(this);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentLayout(R.layout.details_p_book);
        ebookUtils = new EbookUtils<>(hostActivity);
        webIntent = new Intent(hostActivity, DetailsWebViewActivity.class);
        initViews();
        loadBookDetails();
    }

    /**
     * Receives the EventBus event tagged "joinSucssce". It acts only on flows this fragment
     * started, which it tells apart by the pending flags, and the successCode value itself is not
     * read.
     */
    @Subscriber(tag = "joinSucssce")
    public void getMsg(int successCode) {
        // After a bundle join, each zero-priced ticked bundle id is reported once and the flag is
        // cleared, so a later event without a new join reports nothing.
        if (joinPending) {
            if (freeBookIds != null && freeBookIds.size() > 0) {
                for (String key : freeBookIds.keySet()) {
                    EbookUtils.reportId(freeBookIds.get(key));
                }
            }
            joinPending = false;
        }
        // After a buy or reserve, the main product id is reported only when its price is 0, and
        // the flag is always cleared.
        if (buyPending) {
            if (selectedProduct != null && selectedProduct.getPrice() == 0) {
                EbookUtils.reportId(selectedProduct.getProductID());
            }
            buyPending = false;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every click is passed to the click tracker before it is dispatched by view id.
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.tv_p_book_more://展开收起
                // The first click expands, because detailsExpanded starts false; each later click
                // swaps the two web views and the arrow icon back.
                if (detailsExpanded) {
                    smallWebView.setVisibility(View.VISIBLE);
                    detailWebView.setVisibility(View.GONE);
                    moreImage.setImageResource(R.drawable.dzs_xq_btn_zhankai);
                    detailsExpanded = false;
                } else {
                    detailWebView.setVisibility(View.VISIBLE);
                    smallWebView.setVisibility(View.GONE);
                    moreImage.setImageResource(R.drawable.dzs_xq_btn_shouqi);
                    detailsExpanded = true;
                }
                break;
            case R.id.tv_jump_ebook:
                // The host activity must implement OnJumpEbookListener; it receives the other
                // product's id and handles the switch.
                if (otherProduct != null) {
                    ((OnJumpEbookListener) hostActivity).jumpToEbook(otherProduct.getProductID());
                }
                break;
            case R.id.tv_seven_days:
                // The shared web intent is re-pointed at the return-policy URL from the details
                // response before it starts the web view screen.
                webIntent.putExtra("url", returnedUrl);
                webIntent.putExtra("title", "");
                startActivity(webIntent);
                break;
            case R.id.tv_freight_explain:
                webIntent.putExtra("url", shippingUrl);
                webIntent.putExtra("title", "");
                startActivity(webIntent);
                break;
            // A logged-in user sets buyPending even if no product is loaded, and then, when one
            // is, adds just the main product (quantity 1) to the cart with its course edu id.
            // Users who are not logged in are sent to login.
            case R.id.bt_buy_book:
                if (UserSession.isLoggedIn()) {
                    logNavigationClick("", "");
                    buyPending = true;
                    if (selectedProduct != null) {
                        JsonBean bean = new JsonBean(1, selectedProduct.getProductID());
                        HashMap<String, JsonBean> purchaseItems = new HashMap<String, JsonBean>();
                        purchaseItems.put("" + selectedProduct.getProductID(), bean);
                        ebookUtils.addToCart(purchaseItems, getActivity(), String.valueOf(selectedProduct.getCourseEduID()), 1);
                    }
                } else {
                    EbookUtils.launchLogin(hostActivity);
                }
                break;
            // The reserve button follows the same flow as buy, and updateDestineState shows only
            // one of the two buttons at a time.
            case R.id.e_book_bt_reserve:
                if (UserSession.isLoggedIn()) {
                    logNavigationClick("", "");
                    buyPending = true;
                    if (selectedProduct != null) {
                        JsonBean bean = new JsonBean(1, selectedProduct.getProductID());
                        HashMap<String, JsonBean> purchaseItems = new HashMap<String, JsonBean>();
                        purchaseItems.put("" + selectedProduct.getProductID(), bean);
                        ebookUtils.addToCart(purchaseItems, getActivity(), String.valueOf(selectedProduct.getCourseEduID()), 1);
                    }
                } else {
                    EbookUtils.launchLogin(hostActivity);
                }
                break;
            case R.id.bt_join_shopping_car:
                // The count is checked before login, so a user with nothing ticked gets the toast
                // whether or not they are logged in.
                if (selectedCount == 0) {
                    EbookUtils.showShortToast(hostActivity, "");
                } else {
                    if (UserSession.isLoggedIn()) {
                        if (selectedItems != null && selectedItems.size() > 0) {
                            // The flag is set only when there is something to add, which keeps
                            // getMsg from reporting free ids for a join that was never started.
                            joinPending = true;
                            // Sends the whole ticked bundle map; the course edu id falls back to
                            // an empty string when no main product was bound.
                            ebookUtils.addToCart(selectedItems, hostActivity, selectedProduct == null ? "" : String.valueOf(selectedProduct.getCourseEduID()), 1);
                        }
                    } else {
                        EbookUtils.launchLogin(hostActivity);
                    }
                }
                break;
            case R.id.p_book_bt_publish_speech:
                // Requires login and loaded details; a flag of 1 on the details opens the speech
                // screen for the main product, and any other flag shows a dialog that its OK
                // button dismisses.
                if (UserSession.isLoggedIn()) {
                    if (bookDetails != null) {
                        int flag = bookDetails.getFlag();
                        if (flag == 1) {
                            Intent intent1 = new Intent(hostActivity, PublishSpeechActivity.class);
                            // The extra is put before the null check, but the activity is started
                            // only when a main product was bound.
                            intent1.putExtra("productListBean", selectedProduct);
                            if (selectedProduct != null) {
                                startActivity(intent1);
                            }
                        } else {
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(hostActivity);
                            final View dialogView = View.inflate(hostActivity, R.layout.speech_doalog_item, null);
                            Button dialogButton = (Button) dialogView.findViewById(R.id.speech_dialog_ok);
                            alertBuilder.setView(dialogView);
                            final AlertDialog dialog = alertBuilder.show();
                            dialogButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    ViewClickTracker.onClick(v);
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                } else {
                    EbookUtils.launchLogin(hostActivity);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        this.productId = args.getInt("prodectId");
        this.extraParam = args.getString("");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Implemented by the host activity, which the e-book link click casts to this type to switch
     * to the e-book edition by product id.
     */
    public interface OnJumpEbookListener {
        void jumpToEbook(int productId);
    }
}
