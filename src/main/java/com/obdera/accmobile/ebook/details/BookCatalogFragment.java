/*
 * Shows the table of contents for one book. onCreate reads the product and purchase flag from the
 * arguments. onInitView then finds the list view and, if a network is available, requests the
 * catalog for the product ID. The callback takes the first EBook of the result, keeps its audition
 * count and hands the catalog's volumes to a CatalogAdapter. When there is no data, no catalog or
 * no network, the bottom bar is shown disabled with a message instead. The fragment also listens
 * on EventBus and reports the product ID of free products.
 */
package com.obdera.accmobile.ebook.details;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.ebook.adapter.CatalogAdapter;
import com.obdera.accmobile.home.widget.DividerItemDecoration2;
import com.obdera.accmobile.ebook.entity.BookDetailsBean;
import com.obdera.accmobile.ebook.entity.xmlparser.CateLog;
import com.obdera.accmobile.ebook.entity.xmlparser.EBook;
import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.accmobile.ebook.net.request.BookDetailRequestFactory;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 电子书 - 详情 - 目录
 */
public class BookCatalogFragment<S> extends DisposableBaseFragment {
    /**
     * Set in onCreate from the "productListBean" argument and read by loadCatalog, showCatalog and
     * getMsg.
     */
    private BookDetailsBean.ProductListBean productBean;
    private RecyclerView recyclerView;
    /**
     * Stays null unless the response carries an audition element, and is passed to the adapter as
     * it is.
     */
    private String auditionCount;
    private int isBuy;

    /**
     * Creates a new fragment on every call, so each screen keeps its own product and isBuy
     * arguments.
     */
    public static BookCatalogFragment newInstance(BookDetailsBean.ProductListBean productListBean, int isBuy) {
        BookCatalogFragment<Object> fragment = new BookCatalogFragment<>();
        Bundle bundle = new Bundle();
        bundle.putSerializable("productListBean", productListBean);
        bundle.putInt("isBuy", isBuy);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The adapter gets the catalog volumes together with the product, the audition count and the
     * purchase flag, so each row can be drawn from all of these. recyclerView must already have
     * been found by initViews.
     */
    private void showCatalog(CateLog cateLog, String auditionCount, int isBuy) {
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration2(getActivity(), 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        CatalogAdapter courseAdapter = new CatalogAdapter(getActivity(), cateLog.volume, productBean, auditionCount, isBuy);
        recyclerView.setAdapter(courseAdapter);
    }

    private void loadCatalog() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // titleText is shown while the request runs and hidden again in each callback branch
            // that reaches a result.
            titleText.showView();
            BookDetailRequestFactory<S> factory =
                    new BookDetailRequestFactory<>(EbookApiType.GETBOOKCATELOG, new BuildCallback<S>() {
                        @Override
                        public void buildDataCallBack(BuildResult buildResult) {
                            // Only the first EBook is used. A null or empty list falls to the same
                            // disabled "no catalog" bar as a missing catalog.
                            ArrayList<EBook> data = (ArrayList<EBook>) buildResult.getData();
                            if (null != data && data.size() > 0) {
                                EBook eBook = data.get(0);
                                if (null == eBook) {
                                    return;
                                }
                                if (null != eBook.audition) {
                                    auditionCount = eBook.audition.count;
                                }
                                CateLog cateLog = eBook.cateLog;
                                if (null != cateLog) {
                                    showCatalog(cateLog, auditionCount, isBuy);
                                    titleText.hideView();
                                } else {
                                    titleText.hideView();
                                    bottomBar.showView();
                                    // The bottom bar is used as a disabled notice, not as a
                                    // button, so the user cannot act on an empty catalog.
                                    bottomBar.setRightTextRes(R.string.not_cateLog);
                                    bottomBar.setRightEnabled(false);
                                }
                            } else {
                                titleText.hideView();
                                bottomBar.showView();
                                bottomBar.setRightTextRes(R.string.not_cateLog);
                                bottomBar.setRightEnabled(false);
                            }
                        }
                    });
            // The product ID must be added as a parameter before start(), which sends the request.
            factory.getRequest().addParam("courseEduID", String.valueOf(productBean.getProductID()));
            factory.start();
        } else {
            // With no network, no request is made and the bar shows the not_net text instead.
            bottomBar.showView();
            bottomBar.setRightTextRes(R.string.not_net);
            bottomBar.setRightEnabled(false);
        }
    }

    /**
     * Must run before loadCatalog, because showCatalog uses recyclerView.
     */
    private void initViews() {
        titleText.hideView();
        recyclerView = (RecyclerView) findView(R.id.catalog_recyclerView);

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentLayout(R.layout.bookdetails_into_catelog_fragment);

        initViews();
        loadCatalog();
    }

    //加入学习成功之后，上报Id更新数据
    @Subscriber(tag = "joinSucssce")
    public void getMsg(int type) {
        // Only free products are reported. With price 0, reportId(productID) runs; with any other
        // price, nothing happens.
        if (null != productBean) {
            if (productBean.getPrice() == 0) {
                EbookUtils.reportId(productBean.getProductID());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments() must be non-null, so the fragment has to be created through newInstance
        // or this line throws.
        productBean = (BookDetailsBean.ProductListBean) bundle.getSerializable("productListBean");
        isBuy = bundle.getInt("isBuy");
        // Registration here is paired with unregister in onDestroy, so the bus stops holding and
        // calling this fragment once it is destroyed.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
