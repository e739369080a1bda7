/*
 * Shows the details of one free e-book, chosen by the typeID and productID intent extras, and lets
 * the user read it or put it on the bookshelf. initData binds the views and, only when the network
 * is available, loadBookDetails sends one request. Its callback fills in the cover, title, read
 * count and HTML description, and shows up to three recommendations. The first shop-list entry is
 * kept in freeShopBean, and the read button, the shelf button and onResume skip their book work
 * while it is null. Reading and the shelf button both end in addToBookShelf, which writes the book
 * to the local book table and to its shelf record.
 */
package com.obdera.accmobile.ebook.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.download.DownloadConstants;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.adapter.FreeBookCommendAdapter;
import com.obdera.accmobile.ebook.bookmark.BookDao;
import com.obdera.accmobile.ebook.bookmark.BookShelfDao;
import com.obdera.accmobile.ebook.date.DateUtils2;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.freebook.FreeBookDetailsAndCommend;
import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.accmobile.ebook.net.request.TutorshipRequestFactory;
import com.obdera.accmobile.ebook.txtread.ReadTxtActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 类描述: 免费图书详情页
 */

public class FreeBookDetailsActivity<S> extends BaseModelFragmentActivity implements View.OnClickListener
{
    private TextView titleText, sellNumText, readBookButton, bookDetailsServiceButton, catalogButton, intoShelfButton;
    /**
     * Both web views get the same HTML description, and the expanded flag decides which one is
     * visible.
     */
    private WebView webView, smallWebView;
    private ImageView coverImage, moreButton;
    private LinearLayout recommendLayout;
    private RecyclerView recommendRecyclerView;
    /**
     * True while the full web view is visible instead of the small one; it starts false and only
     * the more button toggles it.
     */
    private boolean expanded;
    /**
     * Read from the intent in setContentLayout and sent as the request parameters; productId is
     * also passed to the reader.
     */
    private String typeId, productId;
    /**
     * Stays null until a load succeeds with a non-empty shop list; the read and add-to-shelf click
     * paths and onResume check it first.
     */
    private FreeBookDetailsAndCommend.FreeShopListBean freeShopBean;

    /**
     * Records a button-click analytics event on a page map built for the book details page, with
     * the given title added under the button-name key; the page map's other five arguments are
     * empty.
     */
    private void trackButtonClick(String title)
    {
        Map<String, String> buildPageMap =
        ZhuGeTracker.buildPageMap("", "书籍详情", "", "", "", "");
        buildPageMap.put("按钮名称", title);
        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", buildPageMap);
    }
    /** 加载数据 **/
    private void loadBookDetails()
    {
        loadingView.showView();
        // Every branch of the callback hides the loading view. An empty result, a null first item
        // or a code other than 1 each show the error view with the no-data text and a disabled
        // right button.
        TutorshipRequestFactory bookRequest =
        new TutorshipRequestFactory<>(EbookApiType.GETBOOKDETAILSANDCOMMEND, new BuildCallback<S>()
        {
            @Override
            public void buildDataCallBack(BuildResult<S> result)
            {
                // The result is an untyped list, and only its first element is read, as the
                // combined details-and-recommendations object.
                ArrayList<S> list = (ArrayList) result.getData();
                if (null != list && list.size() > 0)
                {
                    FreeBookDetailsAndCommend datas = (FreeBookDetailsAndCommend) list.get(0);
                    if (null == datas)
                    {
                        loadingView.hideView();
                        errorView.showView();
                        errorView.setRightTextRes(R.string.no_data);
                        errorView.setRightEnabled(false);
                        return;
                    }
                    // A code of 1 means success; any other code falls through to the no-data error
                    // branch below.
                    if (datas.getCode() == 1)
                    {
                        loadingView.hideView();
                        final List<FreeBookDetailsAndCommend.FreeShopListBean> shopList = datas.getFreeShopList();
                        final List<FreeBookDetailsAndCommend.FreeShopOtherBookListBean> otherBookList = datas.getFreeShopOtherBookList();
                        // If the shop list is empty or its first entry is null, freeShopBean is
                        // left null and the header is not filled, but the recommendations below
                        // still load.
                        if (shopList != null && shopList.size() > 0)
                        {
                            freeShopBean = shopList.get(0);
                            if (freeShopBean != null)
                            {
                                EbookUtils.loadRoundCornerImage(FreeBookDetailsActivity.this, coverImage, freeShopBean.getProductImage());
                                titleText.setText(freeShopBean.getProductName());
                                // Shows the read count followed by a fixed suffix, for example 120
                                // becomes "120人阅读".
                                sellNumText.setText(freeShopBean.getReadNum() + "人阅读");
                                // The description is loaded as HTML with a null base URL into both
                                // web views, so toggling between them needs no reload.
                                webView.loadDataWithBaseURL(null, freeShopBean.getDescribe(), "text/html", "utf-8", null);
                                smallWebView.loadDataWithBaseURL(null, freeShopBean.getDescribe(), "text/html", "utf-8", null);
                                // Marks the button as added when the book is already visible on
                                // the shelf; the button stays enabled here, and onResume is what
                                // disables it.
                                if (BookShelfDao.getInstance().isBookVisible(freeShopBean.getProductID() + ""))
                                {
                                    intoShelfButton.setSelected(true);
                                    intoShelfButton.setText("已加入书架");
                                }
                            }
                        }
                        if (otherBookList != null && otherBookList.size() > 0)
                        {
                            // Recommendations are laid out in a three-column grid.
                            DLGridLayoutManager manager = new DLGridLayoutManager(FreeBookDetailsActivity.this, 3);
                            recommendRecyclerView.setLayoutManager(manager);
                            List<FreeBookDetailsAndCommend.FreeShopOtherBookListBean> commendList=new ArrayList<>();
                            // Copies at most the first three entries: five entries give three
                            // cards and two entries give two, so the grid never goes past one row.
                            if(otherBookList.size()>3){
                                for (int i=0;i<3;i++){
                                    commendList.add(otherBookList.get(i));
                                }

                            }else{
                                for (int i=0;i<otherBookList.size();i++){
                                    commendList.add(otherBookList.get(i));
                                }
                            }
                            FreeBookCommendAdapter adapter = new FreeBookCommendAdapter(FreeBookDetailsActivity.this, commendList);
                            recommendRecyclerView.setAdapter(adapter);
                            adapter.setListener(new FreeBookCommendAdapter.CommendListener()
                            {
                                @Override
                                public void onItemClick(int position)
                                {
                                    // Opens a new instance of this same activity for the tapped
                                    // book. The position indexes otherBookList directly, which
                                    // matches the card order because commendList was copied from
                                    // the start of that list.
                                    Intent intent = new Intent(FreeBookDetailsActivity.this, FreeBookDetailsActivity.class);
                                    intent.putExtra("typeID", otherBookList.get(position).getTypeID() + "");
                                    intent.putExtra("productID", otherBookList.get(position).getProductID() + "");
                                    startActivity(intent);
                                }
                            });
                        }
                        else
                        {
                            // With no recommendations the whole recommendation section is hidden.
                            recommendLayout.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        loadingView.hideView();
                        errorView.showView();
                        errorView.setRightTextRes(R.string.no_data);
                        errorView.setRightEnabled(false);
                    }
                }
                else
                {
                    loadingView.hideView();
                    errorView.showView();
                    errorView.setRightTextRes(R.string.no_data);
                    errorView.setRightEnabled(false);
                }
            }
        });
        // The parameters are added after the callback is built but before start() sends the
        // request.
        bookRequest.getRequest().addParam("typeID", typeId);
        bookRequest.getRequest().addParam("productID", productId);
        bookRequest.start();
    }

    /**
     * Sets the title, binds the views, wires the back button, and routes the read, more, catalog
     * and shelf buttons to onClick; the service button is bound but gets no listener here.
     */
    private void initScreenViews()
    {
        titleBar.getTitle_text().setText("图书详情");
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A back tap is reported to the click tracker and to back-click tracking before
                // the activity finishes.
                ViewClickTracker.onClick(v);
                ZhuGeTracker.trackBackClick("图书详情");
                finish();
            }
        });
        coverImage = (ImageView) findViewById(R.id.iv_book_cover);
        titleText = (TextView) findViewById(R.id.tv_title_content);
        sellNumText = (TextView) findViewById(R.id.tv_sell_num);
        readBookButton = (TextView) findViewById(R.id.e_book_bt_readbook);
        bookDetailsServiceButton = (TextView) findViewById(R.id.book_details_zzfw);
        catalogButton = (TextView) findViewById(R.id.book_details_catelog);
        intoShelfButton = (TextView) findViewById(R.id.book_details_intoshelf);
        webView = (WebView) findViewById(R.id.webview);
        smallWebView = (WebView) findViewById(R.id.small_webview);
        moreButton = (ImageView) findViewById(R.id.tv_e_book_more);
        recommendLayout = (LinearLayout) findViewById(R.id.recomment_layout);
        recommendRecyclerView = (RecyclerView) findViewById(R.id.details_recommend_recyclerView);
        readBookButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        catalogButton.setOnClickListener(this);
        intoShelfButton.setOnClickListener(this);
    }

    @Override
    protected void prepare()
    {

    }

    @Override
    protected void findViews()
    {

    }

    @Override
    protected void initData()
    {
        initScreenViews();
        // Without a network no request is sent, the loading view is never shown, and the error
        // view shows the no-network text.
        if (NetworkUtil.isNetworkAvailable(this))
        {
            loadBookDetails();
        }
        else
        {
            errorView.showView();
            errorView.setRightTextRes(R.string.not_net);
            errorView.setRightEnabled(false);
        }
    }

    @Override
    protected void initListeners()
    {

    }

    @Override
    protected void setContentLayout()
    {
        Intent intent = getIntent();
        // getStringExtra yields null for an extra the caller left out, and that null is then sent
        // as the request parameter.
        typeId = intent.getStringExtra("typeID");
        productId = intent.getStringExtra("productID");
        setContentView(R.layout.activity_free_book_details);
    }


    @Override
    public void onClick(View v)
    {
        // Every click is reported to the click tracker before the switch on the view id.
        ViewClickTracker.onClick(v);
        switch (v.getId())
        {
            case R.id.tv_e_book_more:
                // Swaps which description web view is visible and flips the arrow icon; the first
                // tap shows the full view because expanded starts false.
                if (expanded)
                {
                    smallWebView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    moreButton.setImageResource(R.drawable.dzs_xq_btn_zhankai);
                    expanded = false;
                }
                else
                {
                    webView.setVisibility(View.VISIBLE);
                    smallWebView.setVisibility(View.GONE);
                    moreButton.setImageResource(R.drawable.dzs_xq_btn_shouqi);
                    expanded = true;
                }
                break;
            case R.id.e_book_bt_readbook:
                // Reading needs the permissions in DownloadConstants.PERMISSIONS. The dialog shows
                // storage title and hint strings, and nothing further happens until onGranted or
                // onDenied runs.
                PermissionDialogs.requestPermissions(this, new PermissionCallback()
                {
                    @Override
                    public void onGranted()
                    {
                        trackButtonClick("阅读");
                        // The click is tracked even before the details load; in that case nothing
                        // else happens.
                        if (freeShopBean == null)
                        {
                            return;
                        }
                        String bookUrl = freeShopBean.getProductUrl();
                        // The last path segment of the product URL becomes the book name, for
                        // example a URL ending in /books/abc.txt gives abc.txt.
                        String[] split = bookUrl.split("/");
                        Intent intent = new Intent(FreeBookDetailsActivity.this, ReadTxtActivity.class);
                        intent.putExtra("bookName", split[split.length - 1]);
                        intent.putExtra("productName", freeShopBean.getProductName());
                        intent.putExtra("productID", productId);
                        intent.putExtra("bookUrl", bookUrl);
                        FreeBookDetailsActivity.this.startActivity(intent);
                        //点击跳转后加入书架
                        addToBookShelf();
                    }

                    @Override
                    public void onDenied()
                    {
                        /*权限请求失败*/
                        ToastUtil.showShort(FreeBookDetailsActivity.this.getBaseContext(), R.string.request_storage_hint);
                    }
                }, FreeBookDetailsActivity.this.getString(R.string.request_storage_title_hint), FreeBookDetailsActivity.this.getString(R.string.request_storage_hint), DownloadConstants.PERMISSIONS);
                break;
            case R.id.book_details_catelog:
                // Free books have no catalog, so this only shows a toast.
                EbookUtils.showShortToast(this, "免费图书暂无目录");
                break;
            case R.id.book_details_intoshelf:
                // Acts only when the details have loaded and the book is not yet visible on the
                // shelf; once it is shelved, this check fails and later taps do nothing.
                if (freeShopBean != null && !BookShelfDao.getInstance().isBookVisible(freeShopBean.getProductID() + ""))
                {
                    ToastUtil.showToast(this, "已加入书架", Toast.LENGTH_SHORT);
                    intoShelfButton.setSelected(true);
                    intoShelfButton.setText("已加入书架");
                    //加入书架后不可取消
                    intoShelfButton.setEnabled(false);
                    addToBookShelf();
                }
                break;
        }
    }

    /**
     * 描述 加入书架
     */
    private void addToBookShelf()
    {
        // 插入书籍表
        Book book = new Book();
        // The product id, as text, keys both the book table and the shelf record. Fields the shop
        // entry does not supply are set to empty strings or zero. Both callers check that
        // freeShopBean is not null first.
        book.setBookId(freeShopBean.getProductID() + "");
        book.setBookMajorId("");
        book.setBookTopicId("");
        book.setBookMajorName(freeShopBean.getProductUrl());
        book.setBookName(freeShopBean.getProductName());
        book.setBookUrl(freeShopBean.getProductImage());
        book.setBookAuthor("");
        book.setBookIntroAuthor("");
        book.setBookPublisher("");
        book.setBookPublishDate("");
        book.setBookPage("");
        book.setDestine("0");
        book.setBookContent(freeShopBean.getDescribe());
        book.setBookInitPrice(freeShopBean.getPrice() + "");
        book.setBookPrice("0");
        book.setBookRecommend("");
        book.setBookCanUseCard(0);
        book.setBookOos(0);
        book.setBookIsbn(freeShopBean.getTypeID() + "");
        book.setGoodRepPer("");
        book.setGoodRepValue("");

        // Updates the row if one already exists and inserts it otherwise, so reading the same book
        // again does not duplicate it.
        if (BookDao.getInstance().hasBook(freeShopBean.getProductID() + ""))
        {
            BookDao.getInstance().updateBook(book);
        }
        else
        {
            BookDao.getInstance().insertBook(book);
        }
        // A shelf record that exists but may not be visible is marked shown again. Otherwise a new
        // record is saved with type 2, the current user id and the current time formatted by
        // DateUtils2.
        if (BookShelfDao.getInstance().existsOnShelf(freeShopBean.getProductID() + ""))
        {
            BookShelfDao.getInstance().markShown(book.getBookId());
        }
        else
        {
            BookShelfDao.getInstance().saveBookShelf(2, UserSession.getUserId(),
                    book.getBookId(), DateUtils2.format(new Date()), book.getCloseTime());
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Rechecks the shelf on every return, so a book shelved by reading shows as added with the
        // button disabled; before the details load, freeShopBean is null and nothing changes.
        if (freeShopBean != null)
        {
            if (BookShelfDao.getInstance().isBookVisible(freeShopBean.getProductID() + ""))
            {
                intoShelfButton.setSelected(true);
                intoShelfButton.setText("已加入书架");
                intoShelfButton.setEnabled(false);
            }
        }
    }
}
