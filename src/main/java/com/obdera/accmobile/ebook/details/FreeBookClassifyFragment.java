/*
 * Shows a three-column grid of free books for one type id. newInstance stores the id in the
 * arguments, onCreate reads it, and onInitView sets the layout, binds the grid and error view,
 * then starts the request. The callback takes the first result object and builds an adapter over
 * its free-shop list. A tap on a grid item records the book and opens FreeBookDetailsActivity. An
 * empty or missing shop list shows the error view, while an empty result shows the no-data bar.
 */
package com.obdera.accmobile.ebook.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.ebook.adapter.FreeBookDetailsAdapter;
import com.obdera.accmobile.ebook.entity.freebook.FreeBookClassifyDetails;
import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.accmobile.ebook.net.request.TutorshipRequestFactory;
import com.obdera.accmobile.ebook.ui.FreeBookDetailsActivity;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FreeBookClassifyFragment<S> extends DisposableBaseFragment {
    private int typeId;
    private Context context;
    /**
     * Holds the fragment most recently built by newInstance; each call replaces it.
     */
    private static FreeBookClassifyFragment instance;
    private FreeBookDetailsAdapter adapter;
    private RecyclerView bookRecycler;
    private LinearLayout errorView;

    /**
     * The "typeID" key must match the one read in onCreate.
     */
    public static FreeBookClassifyFragment newInstance(int typeId) {
        instance = new FreeBookClassifyFragment<>();
        Bundle bundle = new Bundle();
        bundle.putInt("typeID", typeId);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Sends one book-click event for the free-books page; the user fields of the page map are left
     * empty.
     */
    private void trackBookClick(String bookType, String bookName) {
        Map<String, String> map = ZhuGeTracker.buildPageMap("免费好书", "", "", "", "", "");
        map.put("书籍类型", bookType);
        map.put("书籍名称", bookName);

        ZhuGeTracker.trackEventWithDevice("APP-点击-书籍", map);
    }

    private void initViews() {
        titleText.hideView();
        bookRecycler = (RecyclerView) findView(R.id.free_book_recycler);
        // Three columns per row.
        bookRecycler.setLayoutManager(new DLGridLayoutManager(context, 3));
        errorView = (LinearLayout) findView(R.id.linear_errorView);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        this.setContentLayout(R.layout.freebook_classify_fragment_layout);
        initViews();
        loadClassifyBooks();
    }

    /**
     * Shows the loading view, then requests the classified books for typeId. The callback hides
     * the loading view on every outcome.
     */
    void loadClassifyBooks() {
        titleText.showView();
        TutorshipRequestFactory baseRequestFactory = new TutorshipRequestFactory<>(EbookApiType.GETCLASSIFYBOOKDETAILS,
                new BuildCallback<S>() {
                    @Override
                    public void buildDataCallBack(BuildResult buildResult) {
                        // Only the first element of the result is used, and it is cast to
                        // FreeBookClassifyDetails.
                        ArrayList data = (ArrayList) buildResult.getData();
                        if (data != null && data.size() > 0) {
                            FreeBookClassifyDetails list = (FreeBookClassifyDetails) data.get(0);
                            if (list != null) {
                                final List<FreeBookClassifyDetails.FreeShopListBean> shopList = list.getFreeShopList();
                                if (shopList != null && shopList.size() > 0) {
                                    errorView.setVisibility(View.GONE);
                                    titleText.hideView();
                                    adapter = new FreeBookDetailsAdapter(context, shopList);
                                    bookRecycler.setAdapter(adapter);
                                    titleText.hideView();
                                    adapter.setListener(new FreeBookDetailsAdapter.FreeBookListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            // The position indexes the same shopList given to the
                                            // adapter, so grid items and list entries line up.
                                            FreeBookClassifyDetails.FreeShopListBean bookListBean = shopList.get(position);
                                            if (bookListBean != null) {
                                                trackBookClick("电子书", bookListBean.getProductName());
                                            }
                                            Intent intent = new Intent(context, FreeBookDetailsActivity.class);
                                            // Both ids are passed as strings, and
                                            // FreeBookDetailsActivity reads them under these keys.
                                            intent.putExtra("typeID", String.valueOf(bookListBean.getTypeID()));
                                            intent.putExtra("productID", String.valueOf(bookListBean.getProductID()));
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    titleText.hideView();
                                    errorView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                titleText.hideView();
                                titleText.hideView();
                                errorView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            titleText.hideView();
                            bottomBar.showView();
                            bottomBar.setRightTextRes(R.string.no_data);
                            // 单击不能重试
                            bottomBar.setRightEnabled(false);
                        }
                    }
                });
        baseRequestFactory.getRequest().addParam("typeID", String.valueOf(typeId));
        // The category filter is sent empty, so only typeID narrows the request.
        baseRequestFactory.getRequest().addParam("categoryID", "");
        baseRequestFactory.start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the argument is absent, typeId defaults to 0.
        typeId = getArguments().getInt("typeID");
    }
}
