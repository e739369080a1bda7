/*
 * Shows the detail screen for one e-book and handles its read, shelf, catalog, cart and reserve
 * actions. onCreate reads the product id, buy flag and subject id that newInstance stored in the
 * arguments, and onInitView binds the views and calls loadBookDetails. That method's request
 * callback passes the returned list to showBookDetails, which fills the cover, title and prices,
 * sets the button row through updateButtons and adds a child BookDetailsFragment for the catalog
 * content. The product and bookDetails fields set there are what onClick later reads, so most
 * actions do nothing, or fall back to buyFlag, until loading has finished. The fragment registers
 * on the EventBus in onCreate and unregisters in onDestroy.
 */
package com.obdera.accmobile.ebook.details;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.download.DownloadConstants;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.ebook.bookmark.BookDao;
import com.obdera.accmobile.ebook.bookmark.BookShelfDao;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.BookDetailsBean;
import com.obdera.accmobile.ebook.entity.join_shopping_car.JsonBean;
import com.obdera.accmobile.ebook.date.DateUtils2;
import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.accmobile.ebook.net.request.SubjectBooksRequestFactory;
import com.obdera.accmobile.ebook.ui.EBookCateLogActivity;
import com.obdera.accmobile.ebook.ui.EbookDetailsZzfw;
import com.obdera.accmobile.ebook.ui.ReadActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The type parameter S is only passed on to EbookUtils and to the request callback; this class
 * does not otherwise use it.
 */
public class BookDetailsFragment2<S> extends DisposableBaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach and used as the context for image loading, intents, toasts and the
     * permission dialogs.
     */
    private Activity activity;
    private ImageView coverImage, ebookCover;
    private BookShelfDao shelfDao;
    private TextView titleText, originalPriceText, currentPriceText, jumpEbookText, sellNumText, intoShelfText,
            readBookText;
    private TextView freeReadText, buyText, serviceText, catalogText, reserveText;
    private BookDetailsBean bookDetails;
    /**
     * Both come from the arguments; buyFlag is read only as the isBuy fallback when product is
     * still null.
     */
    private int productId, buyFlag;
    private String returnedUrl, shippingUrl, eduSubjectId;
    /**
     * Created by showBookDetails after a successful load and added into the catalog container.
     */
    private BookDetailsFragment catalogFragment;
    private BookDetailsBean.OtherProductMapBean otherProductMap;
    /**
     * While true, the buy button only shows an "already in cart" toast and returns.
     */
    private boolean inCart;
    /**
     * First entry of the loaded product list; it stays null until showBookDetails runs, and the
     * click handlers check it before using it.
     */
    private BookDetailsBean.ProductListBean product;
    /**
     * 加入购物车
     */
    private EbookUtils<S> ebookUtils;
    /**
     * Holds the fragment most recently built by newInstance; each call replaces it.
     */
    private static BookDetailsFragment2 instance;

    /**
     * The paper-book link casts the host activity to this interface, so any activity hosting this
     * fragment must implement it.
     */
    public interface JumpListener {
        void jumpToProduct(int productId);
    }

    /**
     * The argument keys written here must stay identical to the ones onCreate reads, including the
     * "prodectId" spelling.
     */
    public static BookDetailsFragment2 newInstance(int productId, int isBuy, String eduSubjectId) {
        instance = new BookDetailsFragment2<>();
        Bundle bundle = new Bundle();
        bundle.putInt("prodectId", productId);
        bundle.putInt("isbuy", isBuy);
        bundle.putString("eduSubjectID", eduSubjectId);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Chooses one of three button states, checked in this order: a reservable product (destine ==
     * 1) shows only the reserve button and greys out the shelf and catalog buttons; otherwise a
     * flag of 1 shows only the read button; otherwise free read and buy are shown. If both destine
     * and flag are 1, the reserve state wins because it is checked first.
     */
    private void updateButtons(BookDetailsBean bookDetails, BookDetailsBean.ProductListBean prodBean) {
        if (prodBean != null && prodBean.getDestine() == 1) {
            reserveText.setVisibility(View.VISIBLE);
            freeReadText.setVisibility(View.GONE);
            buyText.setVisibility(View.GONE);
            readBookText.setVisibility(View.GONE);
            // 变灰按钮样式
            intoShelfText.setEnabled(false);
            intoShelfText.setSelected(true);
            catalogText.setEnabled(false);
            // The catalog button's icon sits above its text, so it is set in the top slot at the
            // drawable's intrinsic size.
            Drawable drawable = getResources().getDrawable(R.drawable.dzs_xq_btn_ml_d);
            catalogText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else if (bookDetails != null && bookDetails.getFlag() == 1) {
            reserveText.setVisibility(View.GONE);
            freeReadText.setVisibility(View.GONE);
            buyText.setVisibility(View.GONE);
            readBookText.setVisibility(View.VISIBLE);
        } else {
            reserveText.setVisibility(View.GONE);
            freeReadText.setVisibility(View.VISIBLE);
            buyText.setVisibility(View.VISIBLE);
            readBookText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the page map with the user id and name from the ebook prefs UserSession, which is a
     * different class from the app.config UserSession used elsewhere in this file. It then adds
     * the button label and sends a single click event.
     */
    private void trackButtonClick(String pageName, String lableName) {
        Map<String, String> map = ZhuGeTracker.buildPageMap(pageName, "", "", "",
                com.obdera.accmobile.ebook.prefs.UserSession.getInstance().getUserId(),
                com.obdera.accmobile.ebook.prefs.UserSession.getInstance().getUserName());
        map.put("按钮名称", lableName);
        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", map);
    }

    /**
     * 显示书籍详情页
     */
    private void showBookDetails(List<BookDetailsBean> bookDetailsList) {
        // A null or empty list falls through to the no-data bar in the else branch, with retry
        // disabled.
        if (bookDetailsList != null && bookDetailsList.size() > 0) {
            bookDetails = bookDetailsList.get(0);
            if (bookDetails != null) {
                returnedUrl = bookDetails.getReturnedUrl();
                bookDetails.getReviewCnt();
                shippingUrl = bookDetails.getShippingUrl();
                List<BookDetailsBean.LikeBookListBean> likeBookList = bookDetails.getLikeBookList();
                List<BookDetailsBean.ProductListBean> products = bookDetails.getProductList();
                List<Cware> cwares = bookDetails.getCwList();
                otherProductMap = bookDetails.getOtherProductMap();
                Log.d("--->电子书的otherProdectMap", "" + otherProductMap);
                List<BookDetailsBean.ReviewListBean> reviewList = bookDetails.getReviewList();
                // Only the first product of the list drives the screen; the other lists are handed
                // to the child fragment.
                product = products.get(0);
                updateButtons(bookDetails, product);
                // 书籍的标题，图片，评分，价格等信息
                EbookUtils.loadRoundCornerImage(activity, coverImage, product.getPicPath());
                EbookUtils.loadResourceImage(activity, ebookCover, R.drawable.dzs_icon_dzs);
                titleText.setText(product.getProductName());
                // The struck-through original price is shown as the bare number, while the current
                // price gets a yuan sign. For example, an initPrice of 59.0 and a price of 39.0
                // produce a struck "59.0" and "￥39.0".
                String originalText = String.valueOf(product.getInitPrice());
                SpannableString spannableString = new SpannableString(originalText);
                StrikethroughSpan span = new StrikethroughSpan();
                spannableString.setSpan(span, 0, originalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                originalPriceText.setText(spannableString);
                currentPriceText.setText("￥" + product.getPrice());
                // The paper-book link is shown only when a linked product with a non-zero
                // ProductID exists; otherwise the view is hidden, so onClick can never see a click
                // on it.
                if (otherProductMap != null && otherProductMap.getProductID() != 0) {
                    jumpEbookText.setText("纸质书 ￥" + otherProductMap.getPrice() + "元");
                } else {
                    jumpEbookText.setVisibility(View.GONE);
                }
                sellNumText.setText(product.getSaleCnt() + "人购买");
                // A listNum above 1 marks a multi-volume product, so free read, shelf and catalog
                // are all disabled. This happens after updateButtons has run, so it overrides that
                // state.
                if (product.getListNum() > 1) {
                    // 此时应该是多本，置灰按钮
                    freeReadText.setEnabled(false);
                    freeReadText.setTextColor(getResources().getColor(R.color.text_gray3));
                    freeReadText.setBackgroundResource(R.drawable.book_city_read_gray_shape);

                    intoShelfText.setEnabled(false);
                    intoShelfText.setSelected(true);
                    catalogText.setEnabled(false);
                    Drawable drawable = getResources().getDrawable(R.drawable.dzs_xq_btn_ml_d);
                    catalogText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                }
                // 如果该书籍已经加入书架，需要把加入书架按钮标记为灰色，文字标记为已加入书架
                if (shelfDao.isBookVisible(String.valueOf(product.getProductID()))) {
                    intoShelfText.setSelected(true);
                    intoShelfText.setText("已加入书架");
                }
                // The transaction uses add, not replace, so each call to showBookDetails puts one
                // more child into the container; loadBookDetails runs once per onInitView.
                catalogFragment = BookDetailsFragment.newInstance(bookDetails, product, likeBookList, cwares,
                        reviewList, eduSubjectId);
                getChildFragmentManager().beginTransaction().add(R.id.e_book_details_catelog_layout, catalogFragment)
                        .commit();
                // This class's own titleText field shadows the base-class one, so super.titleText
                // is needed to reach the base fragment's loading view, which is shown while the
                // request runs.
                BookDetailsFragment2.super.titleText.hideView();
            }
        } else {
            BookDetailsFragment2.super.titleText.hideView();
            bottomBar.showView();
            bottomBar.setRightTextRes(R.string.no_data);
            // 单击不能重试
            bottomBar.setRightEnabled(false);
        }
    }

    /**
     * 获取书籍的详细信息
     */
    private void loadBookDetails() {
        // When offline, no request is made and the bottom bar shows the no-network text with retry
        // disabled.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            BookDetailsFragment2.super.titleText.showView();
            SubjectBooksRequestFactory requestFactory = new SubjectBooksRequestFactory<>(EbookApiType.GETBOOKDETAILS,
                    new BuildCallback<S>() {
                        @Override
                        public void buildDataCallBack(BuildResult result) {
                            // A failed result hides the loading view and shows the error message.
                            if (!result.getSuccess()) {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    BookDetailsFragment2.super.titleText.hideView();
                                    bottomBar.showView();
                                    bottomBar.setRightTextRes(R.string.server_error);
                                    bottomBar.setRightEnabled(false);
                                }
                                return;
                            }
                            // Unchecked cast: the GETBOOKDETAILS request is expected to return a
                            // list of BookDetailsBean.
                            List<BookDetailsBean> bookDetailsList = (List<BookDetailsBean>) result.getData();
                            // These guards stop showBookDetails from touching views or committing
                            // a child transaction after the host activity has gone away.
                            // isDestroyed exists only from API 17, hence the version check.
                            if (getActivity() == null) {
                                return;
                            }
                            if (getActivity().isFinishing()) {
                                return;
                            }
                            if (Build.VERSION.SDK_INT >= 17) {
                                if (getActivity().isDestroyed()) {
                                    return;
                                }
                            }
                            // A destroyed fragment manager would make the child-fragment commit in
                            // showBookDetails fail, so the update is dropped instead.
                            if (getFragmentManager().isDestroyed()) {
                                return;
                            }
                            showBookDetails(bookDetailsList);
                        }
                    });
            // The request parameter uses the same "prodectId" key that the server is sent, taken
            // from the value read in onCreate.
            requestFactory.getRequest().addParam("prodectId", "" + productId);
            requestFactory.start();
        } else {
            bottomBar.showView();
            bottomBar.setRightTextRes(R.string.not_net);
            bottomBar.setRightEnabled(false);
        }
    }

    /**
     * Every action view routes to this fragment's onClick, which tells them apart by view id.
     */
    private void initViews() {
        BookDetailsFragment2.super.titleText.hideView();
        coverImage = (ImageView) findView(R.id.iv_book_cover);
        ebookCover = (ImageView) findView(R.id.iv_ebook_cover);
        titleText = (TextView) findView(R.id.tv_title_content);
        originalPriceText = (TextView) findView(R.id.tv_original_price);
        currentPriceText = (TextView) findView(R.id.tv_current_price);
        jumpEbookText = (TextView) findView(R.id.tv_jump_ebook);
        sellNumText = (TextView) findView(R.id.tv_sell_num);
        freeReadText = (TextView) findView(R.id.tv_free_read);
        buyText = (TextView) findView(R.id.tv_buy);
        readBookText = (TextView) findView(R.id.e_book_bt_readbook);
        reserveText = (TextView) findView(R.id.e_book_bt_reserve);
        serviceText = (TextView) findView(R.id.book_details_zzfw);
        catalogText = (TextView) findView(R.id.book_details_catelog);
        intoShelfText = (TextView) findView(R.id.book_details_intoshelf);
        jumpEbookText.setOnClickListener(this);
        freeReadText.setOnClickListener(this);
        buyText.setOnClickListener(this);
        serviceText.setOnClickListener(this);
        catalogText.setOnClickListener(this);
        intoShelfText.setOnClickListener(this);
        readBookText.setOnClickListener(this);
        reserveText.setOnClickListener(this);
        // The back button's listener records the click and, once a product has loaded, sends its
        // name to the tracker.
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (product != null) {
                    ZhuGeTracker.trackBackClick(product.getProductName());
                }
            }
        });
    }

    /**
     * 将该电子书加入书架
     */
    private void addToShelf() {
        // Converts the loaded product into a Book row and saves it, then makes sure it appears on
        // the user's shelf. Fields the product does not supply are stored as empty strings.
        // Callers check product for null before calling, because every line here reads it.
        Book book = new Book();
        book.setBookId(product.getProductID() + "");
        book.setBookMajorId(product.getCourseEduID() + "");
        book.setBookTopicId(product.getEduSubjectID() + "");
        book.setBookMajorName("");
        book.setBookName(product.getShortName());
        book.setBookUrl(product.getPicPath());
        book.setBookAuthor(product.getAuthor());
        book.setBookIntroAuthor("");
        book.setBookPublisher("");
        book.setBookPublishDate("");
        book.setBookPage("");
        book.setDestine(product.getDestine() + "");
        book.setBookContent(product.getContent());
        book.setBookInitPrice(product.getInitPrice() + "");
        book.setBookPrice(product.getPrice() + "");
        book.setBookRecommend(product.getRecommend() + "");
        // Boolean flags are stored as 1 or 0.
        book.setBookCanUseCard(product.isCanUseCard() ? 1 : 0);
        book.setBookOos(product.isOos() ? 1 : 0);
        book.setBookIsbn("");
        book.setGoodRepPer(product.getAccountRat() + "");
        book.setGoodRepValue("");
        // Upsert keyed on the product id as a string, so shelving the same book twice updates the
        // row instead of inserting a duplicate.
        if (BookDao.getInstance().hasBook(product.getProductID() + "")) {
            BookDao.getInstance().updateBook(book);
        } else {
            BookDao.getInstance().insertBook(book);
        }
        // A book can exist on the shelf without being visible; such an entry is only marked shown
        // again, while a missing one is saved with the current user id and the current date.
        if (shelfDao.existsOnShelf(product.getProductID() + "")) {
            shelfDao.markShown(book.getBookId());
        } else {
            shelfDao.saveBookShelf(book.getIsBuy(), UserSession.getUserId(), book.getBookId(),
                    DateUtils2.format(new Date()), book.getCloseTime());
        }
    }

    @Override
    protected void onInitView(Bundle bundle) {
        // The order matters: the layout must be set before initViews looks up views, and shelfDao
        // must exist before loadBookDetails, whose callback reads it in showBookDetails.
        this.setContentLayout(R.layout.details_e_book);
        // Uses the activity field, which onAttach has already set because attach comes before
        // onCreate and view setup.
        ebookUtils = new EbookUtils<>(activity);
        shelfDao = new BookShelfDao(getActivity());
        initViews();
        loadBookDetails();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the shelf on return, so shelving done on another screen, such as the reader,
        // is shown on the button.
        if (product != null && shelfDao.isBookVisible(String.valueOf(product.getProductID()))) {
            intoShelfText.setSelected(true);
            intoShelfText.setText("已加入书架");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // After super.onAttach, getActivity() returns the same activity that was passed in.
        this.activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // Reads the keys written by newInstance; a missing int key yields 0, and a missing string
        // key yields null.
        productId = b.getInt("prodectId");
        buyFlag = b.getInt("isbuy");
        eduSubjectId = b.getString("eduSubjectID");
        // Registration is needed for the "joinSucssce" subscriber below and is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 订阅EventBus 的消息：

    @Subscriber(tag = "joinSucssce")
    public void getMsg(int resultCode) {
        // Handles the "joinSucssce" event and ignores resultCode. It reports the product only when
        // it is free: a price of 0 calls reportId, while a price of 39 does nothing. Before
        // details load, product is null and the event is ignored.
        if (product != null) {
            if (product.getPrice() == 0) {
                EbookUtils.reportId(product.getProductID());
            }
        }
    }

    @Override
    public void onClick(View view) {
        ViewClickTracker.onClick(view);
        Intent intent;
        switch (view.getId()) {
            case R.id.book_details_zzfw: // 增值服务
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    intent = new Intent(activity, EbookDetailsZzfw.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(activity, "请检查网络", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.book_details_catelog: // 目录
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    if (product != null && bookDetails != null) {
                        intent = new Intent(activity, EBookCateLogActivity.class);
                        // The product object itself is passed as an extra, so it must stay
                        // parcelable or serializable for the catalog screen.
                        intent.putExtra("productListBean", product);
                        intent.putExtra("isBuy", bookDetails.getFlag());
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(activity, R.string.server_error, Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.showToast(activity, "请检查网络", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.book_details_intoshelf: // 加入书架
                if (product != null) {
                    // Acts only when the book is not visibly on the shelf, so repeated taps add no
                    // duplicate entry. The label changes before the database write.
                    if (!shelfDao.isBookVisible(product.getProductID() + "")) {
                        ToastUtil.showToast(activity, "已加入书架", Toast.LENGTH_SHORT);
                        intoShelfText.setSelected(true);
                        intoShelfText.setText("已加入书架");
                        addToShelf();
                    }
                }
                break;
            case R.id.e_book_bt_readbook:
                if (activity == null)
                    return;
                // Reading needs the storage permissions in DownloadConstants.PERMISSIONS; the
                // reader is opened only from onGranted.
                PermissionDialogs.requestPermissions(activity, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        trackButtonClick("书籍详情", "阅读");
                        Intent intent = new Intent(activity, ReadActivity.class);
                        intent.putExtra("position", 0);
                        if (product != null) {
                            intent.putExtra("bookId", product.getProductID() + "");
                            intent.putExtra("bookPrice", product.getPrice());
                            // Safe to dereference here because product and bookDetails are
                            // assigned together in showBookDetails, so a non-null product implies
                            // loaded details.
                            intent.putExtra("isBuy", bookDetails.getFlag() == 1 ? true : false);
                            intent.putExtra("bookName", product.getShortName());
                        } else {
                            intent.putExtra("isBuy", buyFlag == 1 ? true : false);
                        }

                        startActivity(intent);
                        // The book is shelved after the reader is launched, once details have
                        // loaded. In the free-read path it is shelved before launch.
                        if (product != null) {
                            addToShelf();
                        }
                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.showShort(activity, R.string.request_storage_fail);
                    }
                }, getString(R.string.request_storage_hint), DownloadConstants.PERMISSIONS);
                break;
            case R.id.tv_jump_ebook:
                // The link is visible only when ProductID is non-zero, so the id passed on is a
                // real linked product.
                if (otherProductMap != null) {
                    ((JumpListener) activity).jumpToProduct(otherProductMap.getProductID());
                }
                break;
            case R.id.tv_free_read:
                if (activity == null)
                    return;
                PermissionDialogs.requestPermissions(activity, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        trackButtonClick("书籍详情", "试读");
                        // 直接到阅读界面
                        Intent intent = new Intent(activity, ReadActivity.class);
                        // Shelved only once details have loaded, before the reader starts.
                        if (product != null) {
                            addToShelf();
                            intent.putExtra("bookId", product.getProductID() + "");
                            intent.putExtra("bookPrice", product.getPrice());
                            intent.putExtra("isBuy", bookDetails.getFlag() == 1 ? true : false);
                            intent.putExtra("bookName", product.getShortName());
                        } else {
                            intent.putExtra("isBuy", buyFlag == 1 ? true : false);
                        }
                        intent.putExtra("pageIndex", 0);
                        startActivity(intent);
                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.showShort(activity, R.string.request_storage_fail);
                    }
                }, getString(R.string.request_storage_hint), DownloadConstants.PERMISSIONS);
                break;
            case R.id.tv_buy:
                // Checked before login, so a user who is not logged in still gets the in-cart
                // toast if the flag is set.
                if (inCart) {
                    EbookUtils.showShortToast(activity, "已在购物车中");
                    return;
                }
                if (UserSession.isLogin()) { // 加入购物车
                    HashMap<String, JsonBean> map;
                    if (product == null) {
                        return;
                    }
                    // Each cart request carries a single entry keyed by "id" plus the product id;
                    // product 1234, for example, gives the key "id1234".
                    JsonBean bean = new JsonBean(1, product.getProductID());
                    map = new HashMap<String, JsonBean>();
                    map.put("id" + product.getProductID(), bean);
                    ebookUtils.addToCart(map, getActivity(), String.valueOf(product.getCourseEduID()), 1);
                } else {
                    EbookUtils.launchLogin(activity);
                }
                break;
            case R.id.e_book_bt_reserve:
                // Reserving sends the same cart request as buying, with the same single-entry map
                // and course id, but first records a "reserve" click.
                if (UserSession.isLogin()) { // 预定
                    trackButtonClick("书籍详情", "预定");
                    HashMap<String, JsonBean> map;
                    if (product == null) {
                        return;
                    }
                    JsonBean bean = new JsonBean(1, product.getProductID());
                    map = new HashMap<>();
                    map.put("id" + product.getProductID(), bean);
                    ebookUtils.addToCart(map, getActivity(), String.valueOf(product.getCourseEduID()), 1);
                } else {
                    EbookUtils.launchLogin(activity);
                }
                break;
            default:
                break;
        }
    }
}
